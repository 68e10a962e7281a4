/*
 * Gson target for one order row; every field, amounts and times included, stays a string, so
 * callers convert addtime or money themselves and must cope with null when a key is missing.
 */
package com.obrario.newsdk.bean;

/**
 * Gson-mapped order record; addtime is epoch seconds, pay_id "0" means paid in coins.
 */
public class OrderDetailInfo {
    private String contactname;
    /**
     * Snake-case names mirror the JSON keys; renaming them breaks the mapping.
     */
    private String pay_id;
    private String money;
    private String trade_sn;
    private String addtime;
    private String payment;
    private String status;

    public String getContactname() {
        return this.contactname;
    }

    public String getPay_id() {
        return this.pay_id;
    }

    public String getMoney() {
        return this.money;
    }

    public String getTrade_sn() {
        return this.trade_sn;
    }

    public String getAddtime() {
        return this.addtime;
    }

    public String getPayment() {
        return this.payment;
    }

    public String getStatus() {
        return this.status;
    }
}
