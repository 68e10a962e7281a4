/*
 * Handles the server reply to a message delete sent by MessageViewHolder. It parses the JSON body,
 * and when the result code is 1 it removes adapter.pendingDeleteId from the MessageManager and
 * clears that id. Cancel, error and finish do nothing, so a failed request leaves the pending id
 * as it was.
 */
package com.obrario.newsdk.adapter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.obrario.newsdk.account.ToastUtil;
import com.obrario.newsdk.bean.AuthCodeRes;

import org.xutils.common.Callback;

class DeleteMessageCallback implements Callback.CommonCallback<String> {
	final MessageAdapter adapter;
	DeleteMessageCallback(MessageAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onCancelled(Callback.CancelledException cex) {
		
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		
	}

	@Override
	public void onFinished() {
		
	}

	@Override
	public void onSuccess(String result) {
		AuthCodeRes data = new Gson().fromJson(result, AuthCodeRes.class);
		if (1 == data.getResult()) {
			ToastUtil.showDebugToast(result + "---删除成功！");
			// This only acts if the click that sent the request recorded an id.
			if (!TextUtils.isEmpty(adapter.pendingDeleteId)) {
				adapter.messageManager.removePendingDelete(adapter.pendingDeleteId);
				adapter.pendingDeleteId = null;
			}
		}
	}

}
