/*
 * Result handler for the code request on the small phone-binding screen. A result of 1 only shows
 * a toast and lets the countdown continue. Otherwise, and on any network error, onFinish resets
 * the resend control before cancel stops the timer, so the user can ask again right away.
 */
package com.obrario.newsdk.activity;

import com.google.gson.Gson;
import com.obrario.newsdk.account.LogUtils;
import com.obrario.newsdk.account.ToastUtil;
import com.obrario.newsdk.bean.AuthCodeRes;

import org.xutils.common.Callback;

class SmallBindPhoneAuthCallback implements Callback.CommonCallback<String> {

	final SmallBindPhoneActivity activity;

	SmallBindPhoneAuthCallback(SmallBindPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancelled(Callback.CancelledException cex) {

	}

	@Override
	public void onError(Throwable throwable, boolean isOnCallback) {
		ToastUtil.showToast("获取验证码失败！");
		activity.countDownTimer.onFinish();
		activity.countDownTimer.cancel();
	}

	@Override
	public void onFinished() {

	}

	@Override
	public void onSuccess(String result) {
		LogUtils.log("SmallBindPhoneActivity", "获取验证码--" + result);
		AuthCodeRes res = new Gson().fromJson(result, AuthCodeRes.class);
		if (1 == res.getResult()) {
			ToastUtil.showToast("获取验证码成功，请稍后！");
		} else {
			activity.countDownTimer.onFinish();
			activity.countDownTimer.cancel();
			ToastUtil.showToast(res.getError());
		}
	}

}
