/*
 * Gson target holding a result code and the notice found under the JSON key data.
 */
package com.obrario.newsdk.bean;

/**
 * Gson-mapped one-line notice reply.
 */
public class OneLineNoticeInfoRes {
    private int result;
    private OneLineNoticeInfo data;

    public int getResult() {
        return this.result;
    }

    public OneLineNoticeInfo getData() {
        return this.data;
    }
}
