/*
 * Drives the resend-code button on the phone binding screen. While counting down it disables the
 * button and shows the seconds left; when done it restores a clickable retry state. isNewBind
 * picks whether the new-phone button or the old-phone button is updated, so changing it mid-run
 * would leave the other button stuck in its countdown look.
 */
package com.obrario.newsdk.activity;

import android.graphics.Color;
import android.os.CountDownTimer;

import com.obrario.newsdk.account.LogUtils;
import com.obrario.newsdk.account.ResUtil;

class BindCountDownTimer extends CountDownTimer {

	final BindPhoneActivity activity;

	public BindCountDownTimer(BindPhoneActivity activity,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
		LogUtils.log("BindPhoneActivity", "MyCountDownTimer-begin");
	}

	@Override
	public void onFinish() {
		if (activity.isNewBind) {
			activity.authCodeButton.setText("重新获取");
			activity.authCodeButton.setClickable(true);
			activity.authCodeButton.setBackgroundResource(ResUtil
					.getDrawableId("bt_green_n"));
			activity.authCodeButton.setTextSize(13f);
		} else {
			activity.oldAuthCodeButton.setText("重新获取");
			activity.oldAuthCodeButton.setClickable(true);
			activity.oldAuthCodeButton.setBackgroundResource(ResUtil
					.getDrawableId("bt_green_n"));
			activity.oldAuthCodeButton.setTextSize(13f);
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (activity.isNewBind) {
			activity.authCodeButton.setBackgroundColor(Color.parseColor("#ed5565"));
			activity.authCodeButton.setClickable(false);
			// Integer division truncates: with 59,400 ms left the label shows 59 seconds.
			activity.authCodeButton.setText(millisUntilFinished / 1000 + "秒后重新发送");
			activity.authCodeButton.setTextSize(12f);
		} else {
			activity.oldAuthCodeButton.setBackgroundColor(Color.parseColor("#ed5565"));
			activity.oldAuthCodeButton.setClickable(false);
			activity.oldAuthCodeButton.setText(millisUntilFinished / 1000 + "秒后重新发送");
			activity.oldAuthCodeButton.setTextSize(12f);
		}

	}

}
