package com.obrario.newsdk.bean;

/**
 * Gson-mapped gift claim reply; result 1 = new code, 2 = already claimed.
 */
public class GiftNumberInfoRes {
    private int result;
    private String error;
    /**
     * Null when the reply has no data object, so check result first.
     */
    private GiftNumberInfo data;

    public int getResult() {
        return this.result;
    }

    public String getError() {
        return this.error;
    }

    public GiftNumberInfo getData() {
        return this.data;
    }
}
