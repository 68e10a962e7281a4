/*
 * Holds the four text views of one order-record row together with its OrderDetailAdapter.
 */
package com.obrario.newsdk.adapter;

import android.widget.TextView;

/**
 * 订单记录一行的控件.
 */
class OrderViewHolder {
	final OrderDetailAdapter adapter;
	TextView titleText;
	TextView payMoneyText;
	TextView orderNumberText;
	TextView timeAndStateText;

	OrderViewHolder(OrderDetailAdapter adapter) {
		this.adapter = adapter;
	}
}
