/*
 * Captcha dialog built on the shared CheckCodeGenerator. Each show, and each tap on the image or
 * the refresh text, draws a new captcha bitmap. Confirm trims the input and compares it with the
 * generator's current code. It dismisses the dialog on a match and shows a toast on an empty or
 * wrong entry. Dismissing also clears the input.
 */
package com.obrario.newsdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrario.newsdk.account.ResUtil;
import com.obrario.newsdk.account.ToastUtil;

/**
 * 类描述：获取验证码对话框
 */
public class CheckCodeDialog extends Dialog implements android.view.View.OnClickListener {
	private EditText codeInput;
	private ImageView captchaImage;
	// 刷新文字
	private TextView refreshLabel;
	// 确定按钮
	private Button confirmButton;

	public CheckCodeDialog(Context context) {
		// Only this constructor builds the views; show, dismiss and onClick all rely on those
		// fields being set.
		this(context, ResUtil.getStyleId("FloatDlg"));
		initViews();
	}

	public CheckCodeDialog(Context context, int theme) {
		super(context, theme);
	}

	private void initViews() {
		// A tap outside cannot close the dialog, so it closes only through a correct code or by
		// code calling dismiss.
		setCanceledOnTouchOutside(false);
		Window window = getWindow();
		window.setContentView(ResUtil.getLayoutId("dialog_check_code"));
		codeInput = (EditText) window.findViewById(ResUtil.getViewId("et_dcc"));
		captchaImage = (ImageView) window.findViewById(ResUtil.getViewId("iv_dcc_check"));
		refreshLabel = (TextView) window.findViewById(ResUtil.getViewId("tv_dcc_update"));
		confirmButton = (Button) window.findViewById(ResUtil.getViewId("bt_dcc_sure"));
		captchaImage.setOnClickListener(this);
		refreshLabel.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void dismiss() {
		// Clears the entry so the next show starts empty.
		codeInput.setText("");
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		if (v == refreshLabel || v == captchaImage) {
			captchaImage.setImageBitmap(CheckCodeGenerator.getInstance().createBitmap());
		} else if (v == confirmButton) {
			String code = codeInput.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				ToastUtil.showToast("请输入验证码！");
			} else {
				// String.equals is case-sensitive, so "ab3d" does not match "AB3D".
				if (code.equals(CheckCodeGenerator.getInstance().getCode())) {
					dismiss();
				} else {
					ToastUtil.showToast("验证码错误！");
				}
			}
		}
	}

	@Override
	public void show() {
		// A new captcha is drawn before the dialog appears, so each showing asks a new code.
		captchaImage.setImageBitmap(CheckCodeGenerator.getInstance().createBitmap());
		super.show();
	}
}
