/*
 * Parses the order list reply into RecordFragment's views by reaching its package-private fields
 * directly; it hides the loading bar on success or error, then shows either the adapter's rows or
 * a text hint.
 */
package com.obrario.newsdk.usercenter;

import android.view.View;

import com.google.gson.Gson;
import com.obrario.newsdk.bean.OrderDetailInfoRes;

import org.xutils.common.Callback;

/**
 * 订单记录：有记录时显示列表，否则显示提示.
 */
class OrderListCallback implements Callback.CommonCallback<String> {
	final RecordFragment fragment;

	OrderListCallback(RecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String result) {
		fragment.loadingBar.setVisibility(View.GONE);
		OrderDetailInfoRes res = new Gson().fromJson(result, OrderDetailInfoRes.class);
		// A result other than 1, a null list and an empty list are all treated alike: each shows
		// the no-data text.
		if (1 == res.getResult() && res.getList() != null && res.getList().size() > 0) {
			fragment.adapter.setOrders(res.getList());
			fragment.adapter.notifyDataSetChanged();
		} else {
			fragment.noDataText.setText("暂无记录");
			fragment.noDataText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		fragment.loadingBar.setVisibility(View.GONE);
		fragment.noDataText.setText("加载失败");
		fragment.noDataText.setVisibility(View.VISIBLE);
	}

	/**
	 * Cancel and finish do nothing, so a cancelled request leaves the loading bar visible.
	 */
	@Override
	public void onCancelled(CancelledException cex) {
	}

	@Override
	public void onFinished() {
	}
}
