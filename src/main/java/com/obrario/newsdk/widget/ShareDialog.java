/*
 * Builds a share dialog in the FloatDlg style with a grid from the dialog_share layout that
 * callers fill through getGridView, and a cancel button handled by CancelClickListener.
 */
package com.obrario.newsdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.GridView;

import com.obrario.newsdk.account.ResUtil;

/**
 * 分享对话框
 */
public class ShareDialog extends Dialog {
	private GridView gridView;

	public ShareDialog(Context context) {
		this(context, ResUtil.getStyleId("FloatDlg"));
		// Only this constructor runs initViews; with the two-argument one no content is set and
		// getGridView returns null.
		initViews();
	}

	public ShareDialog(Context context, int theme) {
		super(context, theme);
	}

	private void initViews() {
		setCanceledOnTouchOutside(false);
		Window window = getWindow();
		window.setContentView(ResUtil.getLayoutId("dialog_share"));
		gridView = (GridView) window.findViewById(ResUtil.getViewId("dialog_share_gridView"));
		window.findViewById(ResUtil.getViewId("dialog_share_cancel_btn")).setOnClickListener(new CancelClickListener(this));
	}

	public GridView getGridView() {
		return gridView;
	}
}
