/*
 * Read-only holder for one gift card number.
 */
package com.obrario.newsdk.bean;

/**
 * Gson-mapped gift code.
 */
public class GiftNumberInfo {
    private String cardnumber;

    public String getCardnumber() {
        return this.cardnumber;
    }
}
