/*
 * Countdown on the small phone-binding screen's authCodeText. While running it makes the text
 * non-clickable on a red background and shows the remaining seconds; onFinish makes it clickable
 * again with the green drawable and the retry label.
 */
package com.obrario.newsdk.activity;

import android.graphics.Color;
import android.os.CountDownTimer;

import com.obrario.newsdk.account.LogUtils;
import com.obrario.newsdk.account.ResUtil;

class SmallBindPhoneCountDownTimer extends CountDownTimer {

	final SmallBindPhoneActivity activity;

	public SmallBindPhoneCountDownTimer(SmallBindPhoneActivity activity,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
		LogUtils.log("SmallBindPhoneActivity", "MyCountDownTimer-begin");
	}

	@Override
	public void onFinish() {
		activity.authCodeText.setText("重新获取验证码");
		activity.authCodeText.setClickable(true);
		activity.authCodeText.setBackgroundResource(ResUtil
				.getDrawableId("bt_green_n"));
		activity.authCodeText.setTextSize(13f);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.authCodeText.setBackgroundColor(Color.parseColor("#ed5565"));
		activity.authCodeText.setClickable(false);
		// This is integer division, so 30,000 ms shows 30 and 29,500 ms shows 29.
		activity.authCodeText.setText(millisUntilFinished / 1000 + "秒后重新发送");
		activity.authCodeText.setTextSize(12f);
	}

}
