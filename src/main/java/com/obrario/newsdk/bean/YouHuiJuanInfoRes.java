/*
 * Gson target for the balance reply; data maps to a YouHuiJuanInfo and stays null when the JSON
 * has no data key.
 */
package com.obrario.newsdk.bean;

/**
 * Gson-mapped coupon/coin balance reply.
 */
public class YouHuiJuanInfoRes {
    private int result;
    private String error;
    private YouHuiJuanInfo data;

    public int getResult() {
        return this.result;
    }

    public String getError() {
        return this.error;
    }

    public YouHuiJuanInfo getData() {
        return this.data;
    }
}
