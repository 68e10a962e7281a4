/*
 * Holds four string values (amount, sum, username and voucher) with getters and setters. No
 * constructor takes values, so each field stays null until set.
 */
package com.obrario.newsdk.bean;

public class YouHuiJuanInfo {
    /**
     * amount and sum are strings, so any arithmetic on them needs parsing first.
     */
    private String amount;
    private String sum;
    private String username;
    private String voucher;

    public String getAmount() {
        return this.amount;
    }

    public String getSum() {
        return this.sum;
    }

    public String getUsername() {
        return this.username;
    }

    public String getVoucher() {
        return this.voucher;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVoucher(String voucher) {
        this.voucher = voucher;
    }
}
