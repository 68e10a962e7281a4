/*
 * Checks an old password, a new one and its confirmation, then submits a password change for the
 * stored account. initViews shows the stored username and wires the single submit button. onClick
 * passes that button to submitChangePsw, which checks the fields in order and stops at the first
 * failure with a toast.
 */
package com.obrario.newsdk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obrario.newsdk.account.ActivityUtil;
import com.obrario.newsdk.account.PreferenceUtils;
import com.obrario.newsdk.account.RequestManager;
import com.obrario.newsdk.account.ResUtil;
import com.obrario.newsdk.account.ToastUtil;

/** 修改密码. */
public class ChangePswActivity extends BaseCenterActivity implements View.OnClickListener {
    /** 旧密码. */
    private EditText oldPswEdit;
    /** 新密码. */
    private EditText newPswEdit;
    /** 确认新密码. */
    private EditText surePswEdit;
    /** 提交按钮. */
    private Button submitButton;

    /** 初始化. */
    private void initViews() {
        setTitleText("修改密码");
        TextView accountText = (TextView) findViewById(ResUtil.getViewId("tv_acp_account"));
        oldPswEdit = (EditText) findViewById(ResUtil.getViewId("et_acp_old_psw"));
        newPswEdit = (EditText) findViewById(ResUtil.getViewId("et_acp_new_psw"));
        surePswEdit = (EditText) findViewById(ResUtil.getViewId("et_acp_sure_psw"));
        submitButton = (Button) findViewById(ResUtil.getViewId("bt_acp_submit"));

        // The account label comes from the "username" preference, not from anything typed on this
        // screen.
        String account = PreferenceUtils.getString(this, "username");
        accountText.setText("账户:" + account);

        submitButton.setOnClickListener(this);
    }

    /** 提交修改. */
    private void submitChangePsw() {
        // Each field is trimmed first, so spaces at either end never count toward the 6 to 20
        // length; " abc12 " trims to 5 characters and is rejected.
        String oldPsw = oldPswEdit.getText().toString().trim();
        if (TextUtils.isEmpty(oldPsw)) {
            ToastUtil.showToast("请输入旧密码!");
        } else if (oldPsw.length() < 6 || oldPsw.length() > 20) {
            ToastUtil.showToast("旧密码为6~20个字符!");
        } else {
            String newPsw = newPswEdit.getText().toString().trim();
            if (TextUtils.isEmpty(newPsw)) {
                ToastUtil.showToast("请输入新密码!");
            } else if (newPsw.length() < 6 || newPsw.length() > 20) {
                ToastUtil.showToast("新密码为6~20个字符!");
            } else {
                String surePsw = surePswEdit.getText().toString().trim();
                if (TextUtils.isEmpty(surePsw)) {
                    ToastUtil.showToast("请输入确认密码!");
                } else if (surePsw.length() < 6 || surePsw.length() > 20) {
                    ToastUtil.showToast("确认密码为6~20个字符!");
                } else if (!newPsw.equals(surePsw)) {
                    ToastUtil.showToast("新密码与确认密码不一致!");
                } else {
                    // Reached only when all three fields are 6 to 20 characters and the new and
                    // confirm values match; the confirm value is still sent as its own argument.
                    RequestManager.modifyPassword(this, oldPsw, newPsw, surePsw);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            submitChangePsw();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId("activity_change_psw"));
        ActivityUtil.applyWindowStyle(this);
        initViews();
    }
}
