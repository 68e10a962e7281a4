package com.obrario.newsdk.bean;

/**
 * Gson-mapped SDK order; price is whole yuan, order_time epoch seconds.
 */
public class OrderInfo {
    private String id;
    /**
     * Whole yuan as text, e.g. "6" is 6 yuan, that is 600 fen.
     */
    private String price;
    private String body;
    private String order_time;

    public String getId() {
        return this.id;
    }

    public String getPrice() {
        return this.price;
    }

    public String getBody() {
        return this.body;
    }

    public String getOrder_time() {
        return this.order_time;
    }
}
