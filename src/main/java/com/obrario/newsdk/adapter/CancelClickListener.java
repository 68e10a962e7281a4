/*
 * Only dismisses the given warning dialog, leaving the row and any download as they were.
 */
package com.obrario.newsdk.adapter;

import android.app.AlertDialog;
import android.view.View;

/**
 * 非wifi提示中的取消：关闭对话框，不下载.
 */
class CancelClickListener implements View.OnClickListener {
	final RecommendGameAdapter adapter;
	private final AlertDialog dialog;

	CancelClickListener(RecommendGameAdapter adapter, AlertDialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
