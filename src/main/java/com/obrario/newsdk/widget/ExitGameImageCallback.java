/*
 * Handles the result of loading the exit-dialog ad image. Cancel, error and finish do nothing, so
 * adLoaded stays false and the operate button keeps acting as cancel. Success marks the ad loaded,
 * shows the ad content on the operate button and makes the image clickable when there is an murl.
 */
package com.obrario.newsdk.widget;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import org.xutils.common.Callback;

class ExitGameImageCallback implements Callback.CommonCallback<Drawable> {
	final ExitGameDialog dialog;

	ExitGameImageCallback(ExitGameDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onCancelled(Callback.CancelledException cex) {
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
	}

	@Override
	public void onFinished( ) {
	}

	@Override
	public void onSuccess(Drawable result) {
		// Switches the operate button from cancel to opening the ad URL.
		dialog.adLoaded = true;
		dialog.operateButton.setText(dialog.adInfo.getContent( ));
		if (!TextUtils.isEmpty(dialog.adInfo.getMurl( ))) {
			// Routes image taps to the dialog's onClick, which opens murl.
			dialog.adImage.setOnClickListener(dialog);
		}
	}
}
