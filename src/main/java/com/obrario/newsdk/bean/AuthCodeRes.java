package com.obrario.newsdk.bean;

/**
 * Gson-mapped reply with only a result code (1 = success) and an error text.
 */
public class AuthCodeRes {
    /**
     * Gson leaves result at 0 when the reply omits it.
     */
    private int result;
    private String error;

    public int getResult() {
        return this.result;
    }

    public String getError() {
        return this.error;
    }
}
