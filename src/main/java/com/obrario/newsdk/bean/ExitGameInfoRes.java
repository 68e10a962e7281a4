/*
 * Exit-advert reply holder: a result code and the advert info, left null if absent.
 */
package com.obrario.newsdk.bean;

/**
 * Gson-mapped exit-game advert reply.
 */
public class ExitGameInfoRes {
    private int result;
    private ExitGameAdInfo info;

    public int getResult() {
        return this.result;
    }

    public ExitGameAdInfo getInfo() {
        return this.info;
    }
}
