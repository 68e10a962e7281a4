/*
 * Submits the order string to Alipay's pay call and forwards the returned result string to the
 * owning activity's payHandler as a message with what 1.
 */
package com.obrario.newsdk.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayPayTask implements Runnable {
	private final String orderInfo;
	final SignRequestCallback signCallback;

	AlipayPayTask(SignRequestCallback signRequestCallback, String info) {
		signCallback = signRequestCallback;
		orderInfo = info;
	}

	@Override
	public void run() {
		PayTask alipay = new PayTask(signCallback.activity);
		// pay blocks until the Alipay flow returns, so the message is posted only after it ends.
		String result = alipay.pay(orderInfo, true);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		signCallback.activity.payHandler.sendMessage(msg);
	}
}
