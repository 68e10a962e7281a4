package com.obrario.newsdk.bean;

/**
 * Gson-mapped coin/coupon payment reply; userinfo carries the new coin amount.
 */
public class KWBPayResultInfoRes {
    private int result;
    private String error;
    /**
     * Null when the reply has no userinfo object, so check result first.
     */
    private UserInfo userinfo;

    public int getResult() {
        return this.result;
    }

    public String getError() {
        return this.error;
    }

    public UserInfo getUserinfo() {
        return this.userinfo;
    }
}
