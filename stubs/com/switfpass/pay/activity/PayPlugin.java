// Stand-in for the SwiftPass payment plugin (the real library is not available): no money moves. unifiedH5Pay
// checks the request and, like the library's pay screen, hands the outcome to the calling Activity's
// onActivityResult with extra "resultCode": "fail" (not paid) unless a test's own setNextResult(...) call set it.
package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.switfpass.pay.MainApplication;
import com.switfpass.pay.bean.RequestMsg;

import java.lang.reflect.Method;

public class PayPlugin {

	private static String nextResult;

	/** Test hook: the resultCode the next payment hands back (e.g. "success"); used once, then back to "fail". */
	public static synchronized void setNextResult(String resultCode) {
		nextResult = resultCode;
	}

	public static Result unifiedH5Pay(final Activity activity, RequestMsg msg) {
		if (activity == null || msg == null || TextUtils.isEmpty(msg.getTokenId())
				|| !MainApplication.PAY_WX_WAP.equals(msg.getTradeType())) {
			return new Result("400", "请求参数错误");
		}
		final String resultCode;
		synchronized (PayPlugin.class) {
			resultCode = nextResult == null ? "fail" : nextResult;
			nextResult = null;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Intent data = new Intent().putExtra("resultCode", resultCode);
				try {
					Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
					m.setAccessible(true);
					m.invoke(activity, 1, Activity.RESULT_OK, data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return new Result("0", "已发起支付");
	}
}
