/*
 * Opens UserCenterActivity from the float ball's activity on click, unless the dialog's dragged
 * flag marks the touch as a drag.
 */
package com.obrario.newsdk.widget;

import android.content.Intent;
import android.view.View;

import com.obrario.newsdk.activity.UserCenterActivity;

/**
 * 点击悬浮球打开用户中心；拖动后抬起不算点击.
 */
class FloatDialogClickListener implements View.OnClickListener {
	final FloatDialog dialog;

	FloatDialogClickListener(FloatDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (!dialog.dragged) {
			dialog.activity.startActivity(new Intent(dialog.activity, UserCenterActivity.class));
		}
	}
}
