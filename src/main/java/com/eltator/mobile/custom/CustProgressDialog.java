/*
 * A dialog that shows tw_progressdialog with the given message in its text view and ignores
 * touches outside. TwLoginControl passes the account name plus a logging-in line.
 */
package com.eltator.mobile.custom;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.eltator.mobile.base.R;

/** 转圈加提示文字的等待对话框（布局 tw_progressdialog）。 */
public class CustProgressDialog extends Dialog {

	public CustProgressDialog(Context context, int theme, String message) {
		super(context, theme);
		setContentView(R.layout.tw_progressdialog);
		((TextView) findViewById(R.id.tw_progressdialog_content)).setText(message);
		setCanceledOnTouchOutside(false);
	}
}
