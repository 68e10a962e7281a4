package com.obrario.newsdk.bean;

import java.util.List;

/**
 * Gson-mapped order list reply (a=orderlist / orderlist1): result 1 with the orders in list.
 */
public class OrderDetailInfoRes {
    private int result;
    /**
     * Null or empty when there are no orders; OrderListCallback treats both cases as no records.
     */
    private List<OrderDetailInfo> list;

    public int getResult() {
        return this.result;
    }

    public List<OrderDetailInfo> getList() {
        return this.list;
    }
}
