/*
 * Handles the server reply to marking a message read in MsgDetailActivity. On result 1 it records
 * the read state through the activity's MessageManager, which it creates the first time it is
 * needed. Errors and cancellation are ignored.
 */
package com.obrario.newsdk.activity;

import com.google.gson.Gson;
import com.obrario.newsdk.bean.ReadMsgInfoRes;
import com.obrario.newsdk.dao.MessageManager;
import com.obrario.newsdk.account.LogUtils;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

class ReadMsgCallback implements CommonCallback<String> {
	final MsgDetailActivity activity;

	ReadMsgCallback(MsgDetailActivity msgDetailActivity) {
		activity = msgDetailActivity;
	}

	@Override
	public void onCancelled(CancelledException cex) {
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
	}

	@Override
	public void onFinished() {
	}

	@Override
	public void onSuccess(String result) {
		LogUtils.log("MsgDetailActivity", result);
		ReadMsgInfoRes res = new Gson().fromJson(result,
				ReadMsgInfoRes.class);
		if (1 == res.getResult()) {
			if (activity.msgHelper == null) {
				activity.msgHelper = new MessageManager(activity);
			}
			// Passes both the id of the message shown on screen and the mesid from the server
			// reply.
			activity.msgHelper.markRead(activity.msgInfo.getId(),
					res.getMesid());
		}
	}
}
