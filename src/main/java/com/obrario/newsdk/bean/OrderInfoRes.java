/*
 * Gson target for the order creation reply; the JSON key userinfo maps to an OrderInfo here, and
 * it is null when the key is missing.
 */
package com.obrario.newsdk.bean;

/**
 * Gson-mapped order creation reply.
 */
public class OrderInfoRes {
    private int result;
    private String error;
    private OrderInfo userinfo;

    public int getResult() {
        return this.result;
    }

    public String getError() {
        return this.error;
    }

    public OrderInfo getUserinfo() {
        return this.userinfo;
    }
}
