/*
 * Counts the messages with status 0 in the list reply and writes the count straight into
 * UserCenterFragmentOne's package-private unreadCountText.
 */
package com.obrario.newsdk.usercenter;

import android.view.View;

import com.google.gson.Gson;
import com.obrario.newsdk.bean.UnReadMsgInfo;
import com.obrario.newsdk.bean.UnReadMsgInfoRes;

import org.xutils.common.Callback;

/**
 * 统计未读消息（status为0）并显示在“我的消息”上；没有未读或请求失败时不显示.
 */
class UnreadCountCallback implements Callback.CommonCallback<String> {
	final UserCenterFragmentOne fragment;

	UnreadCountCallback(UserCenterFragmentOne fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String result) {
		UnReadMsgInfoRes res = new Gson().fromJson(result, UnReadMsgInfoRes.class);
		int count = 0;
		// A result other than 1 or a null list leaves count at 0, so the badge is hidden.
		if (1 == res.getResult() && res.getList() != null) {
			// Example: statuses 0, 1, 0 give a count of 2, shown as "2".
			for (UnReadMsgInfo msg : res.getList()) {
				if (0 == msg.getStatus()) {
					count++;
				}
			}
		}
		if (count > 0) {
			fragment.unreadCountText.setText(String.valueOf(count));
			fragment.unreadCountText.setVisibility(View.VISIBLE);
		} else {
			fragment.unreadCountText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		fragment.unreadCountText.setVisibility(View.GONE);
	}

	/**
	 * Cancel and finish leave the badge as it was.
	 */
	@Override
	public void onCancelled(CancelledException cex) {
	}

	@Override
	public void onFinished() {
	}
}
