/*
 * Fills MyMsgActivity's message list from the server's unread-message reply. The loading bar is
 * hidden on any reply or error. On result 1 the parsed list goes into the adapter, which is then
 * told to redraw. A request error or a different result shows the empty-text view.
 */
package com.obrario.newsdk.activity;

import android.view.View;

import com.google.gson.Gson;
import com.obrario.newsdk.bean.UnReadMsgInfo;
import com.obrario.newsdk.bean.UnReadMsgInfoRes;
import com.obrario.newsdk.account.ToastUtil;

import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

class UnReadMsgCallback implements CommonCallback<String> {
	final MyMsgActivity activity;

	UnReadMsgCallback(MyMsgActivity myMsgActivity) {
		activity = myMsgActivity;
	}

	@Override
	public void onCancelled(CancelledException cex) {
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		activity.loadingBar.setVisibility(View.GONE);
		activity.emptyText.setVisibility(View.VISIBLE);
		// Only a failed request sets the load-failed text.
		activity.emptyText.setText("加载失败...");
	}

	@Override
	public void onFinished() {
	}

	@Override
	public void onSuccess(String result) {
		activity.loadingBar.setVisibility(View.GONE);
		UnReadMsgInfoRes response = new Gson().fromJson(
				result, UnReadMsgInfoRes.class);
		if (1 == response.getResult()) {
			List<UnReadMsgInfo> list = response.getList();
			activity.adapter.setMessages(list);
			activity.adapter.notifyDataSetChanged();
		} else {
			// A non-1 result shows emptyText with whatever text it already has. The server error
			// appears only in a debug toast.
			ToastUtil.showDebugToast(response.getError());
			activity.emptyText.setVisibility(View.VISIBLE);
		}
	}
}
