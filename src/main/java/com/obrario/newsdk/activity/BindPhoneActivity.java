/*
 * Lets the user bind a phone number to the logged-in account, or replace the one already bound.
 * initViews reads the stored "mobile" and "username" preferences, picks first-time or change mode
 * and sets isNewBind. onClick then sends each of the four clickable views to code request,
 * submission or the customer-service dialog. Requesting a code starts a shared 60-second
 * BindCountDownTimer before the request goes out with authCodeCallback, and onDestroy cancels that
 * timer. Submission checks the new number and a six-digit code locally, then calls bindMobile with
 * type 0 for a new binding, or with the old number and type 1 for a change.
 */
package com.obrario.newsdk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrario.newsdk.account.ActivityUtil;
import com.obrario.newsdk.account.PreferenceUtils;
import com.obrario.newsdk.account.RequestManager;
import com.obrario.newsdk.account.ResUtil;
import com.obrario.newsdk.account.ToastUtil;
import com.obrario.newsdk.widget.ContactServiceDialog;

import org.xutils.common.Callback;

/**
 * 绑定手机界面.
 */
public class BindPhoneActivity extends BaseCenterActivity implements View.OnClickListener {
    /** 是否尚未绑定手机. */
    boolean isNewBind;
    /** 用户绑定的手机号码. */
    private String boundMobile;
    /** 获取验证码的计时器. */
    BindCountDownTimer countDownTimer;
    /**
     * Shows "账号:" followed by the stored username.
     */
    private TextView accountText;
    /** 旧手机号码布局. */
    private LinearLayout oldPhLayout;
    /** 旧手机号码显示. */
    private TextView oldPhoneText;
    /** 原手机号码获取验证码的按钮. */
    TextView oldAuthCodeButton;
    /** 旧手机布局的短线. */
    private View oldPhLine;
    /** 绑定的手机号. */
    private EditText phoneEdit;
    /** 获取验证码的按钮. */
    TextView authCodeButton;
    /** 验证码. */
    private EditText authCodeEdit;
    /** 提交绑定的按钮. */
    private Button submitButton;
    /** 获取验证码 请求回调. */
    private Callback.CommonCallback<String> authCodeCallback = new BindPhoneCallback(this);
    /** 客服弹出框. */
    private ContactServiceDialog serviceDialog;
    private TextView contactServeText;

    /**
     * 获取验证码.
     * @param mobile  手机号.
     * @param type  0:新号码;  1:已绑定手机.
     */
    private void sendAuthCode(String mobile, int type) {
        // Created on the first code request only; every later request calls start() on this same
        // instance.
        if (countDownTimer == null) {
            // 60000 ms in total with a 1000 ms tick, so the countdown covers 60 seconds.
            countDownTimer = new BindCountDownTimer(this, 60000L, 1000L);
        }
        countDownTimer.start();

        // The countdown has already started before this call, so it runs whatever the request's
        // outcome; the response goes to authCodeCallback.
        RequestManager.sendAuthCodeByType(mobile, authCodeCallback, type);
    }

    /** 检查手机号码是否合格,然后发送验证码. */
    private void checkPhoneAndSend() {
        // Trimmed first, so spaces around the number are dropped before the empty and format
        // checks.
        String mobile = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showToast("请输入手机号！");
        } else if (!ToastUtil.isMobileNumber(mobile)) {
            ToastUtil.showToast("请输入正确的手机号！");
        } else {
            // Type 0 asks for a code for a number that is not yet bound.
            sendAuthCode(mobile, 0);
        }
    }

    /** 提交绑定. */
    private void submitBind() {
        // Checks run in order and stop at the first failure with a toast; for example a
        // five-character code such as "12345" fails the length check and no request is sent.
        String newMobile = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(newMobile)) {
            ToastUtil.showToast("请输入手机号!");
        } else if (!ToastUtil.isMobileNumber(newMobile)) {
            ToastUtil.showToast("请输入正确的手机号!");
        } else {
            String authCode = authCodeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(authCode)) {
                ToastUtil.showToast("请输入验证码!");
            } else if (authCode.length() != 6) {
                ToastUtil.showToast("请输入6位验证码!");
            } else if (isNewBind) {
                // First binding: only the new number is sent, the old-number argument is null and
                // the type is 0.
                RequestManager.bindMobile(this, newMobile, null, authCode, 0);
            } else {
                // Change: the stored bound number goes first and the typed number second, with
                // type 1. In this mode the new-number code button is hidden, so oldAuthCodeButton,
                // which sends to the bound number, is the code button left on screen.
                RequestManager.bindMobile(this, boundMobile, newMobile, authCode, 1);
            }
        }
    }

    /**
     * Must run after setContentView, because every lookup resolves its id by name through ResUtil
     * against the inflated layout.
     */
    protected void initViews() {
        // The title is left null here and set on titleText below, once the mode is known.
        setTitleText(null);

        accountText = (TextView) findViewById(ResUtil.getViewId("tv_dbp_account"));
        oldPhLayout = (LinearLayout) findViewById(ResUtil.getViewId("ll_dbp_old_phone"));
        oldPhoneText = (TextView) findViewById(ResUtil.getViewId("tv_dbp_old_phone"));
        oldAuthCodeButton = (TextView) findViewById(ResUtil.getViewId("tv_dbp_get_oldauthcode"));
        oldPhLine = findViewById(ResUtil.getViewId("v_line_old_phone"));
        phoneEdit = (EditText) findViewById(ResUtil.getViewId("et_dbp_phone_number"));
        authCodeButton = (TextView) findViewById(ResUtil.getViewId("tv_dbp_get_auth_code"));
        authCodeEdit = (EditText) findViewById(ResUtil.getViewId("et_dbp_auth_code"));
        submitButton = (Button) findViewById(ResUtil.getViewId("bt_dbp_submit"));
        contactServeText = (TextView) findViewById(ResUtil.getViewId("tv_contact_serve"));

        boundMobile = PreferenceUtils.getString(this, "mobile");
        String account = PreferenceUtils.getString(this, "username");
        accountText.setText("账号:" + account);
        // An empty or missing stored "mobile" means first-time binding. This also sets isNewBind,
        // which decides which bindMobile call submitBind makes.
        if (TextUtils.isEmpty(boundMobile)) {
            isNewBind = true;
            titleText.setText("绑定手机");
            // First-time binding has no old number, so its row and divider are hidden.
            oldPhLayout.setVisibility(View.GONE);
            oldPhLine.setVisibility(View.GONE);
        } else {
            isNewBind = false;
            titleText.setText("更换绑定手机");
            oldPhoneText.setText("已绑定手机:" + boundMobile);
            phoneEdit.setHint("请输入新的手机号");
            // Change mode hides the new-number code button, so codes are requested through
            // oldAuthCodeButton.
            authCodeButton.setVisibility(View.GONE);
        }

        oldAuthCodeButton.setOnClickListener(this);
        authCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        contactServeText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 点击原手机获取验证码按钮
        if (v == oldAuthCodeButton) {
            // Type 1 requests a code for the number already bound; it comes from preferences, so
            // it gets no format check here.
            sendAuthCode(boundMobile, 1);
        } else if (v == authCodeButton) {
            // 点击新手机获取验证码按钮
            checkPhoneAndSend();
        } else if (v == submitButton) {
            // 提交绑定按钮.
            submitBind();
        } else if (v == contactServeText) {
            // 联系客服
            if (serviceDialog == null) {
                // Built on the first click and reused for later ones.
                serviceDialog = new ContactServiceDialog(this);
            }
            serviceDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId("dialog_bind_phone"));
        ActivityUtil.applyWindowStyle(this);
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
