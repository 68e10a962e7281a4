/*
 * Gson target whose field names must match the reply's JSON keys; info stays null when the key is
 * absent.
 */
package com.obrario.newsdk.bean;

/**
 * Gson-mapped notice reply.
 */
public class NoticeInfoRes {
    private int result;
    private String error;
    private NoticeInfo info;

    public int getResult() {
        return this.result;
    }

    public String getError() {
        return this.error;
    }

    public NoticeInfo getInfo() {
        return this.info;
    }
}
