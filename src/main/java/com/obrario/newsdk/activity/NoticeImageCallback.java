package com.obrario.newsdk.activity;

import android.graphics.drawable.Drawable;
import android.view.View;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

class NoticeImageCallback implements CommonCallback<Drawable> {
	final NoticeActivity activity;

	NoticeImageCallback(NoticeActivity noticeActivity) {
		activity = noticeActivity;
	}

	@Override
	public void onCancelled(CancelledException arg0) {
	}

	@Override
	public void onError(Throwable arg0, boolean arg1) {
		activity.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onFinished() {
	}

	@Override
	public void onSuccess(Drawable arg0) {
		activity.progressBar.setVisibility(View.GONE);
	}
}
