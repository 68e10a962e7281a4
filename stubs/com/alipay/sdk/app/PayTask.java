// Stand-in for the Alipay SDK's PayTask (the real library is not available): no money moves. pay() answers
// "not paid" (resultStatus={6001}, the user left the cashier) unless a test's own setNextResult(...) call set
// the status of the next payment.
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

public class PayTask {

	private static String nextStatus;

	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	/** Test hook: the resultStatus the next pay() answers (e.g. "9000"); used once, then back to "6001". */
	public static synchronized void setNextResult(String resultStatus) {
		nextStatus = resultStatus;
	}

	private static synchronized String takeStatus() {
		String status = nextStatus == null ? "6001" : nextStatus;
		nextStatus = null;
		return status;
	}

	/** Blocks like the library (worker thread) and returns "resultStatus={..};memo={..};result={..}". */
	public String pay(String orderInfo, boolean showLoading) {
		if (activity == null || TextUtils.isEmpty(orderInfo) || !orderInfo.contains("sign=")) {
			return "resultStatus={4001};memo={订单参数错误};result={}";
		}
		String status = takeStatus();
		String memo;
		if ("9000".equals(status)) {
			memo = "支付成功";
		} else if ("6001".equals(status)) {
			memo = "用户中途取消";
		} else if ("8000".equals(status)) {
			memo = "正在处理中";
		} else {
			memo = "订单支付失败";
		}
		String result = "9000".equals(status) ? orderInfo + "&success=\"true\"" : "";
		return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
	}

	/** No wallet app on the device stand-in, but the check does not block paying: answers true. */
	public boolean checkAccountIfExist() {
		return true;
	}

	public String getVersion() {
		return "standin-1.0";
	}
}
