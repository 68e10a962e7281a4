/*
 * Holds one recharge row's views and applies its two looks. select sets the chosen background with
 * one pair of text colours, and deselect sets the normal background with both texts in one gray.
 * RechargeAdapter calls one of them on every bind, so a recycled row never keeps the wrong look.
 */
package com.obrario.newsdk.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrario.newsdk.account.ResUtil;

public class RechargeViewHolder {
	final RechargeAdapter adapter;
	RelativeLayout container;
	ImageView recommendBadge;
	TextView priceText;
	TextView discountText;
	public RechargeViewHolder(RechargeAdapter adapter) {
		this.adapter = adapter;
	}
	
	public void select() {
		container.setBackgroundResource(ResUtil.getDrawableId("bg_item_recharge_choose"));
		priceText.setTextColor(Color.parseColor("#0198e5"));
		discountText.setTextColor(Color.parseColor("#33adeb"));
	}
	
	public void deselect() {
		container.setBackgroundResource(ResUtil.getDrawableId("bg_item_recharge_normal"));
		int grayColor = Color.parseColor("#777777");
		priceText.setTextColor(grayColor);
		discountText.setTextColor(grayColor);
	}

}
