/*
 * Screen for binding a phone number: the user enters a number, requests an auth code, then submits
 * the number and code. Both actions first require a non-empty number that passes
 * ToastUtil.isMobileNumber. A code request starts a 60-second countdown, and submitting also needs
 * a six-digit code. The countdown is cancelled in onDestroy.
 */
package com.obrario.newsdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obrario.newsdk.account.RequestManager;
import com.obrario.newsdk.account.ResUtil;
import com.obrario.newsdk.account.ToastUtil;

import org.xutils.common.Callback.CommonCallback;

public class SmallBindPhoneActivity extends Activity implements OnClickListener {
	private Button laterButton;
	TextView authCodeText;
	private EditText phoneEdit;
	private EditText authCodeEdit;
	private Button submitButton;
	/**
	 * Created on the first valid code request, then reused and restarted by later ones.
	 */
	SmallBindPhoneCountDownTimer countDownTimer;
	private CommonCallback<String> sendCodeCallback = new SmallBindPhoneAuthCallback(
			this);

	private void requestAuthCode() {
		String phoneNumber = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phoneNumber)) {
			ToastUtil.showToast("请输入手机号！");
		} else if (!ToastUtil.isMobileNumber(phoneNumber)) {
			ToastUtil.showToast("请输入正确的手机号！");
		} else {
			if (countDownTimer == null) {
				// 60000 ms in total with a tick each 1000 ms, so sixty one-second ticks.
				countDownTimer = new SmallBindPhoneCountDownTimer(this, 60000L, 1000L);
			}
			countDownTimer.start();
			// Trailing 0 is the type argument of sendAuthCodeByType. The reply goes to
			// sendCodeCallback.
			RequestManager.sendAuthCodeByType(phoneNumber, sendCodeCallback,0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtil
				.getLayoutId("small_bind_phone_activity"));
		initViews();
	}

	private void submitBind() {
		String phoneNumber = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phoneNumber)) {
			ToastUtil.showToast("请输入手机号!");
		} else if (!ToastUtil.isMobileNumber(phoneNumber)) {
			ToastUtil.showToast("请输入正确的手机号!");
		} else {
			String authCode = authCodeEdit.getText().toString().trim();
			if (TextUtils.isEmpty(authCode)) {
				ToastUtil.showToast("请输入验证码!");
			} else if (authCode.length() != 6) {
				ToastUtil.showToast("请输入6位验证码!");
			} else {
				// A valid number and code go to RequestManager.bindMobile with a null third
				// argument and type 0.
				RequestManager.bindMobile(this, phoneNumber, null, authCode,0);
			}
		}
	}

	protected void initViews() {
		laterButton = (Button) findViewById(ResUtil
				.getViewId("bt_sbpc_later"));
		TextView title = (TextView) findViewById(ResUtil.getViewId("tv_htwd_title"));
		phoneEdit = (EditText) findViewById(ResUtil
				.getViewId("et_dbp_phone_number"));
		authCodeText = (TextView) findViewById(ResUtil
				.getViewId("tv_dbp_get_auth_code"));
		authCodeEdit = (EditText) findViewById(ResUtil
				.getViewId("et_dbp_auth_code"));
		submitButton = (Button) findViewById(ResUtil
				.getViewId("bt_dbp_submit"));
		title.setText("绑定手机");
		laterButton.setOnClickListener(this);
		authCodeText.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicked views are matched by identity against the fields set in initViews.
		if (v == laterButton) {
			finish();
		} else if (v == authCodeText) {
			requestAuthCode();
		} else if (v == submitButton) {
			submitBind();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown when the screen closes; it is null if no code was ever requested.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}
}
