/*
 * Image-load callback for NoticeActivity that hides the activity's progress bar once the Drawable
 * load succeeds or fails. Cancellation and finish leave the bar as it is.
 */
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
	public void onCancelled(CancelledException cex) {
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		activity.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onFinished() {
	}

	@Override
	public void onSuccess(Drawable result) {
		activity.progressBar.setVisibility(View.GONE);
	}
}
