/*
 * Handles the server reply to an order request from OldGamePayActivity. The JSON is parsed into
 * OrderInfoRes. On result 1 it dismisses the loading dialog and starts payment by the activity's
 * payType: 14 is WeChat through PayFlow or DirectPayLauncher, chosen by whichWx; 17 is PayFlow
 * with channel 11; 20 is Alipay signing plus an account check. Other results dismiss the dialog
 * and clear usedDiscount.
 */
package com.obrario.newsdk.activity;

import com.google.gson.Gson;
import com.obrario.newsdk.bean.OrderInfo;
import com.obrario.newsdk.bean.OrderInfoRes;
import com.obrario.newsdk.account.DirectPayLauncher;
import com.obrario.newsdk.account.LogUtils;
import com.obrario.newsdk.account.NetworkUtils;
import com.obrario.newsdk.account.PayFlow;
import com.obrario.newsdk.account.ToastUtil;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

class OrderInfoCallback implements CommonCallback<String> {
	final OldGamePayActivity activity;

	OrderInfoCallback(OldGamePayActivity oldGamePayActivity) {
		activity = oldGamePayActivity;
	}

	@Override
	public void onCancelled(CancelledException cex) {
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		// A reachable network means the request itself failed, so it is reported as an order error
		// and not a network error.
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			ToastUtil.showToast("网络异常！");
		} else {
			ToastUtil.showToast("获取订单异常！");
		}
	}

	@Override
	public void onFinished() {
	}

	@Override
	public void onSuccess(String result) {
		LogUtils.log("GamePayActivity", result);
		OrderInfoRes res = new Gson().fromJson(result,
				OrderInfoRes.class);
		if (1 == res.getResult()) {
			OrderInfo orderInfo = res.getUserinfo();
			// The price must be an integer string, scaled by 100. For example, "6" gives 600,
			// passed on as the string "600".
			int totalFee = Integer.parseInt(orderInfo.getPrice()) * 100;
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
			// A payType outside 14, 17 and 20 only dismisses the dialog and starts no payment.
			switch (activity.payType) {
			case 14:// 微信
				ToastUtil.showDebugToast("1".equals(activity.whichWx) ? "使用聚合微信"
						: "使用威富通微信");
				if ("1".equals(activity.whichWx)) {// 聚合客户端
					PayFlow mPayFlow = new PayFlow(activity,
							activity.payResultReceiver,
							orderInfo.getOrder_time() + "000",
							orderInfo.getId(), "游戏消费", String.valueOf(totalFee),
							orderInfo.getBody());
					// The WeChat route through PayFlow passes channel "13", while case 17 passes
					// "11".
					mPayFlow.startPay("13");
				} else {// 威富通app
					new DirectPayLauncher(activity,
							orderInfo.getId(), "游戏消费",
							String.valueOf(totalFee), orderInfo.getBody())
							.pay();
				}
				break;
			case 17:// 聚合
				PayFlow mPayFlow = new PayFlow(activity,
						activity.payResultReceiver,
						orderInfo.getOrder_time() + "000", orderInfo.getId(),
						"游戏消费", String.valueOf(totalFee), orderInfo.getBody());
				mPayFlow.startPay("11");
				break;
			case 20:// 支付宝
				// Alipay gets the unscaled price string, not totalFee. The account check is
				// started right after the sign request.
				activity.requestAlipaySign("游戏消费", orderInfo.getPrice(),
						orderInfo.getBody(), orderInfo.getId());
				activity.checkAlipayAccount();
				LogUtils.log("GamePayActivity", "支付宝版本号："
						+ activity.getAlipayVersion());
				break;
			}
		} else {
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
			// A rejected order resets the discount flag, and the server's error text appears only
			// as a debug toast.
			activity.usedDiscount = false;
			ToastUtil.showDebugToast(res.getError());
		}
	}
}
