/*
 * Click listener that closes the share dialog passed to its constructor.
 */
package com.obrario.newsdk.widget;

import android.view.View;

/**
 * 分享对话框的取消按钮.
 */
class CancelClickListener implements View.OnClickListener {
	private final ShareDialog dialog;

	CancelClickListener(ShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
