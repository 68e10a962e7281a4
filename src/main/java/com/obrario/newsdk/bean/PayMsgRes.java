/*
 * Gson target holding a result code and the pay parameters found under the JSON key payinfo.
 */
package com.obrario.newsdk.bean;

/**
 * Gson-mapped pay parameters reply.
 */
public class PayMsgRes {
    private int result;
    private PayMsgInfo payinfo;

    public int getResult() {
        return this.result;
    }

    public PayMsgInfo getPayinfo() {
        return this.payinfo;
    }
}
