/*
 * Countdown shown on the password-reset screen's code button. Each tick disables the button, turns
 * it red and shows the whole seconds left; onFinish restores the clickable green retry state with
 * the larger text.
 */
package com.obrario.newsdk.activity;

import android.graphics.Color;
import android.os.CountDownTimer;

import com.obrario.newsdk.account.LogUtils;
import com.obrario.newsdk.account.ResUtil;

class ResetCountDownTimer extends CountDownTimer {

	final FindPswActivity activity;

	public ResetCountDownTimer(FindPswActivity activity,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
		LogUtils.log("FindPswActivity", "MyCountDownTimer-begin");
	}
	
	@Override
	public void onFinish() {
		activity.authCodeButton.setText("重新获取验证码");
		activity.authCodeButton.setClickable(true);
		activity.authCodeButton.setBackgroundResource(ResUtil
				.getDrawableId("bt_green_n"));
		activity.authCodeButton.setTextSize(13f);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.authCodeButton.setBackgroundColor(Color.parseColor("#ed5565"));
		activity.authCodeButton.setClickable(false);
		// Seconds are truncated, so 4,999 ms left shows 4.
		activity.authCodeButton.setText(millisUntilFinished / 1000 + "秒后重新发送");
		activity.authCodeButton.setTextSize(12f);
	}

}
