/*
 * Handles the reply to a verification-code request on the password-reset screen. A network error
 * or a result other than 1 shows a toast, then calls onFinish and cancel on the activity's
 * countdown timer. This returns the resend button to its clickable state at once, and no later
 * tick overwrites it. A result of 1 leaves the countdown running.
 */
package com.obrario.newsdk.activity;

import com.google.gson.Gson;
import com.obrario.newsdk.account.LogUtils;
import com.obrario.newsdk.account.ToastUtil;
import com.obrario.newsdk.bean.AuthCodeRes;

import org.xutils.common.Callback;

class ResetCallback implements Callback.CommonCallback<String> {

	final FindPswActivity activity;

	ResetCallback(FindPswActivity activity) {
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
		LogUtils.log("FindPswActivity", "获取验证码--" + result);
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
