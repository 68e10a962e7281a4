/*
 * Refreshes the balance and coupon count shown in the user centre. Cancel, error and success each
 * hide both loading indicators, show the refresh icon again and clear the static pendingRefresh
 * flag, which PayResultReceiver sets after a coupon payment. A good reply stores the amount and
 * coupon sum in preferences and shows them. Errors show failure text in orange on both views.
 */
package com.obrario.newsdk.activity;

import android.graphics.Color;
import android.view.View;

import com.google.gson.Gson;
import com.obrario.newsdk.account.LogUtils;
import com.obrario.newsdk.account.PreferenceUtils;
import com.obrario.newsdk.account.ToastUtil;
import com.obrario.newsdk.bean.YouHuiJuanInfo;
import com.obrario.newsdk.bean.YouHuiJuanInfoRes;

import org.xutils.common.Callback;

class UserCenterRefreshCallback implements
		Callback.CommonCallback<String> {

	final UserCenterActivity activity;

	UserCenterRefreshCallback(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancelled(Callback.CancelledException cex) {
		// Cancelling keeps the previous balance and coupon text, unlike onError.
		UserCenterActivity.pendingRefresh = false;
		activity.balanceLoading.setVisibility(View.GONE);
		activity.couponLoading.setVisibility(View.GONE);
		activity.refreshIcon.setVisibility(View.VISIBLE);
	}

	@Override
	public void onError(Throwable throwable, boolean isOnCallback) {
		UserCenterActivity.pendingRefresh = false;
		activity.balanceLoading.setVisibility(View.GONE);
		activity.couponLoading.setVisibility(View.GONE);
		activity.balanceView.setText("刷新失败…");
		activity.balanceView.setTextColor(Color
				.parseColor("#ff7800"));
		activity.couponCountView
				.setText("刷新失败…");
		activity.couponCountView.setTextColor(Color
				.parseColor("#ff7800"));
		activity.refreshIcon.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFinished() {
	}

	@Override
	public void onSuccess(String result) {
		LogUtils.log("UserCenterActivity", "刷新信息：" + result);
		activity.balanceLoading.setVisibility(View.GONE);
		activity.couponLoading.setVisibility(View.GONE);
		UserCenterActivity.pendingRefresh = false;
		YouHuiJuanInfoRes res = new Gson().fromJson(result,
				YouHuiJuanInfoRes.class);

		if (1 == res.getResult()) {
			YouHuiJuanInfo info = res.getData();
			String kwb = info.getAmount();
			String yhq = info.getSum();

			// Both values are saved under "amount" and "yhq" before display; setAmountText gets 0
			// for the balance view and 1 for the coupon view.
			PreferenceUtils.put(activity, "amount", kwb);
			PreferenceUtils.put(activity, "yhq", yhq);
			activity.setAmountText(activity.balanceView,
					kwb, 0);
			activity.setAmountText(activity.couponCountView, yhq, 1);
		} else {
			activity.balanceView.setText("刷新失败");
			activity.balanceView.setTextColor(Color
					.parseColor("#ff7800"));
			activity.couponCountView.setText("刷新失败");
			activity.couponCountView.setTextColor(Color
					.parseColor("#ff7800"));
			// The server's error is shown as a toast as well as the inline failure text.
			ToastUtil.showToast(res.getError());
		}
		activity.refreshIcon.setVisibility(View.VISIBLE);
	}

}
