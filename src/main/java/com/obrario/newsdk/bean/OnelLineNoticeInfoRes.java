package com.obrario.newsdk.bean;

/**
 * Gson-mapped one-line notice reply.
 */
public class OnelLineNoticeInfoRes {
    private int result;
    private OnelLineNoticeInfo data;

    public int getResult() {
        return this.result;
    }

    public OnelLineNoticeInfo getData() {
        return this.data;
    }
}
