/*
 * Binds order records to rows that show a title, the paid amount, the order number, and the
 * formatted time with payment and status. The mode passed in picks one of two formats for the
 * title and amount. Mode 1212 shows the saved title preference plus the contact name, with a
 * currency suffix chosen by pay_id. Any other value shows the money with the contact name. Add
 * times arrive as strings of seconds and go through one shared SimpleDateFormat.
 */
package com.obrario.newsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrario.newsdk.account.PreferenceUtils;
import com.obrario.newsdk.account.ResUtil;
import com.obrario.newsdk.bean.OrderDetailInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderDetailAdapter extends BaseAdapter {
	private Context context;
	private List<OrderDetailInfo> orders;
	private SimpleDateFormat dateFormat;
	private String title;
	/**
	 * The constructor always overwrites this 1212 default.
	 */
	private int mode = 1212;
	
	public OrderDetailAdapter(Context context, int mode) {
		this.mode = mode;
		this.context = context;
		// The title is read once here, so later rows all use this value.
		title = PreferenceUtils.getString(context, "title");
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}
	
	/**
	 * Takes seconds and multiplies by 1000 for Date, so 90 becomes 90000 ms. Any exception is
	 * printed and an empty string is returned.
	 */
	private String formatTime(long time) {
		String result = "";
		try {
			// This rebuilds the format if it is null, although the constructor already sets it.
			if (dateFormat == null) {
				dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			}
			result = dateFormat.format(new Date(time * 1000));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public OrderDetailInfo getOrder(int position) {
		return orders.get(position);
	}

	/**
	 * This does not refresh the list; the caller must call notifyDataSetChanged.
	 */
	public void setOrders(List<OrderDetailInfo> orders) {
		this.orders = orders;
	}

	@Override
	public int getCount() {
		return orders == null ? 0 : orders.size();
	}

	@Override
	public Object getItem(int position) {
		return getOrder(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderDetailInfo order = orders.get(position);
		OrderViewHolder holder = null;
		if (convertView == null) {
			holder = new OrderViewHolder(this);
			convertView = View.inflate(context, ResUtil.getLayoutId("item_order_detail"), null);
			holder.titleText = (TextView) convertView.findViewById(ResUtil.getViewId("tv_iod_title"));
			holder.payMoneyText = (TextView) convertView.findViewById(ResUtil.getViewId("tv_iod_pay_money"));
			holder.orderNumberText = (TextView) convertView.findViewById(ResUtil.getViewId("tv_iod_order_number"));
			holder.timeAndStateText = (TextView) convertView.findViewById(ResUtil.getViewId("tv_iod_time_and_state"));
			convertView.setTag(holder);
		}
		holder = (OrderViewHolder) convertView.getTag();
		if (1212 == mode) {
			holder.titleText.setText(title + "-" + order.getContactname());
			String currencyName = ".0 元";
			// Only pay_id "0" switches the suffix. Both suffixes begin with ".0", so money 25
			// shows as "25.0" followed by the unit.
			if ("0".equals(order.getPay_id())) {
				currencyName = ".0 快玩币";
			}
			holder.payMoneyText.setText(order.getMoney() + currencyName);
		} else {
			holder.titleText.setText(order.getMoney() + "\t" + order.getContactname());
			holder.payMoneyText.setText("￥" + order.getMoney() + ".0");
		}
		holder.orderNumberText.setText("订单号：" + order.getTrade_sn());
		// Long.parseLong runs outside formatTime's try, so a null or non-numeric addtime throws
		// here.
		String time = formatTime(Long.parseLong(order.getAddtime()));
		holder.timeAndStateText.setText(time + "\t状态:" + order.getPayment() + order.getStatus());
		return convertView;
	}

}
