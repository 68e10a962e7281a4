/*
 * Asks the Alipay SDK whether an Alipay account exists and posts the boolean answer to the
 * GamePayActivity's payHandler as a message with what 2.
 */
package com.obrario.newsdk.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayAccountCheckTask implements Runnable {
	final GamePayActivity activity;

	AlipayAccountCheckTask(GamePayActivity gamePayActivity) {
		activity = gamePayActivity;
	}

	@Override
	public void run() {
		PayTask payTask = new PayTask(activity);
		boolean isAccountExist = payTask.checkAccountIfExist();
		Message msg = new Message();
		// AlipayPayTask posts with what 1, so this code tells the two results apart.
		msg.what = 2;
		msg.obj = isAccountExist;
		activity.payHandler.sendMessage(msg);
	}
}
