/*
 * Handles the server's order-creation reply on the payment screen and starts the payment route
 * chosen by the activity's payType. On success the order's price is scaled by 100 and passed, with
 * the order id and body, to route 20, 17 or 14; route 14 splits again on wxChannel. Failures
 * dismiss the progress dialog and show a toast, and a rejected order also clears usedCoupon.
 */
package com.obrario.newsdk.activity;

import com.google.gson.Gson;
import com.obrario.newsdk.account.DirectPayLauncher;
import com.obrario.newsdk.account.LogUtils;
import com.obrario.newsdk.account.NetworkUtils;
import com.obrario.newsdk.account.PayFlow;
import com.obrario.newsdk.account.ToastUtil;
import com.obrario.newsdk.bean.OrderInfo;
import com.obrario.newsdk.bean.OrderInfoRes;

import org.xutils.common.Callback;

class GamePayOrderCallback implements Callback.CommonCallback<String> {

	final GamePayActivity activity;

	GamePayOrderCallback(GamePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancelled(Callback.CancelledException cex) {

	}

	@Override
	public void onError(Throwable throwable, boolean isOnCallback) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		// A connectivity check picks the message, so a missing network is reported apart from a
		// failed order request.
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
		OrderInfoRes res = new Gson().fromJson(result, OrderInfoRes.class);
		if (1 == res.getResult()) {
			OrderInfo userinfo = res.getUserinfo();
			// 金额价格
			int price = Integer.parseInt(userinfo.getPrice());
			int fenAmount = price * 100;
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			switch (activity.payType) {
			case 20:
				// Route 20 receives the raw price string, not the scaled fenAmount.
				activity.requestAlipaySign("游戏消费", userinfo.getPrice(),
						userinfo.getBody(), userinfo.getId());
				activity.checkAlipayAccount();
				LogUtils.log(
						"GamePayActivity",
						"支付宝版本号：" + activity.getAlipayVersion());
				break;
			case 17:
				// order_time gets three zeros appended as text, for example 12345 becomes
				// "12345000".
				new PayFlow(
						this.activity,
						this.activity.payResultReceiver,
						new StringBuilder(String
								.valueOf(userinfo.getOrder_time())).append(
								"000").toString(),
						userinfo.getId(), "游戏消费", String
								.valueOf(fenAmount),
						userinfo.getBody()).startPay("11");
				break;
			case 14:
				// A wxChannel of "1" sends the order through PayFlow with code "13"; any other
				// value, including null, uses DirectPayLauncher.
				if("1".equals(activity.wxChannel)){
					ToastUtil.showDebugToast("使用聚合微信");
					new PayFlow(
							activity,
							activity.payResultReceiver,
							new StringBuilder(String.valueOf(userinfo
									.getOrder_time())).append("000").toString(),
							userinfo.getId(), "游戏消费",
							String.valueOf(fenAmount),
							userinfo.getBody()).startPay("13");
				}else{
					ToastUtil.showDebugToast("使用威富通微信");
					DirectPayLauncher launcher = new DirectPayLauncher(
							activity,
							userinfo.getId(), "游戏消费",
							String.valueOf(fenAmount),
							userinfo.getBody());
					launcher.pay();
				}
				break;
			default:
				break;
			}
		} else {
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			// Clearing usedCoupon stops a later success result in PayResultReceiver from flagging
			// the user centre for refresh.
			activity.usedCoupon = false;
			ToastUtil.showToast(res.getError());
		}
	}

}
