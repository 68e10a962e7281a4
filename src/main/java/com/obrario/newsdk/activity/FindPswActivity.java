/*
 * Resets a forgotten password with a code sent to the account's bound phone. The code button
 * checks the number, starts a shared 60-second ResetCountDownTimer and requests a code with
 * resetCallback. The submit button checks the number, a six-digit code and a 6 to 20 character new
 * password before calling RequestManager.resetPassword. onDestroy cancels the timer.
 */
package com.obrario.newsdk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obrario.newsdk.account.RequestManager;
import com.obrario.newsdk.account.ResUtil;
import com.obrario.newsdk.account.ToastUtil;

import org.xutils.common.Callback;

/**
 * 找回密码界面.
 */
public class FindPswActivity extends BaseActivity implements View.OnClickListener {
    /** 绑定的手机号. */
    private EditText phoneEdit;
    /** 获取验证码的按钮. */
    TextView authCodeButton;
    /** 验证码. */
    private EditText authCodeEdit;
    /** 新密码. */
    private EditText newPswEdit;
    /** 提交修改的按钮. */
    private Button submitButton;
    /** 验证码获取的计时器. */
    ResetCountDownTimer countDownTimer;

    /** 获取验证码 请求回调. */
    private Callback.CommonCallback<String> resetCallback = new ResetCallback(this);

    /** 提交修改的密码. */
    private void submitReset() {
        // Checks run in order and stop at the first failure; for example an empty phone field
        // shows a toast and neither the code nor the password is looked at.
        String mobilePhone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(mobilePhone)) {
            ToastUtil.showToast("请输入绑定手机号!");
        } else if (!ToastUtil.isMobileNumber(mobilePhone)) {
            ToastUtil.showToast("请输入正确的手机号!");
        } else {
            String authCode = authCodeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(authCode)) {
                ToastUtil.showToast("请输入验证码!");
            } else if (authCode.length() != 6) {
                ToastUtil.showToast("请输入6位验证码!");
            } else {
                String psw = newPswEdit.getText().toString().trim();
                if (TextUtils.isEmpty(psw)) {
                    ToastUtil.showToast("新密码不能为空!");
                } else if (psw.length() < 6 || psw.length() > 20) {
                    ToastUtil.showToast("新密码为6~20个字符!");
                } else {
                    // The single new-password field is passed twice, as both the new password and
                    // its confirmation, since this screen has no confirm field.
                    RequestManager.resetPassword(this,mobilePhone,authCode,psw,psw);
                }
            }
        }
    }

    /** 重置密码之前, 请求验证码. */
    private void requestAuthCode() {
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast("请输入绑定手机号！");
        } else if (!ToastUtil.isMobileNumber(phone)) {
            ToastUtil.showToast("请输入正确的手机号！");
        } else {
            // Created on the first request and reused for later ones; 60000 ms with a 1000 ms tick
            // gives a 60-second countdown.
            if (countDownTimer == null) {
                countDownTimer = new ResetCountDownTimer(this, 60000L, 1000L);
            }
            countDownTimer.start();
            // The timer has already started, so the countdown runs whatever the request's outcome;
            // the response goes to resetCallback.
            RequestManager.sendAuthCode(phone, resetCallback);
        }
    }

    @Override
    protected void initViews() {
        setTitleText("找回密码");
        initTop();
        phoneEdit = (EditText) findViewById(ResUtil.getViewId("et_dfp_bind_phone"));
        authCodeButton = (TextView) findViewById(ResUtil.getViewId("tv_dfp_get_auth_code"));
        authCodeEdit = (EditText) findViewById(ResUtil.getViewId("et_dfp_auth_code"));
        newPswEdit = (EditText) findViewById(ResUtil.getViewId("et_dfp_new_psw"));
        submitButton = (Button) findViewById(ResUtil.getViewId("bt_dfp_submit"));

        authCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == authCodeButton) {
            requestAuthCode();
        } else if (v == submitButton) {
            submitReset();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId("dialog_find_psw"));
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it does not keep ticking after this screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        super.onDestroy();
    }
}
