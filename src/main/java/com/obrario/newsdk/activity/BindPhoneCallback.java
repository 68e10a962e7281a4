/*
 * Handles the server reply to a request for a verification code on the binding screen. On a
 * network error or a result other than 1, it resets the countdown button through onFinish and then
 * stops the timer with cancel, so the user can ask again at once. A result of 1 leaves the
 * countdown running.
 */
package com.obrario.newsdk.activity;

import com.google.gson.Gson;
import com.obrario.newsdk.account.LogUtils;
import com.obrario.newsdk.account.ToastUtil;
import com.obrario.newsdk.bean.AuthCodeRes;

import org.xutils.common.Callback;

class BindPhoneCallback implements Callback.CommonCallback<String> {

	final BindPhoneActivity activity;

	BindPhoneCallback(BindPhoneActivity activity) {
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
		LogUtils.log("BindPhoneActivity", "获取验证码--" + result);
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
