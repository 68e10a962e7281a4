/*
 * Shows a fixed set of six recharge amounts, each with an optional line giving the coupon amount
 * credited under a discount. A discount other than null or "0" fills discountPrices with one value
 * per amount through ToastUtil.getCouponAmount, in the same order as amounts. That lets getView
 * index both lists by position. RechargeViewHolder applies the selected or plain look.
 */
package com.obrario.newsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrario.newsdk.account.LogUtils;
import com.obrario.newsdk.account.ResUtil;
import com.obrario.newsdk.account.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class RechargeAdapter extends BaseAdapter {
	private Context context;
	private List<String> discountPrices;
	/**
	 * The order is fixed, so positions 0 to 5 map to these values and getCount always returns 6.
	 */
	private String[] amounts = {"10", "30", "100", "200", "500", "1000"};
	public RechargeAdapter(Context context, String discount) {
		this.context = context;
		// With no discount, discountPrices stays null and getView hides the discount line.
		if (discount != null && !discount.equals("0")) {
			loadDiscounts(discount);
		}
	}
	
	public String getAmount(int position) {
		return amounts[position];
	}
	
	/**
	 * This is public, so a discount can be applied after construction. It rebuilds the list from
	 * scratch and redraws.
	 */
	public void loadDiscounts(String discount) {
		discountPrices = new ArrayList<String>();
		for (int i = 0; i < amounts.length; i++) {
			discountPrices.add(String.valueOf(ToastUtil.getCouponAmount(amounts[i], discount)));
		}
		LogUtils.debug(discountPrices.toString());
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return amounts.length;
	}

	@Override
	public Object getItem(int position) {
		return getAmount(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RechargeViewHolder holder = null;
		if (convertView == null) {
			holder = new RechargeViewHolder(this);
			convertView = View.inflate(context, ResUtil.getLayoutId("item_recharge"), null);
			holder.container = (RelativeLayout) convertView.findViewById(ResUtil.getViewId("rl_bg_ir"));
			holder.recommendBadge = (ImageView) convertView.findViewById(ResUtil.getViewId("iv_ir_tuijian_label"));
			holder.priceText = (TextView) convertView.findViewById(ResUtil.getViewId("tv_ir_price"));
			holder.discountText = (TextView) convertView.findViewById(ResUtil.getViewId("tv_ir_discount_price"));
			convertView.setTag(holder);
		}
		holder = (RechargeViewHolder) convertView.getTag();
		holder.priceText.setText(amounts[position] + "元");
		// Only position 2, the 100 option, gets the badge; a recycled view has it hidden again.
		if (2 == position) {
			holder.recommendBadge.setVisibility(View.VISIBLE);
		} else {
			holder.recommendBadge.setVisibility(View.GONE);
		}
		// The size check also covers an empty list. Otherwise the list has one entry per amount,
		// so get(position) is in range.
		if (discountPrices != null && discountPrices.size() > 0) {
			holder.discountText.setVisibility(View.VISIBLE);
			holder.discountText.setText("到账" + discountPrices.get(position) + "券");
		} else {
			holder.discountText.setVisibility(View.GONE);
		}
		// Position 0 is highlighted as the default choice; recycled rows get the plain colours.
		if (0 == position) {
			holder.select();
		} else {
			holder.deselect();
		}
		return convertView;
	}

}
