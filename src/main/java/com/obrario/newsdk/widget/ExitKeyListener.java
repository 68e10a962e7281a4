/*
 * Makes the back key on the exit dialog act like cancelling. On key release it calls the dialog's
 * cancelCallback, if one is set, then dismisses the dialog.
 */
package com.obrario.newsdk.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 退出游戏对话框的按键监听：返回键等同于关闭按钮（取消退出）
 */
class ExitKeyListener implements DialogInterface.OnKeyListener {
	final ExitGameDialog dialog;

	ExitKeyListener(ExitGameDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onKey(DialogInterface di, int keyCode, KeyEvent event) {
		// Other keys return false, so the dialog handles them normally.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		// 按下和抬起各来一次，只在抬起时处理
		if (event.getAction() == KeyEvent.ACTION_UP) {
			if (dialog.cancelCallback != null) {
				dialog.cancelCallback.cancelExit();
			}
			dialog.dismiss();
		}
		// Both the press and the release are consumed, so the dialog's own back handling never
		// runs.
		return true;
	}
}
