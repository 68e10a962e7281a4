/*
 * Username-and-password login screen with a drop-down of saved accounts and links to password
 * recovery and registration. onCreate inflates the layout, creates the LoginDao and runs
 * initViews, which wires the clickable views and a TextWatcher on the username field. The account
 * icon opens a PopupWindow under showPwLayout that lists LoginDao's saved users. Login checks
 * lengths locally, then hands off to RequestManager.loginWithDialog. Recovery is started for a
 * result, and result code 1120 with a "mobile" extra refills the username field.
 */
package com.obrario.newsdk.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obrario.newsdk.account.ClickUtil;
import com.obrario.newsdk.account.ResUtil;
import com.obrario.newsdk.account.RequestManager;
import com.obrario.newsdk.account.ToastUtil;
import com.obrario.newsdk.adapter.UserListAdapter;
import com.obrario.newsdk.bean.User;
import com.obrario.newsdk.dao.LoginDao;

import java.util.List;

/**
 * 通用登录方式.
 */
public class CommonLoginActivity extends BaseActivity implements View.OnClickListener {
    /** 用户名输入框. */
    EditText usernameEdit;
    /** 密码输入框. */
    EditText pswEdit;
    private LinearLayout showPwLayout;
    private ImageView accountListIcon;
    private TextView forgetPswText;
    private Button loginButton;
    private Button registButton;
    /**
     * Created in onCreate; showAccountDropDown also creates it if it is still null.
     */
    LoginDao userDao;
    /**
     * Created on the first drop-down and reused; its content, size and settings are set again on
     * every showing.
     */
    PopupWindow accountPopup;

    private TextWatcher usernameWatcher = new AccountTextWatcher(this);

    /**
     * Empty body, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    /** 显示用户名下拉框. */
    private void showAccountDropDown() {
        if (userDao == null) {
            userDao = new LoginDao(this);
        }
        List<User> userList = userDao.getAllUsers();
        // With a null or empty user list no popup is built, so the icon click has no visible
        // effect.
        if (userList != null && userList.size() > 0) {
            View content = View.inflate(this, ResUtil.getLayoutId("pw_drop_down"), null);
            ListView listView = (ListView) content.findViewById(ResUtil.getViewId("pw_lv"));
            listView.setAdapter(new UserListAdapter(this, userList));
            if (accountPopup == null) {
                accountPopup = new PopupWindow();
            }
            // Matches the width of showPwLayout at show time so the list lines up under it;
            // getWidth gives 0 if the layout has not been measured yet.
            accountPopup.setWidth(showPwLayout.getWidth());
            accountPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            accountPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            accountPopup.setOutsideTouchable(true);
            //这个属性必须设置为true时, setOutsideTouchable(true)才有效
            accountPopup.setFocusable(true);
            accountPopup.setContentView(content);
            // Anchored directly below showPwLayout with no x or y offset.
            accountPopup.showAsDropDown(showPwLayout, 0, 0);
            listView.setOnItemClickListener(new AccountItemClickListener(this));
        }
    }

    /** 输入密码验证登录. */
    private void loginWithPsw() {
        // Checks stop at the first failure: a four-character username such as "abcd" is rejected
        // before the password is even read.
        String username = usernameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            ToastUtil.showToast("用户名不能为空！");
        } else if (username.length() < 5 || username.length() > 20) {
            ToastUtil.showToast("账号为5~20位字符！");
        } else {
            String password = pswEdit.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                ToastUtil.showToast("密码不能为空！");
            } else if (password.length() < 6 || password.length() > 20) {
                ToastUtil.showToast("密码为6~20位字符！");
            } else {
                // Type 1: a failed login shows the login dialog with "忘记密码".
                RequestManager.loginWithDialog(this,username,password,1);
            }
        }
    }

    @Override
    protected void initViews() {
        initBase();
        // This screen hides the iv_hlwd_delete view.
        findViewById(ResUtil.getViewId("iv_hlwd_delete")).setVisibility(View.GONE);
        showPwLayout = (LinearLayout) findViewById(ResUtil.getViewId("ll_show_pw"));
        usernameEdit = (EditText) findViewById(ResUtil.getViewId("et_dcl_username"));
        pswEdit = (EditText) findViewById(ResUtil.getViewId("et_dcl_psw"));
        accountListIcon = (ImageView) findViewById(ResUtil.getViewId("iv_dcl_account_list"));
        forgetPswText = (TextView) findViewById(ResUtil.getViewId("tv_dcl_forget_psw"));
        loginButton = (Button) findViewById(ResUtil.getViewId("bt_dcl_login"));
        registButton = (Button) findViewById(ResUtil.getViewId("bt_dcl_regist"));

        initTop();
        initBottom();

        accountListIcon.setOnClickListener(this);
        forgetPswText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registButton.setOnClickListener(this);
        // The watcher reacts to every change of the username text.
        usernameEdit.addTextChangedListener(usernameWatcher);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1120: 找回密码成功
        if (1120 == resultCode && data != null) {
            String phone = data.getStringExtra("mobile");
            // The recovered mobile becomes the username, and the password field is focused and
            // cleared for re-entry.
            usernameEdit.setText(phone);
            pswEdit.requestFocus();
            pswEdit.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == accountListIcon) {
            // Fast-click guard, so rapid taps do not open several drop-downs.
            if (!ClickUtil.isFastClick()) {
                showAccountDropDown();
            }
        } else if (v == forgetPswText) {
            // Request code 1110; the reply is handled in onActivityResult.
            startActivityForResult(new Intent(this, FindPswActivity.class),
                    1110);
        } else if (v == loginButton) {
            // The same guard keeps rapid taps from sending several login requests.
            if (!ClickUtil.isFastClick()) {
                loginWithPsw();
            }
        } else if (v == registButton) {
            startActivity(new Intent(this, RegistActivity.class));
            // This screen finishes, so registration replaces login rather than stacking on top of
            // it.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId("dialog_common_login"));

        userDao = new LoginDao(this);
        initViews();
    }
}
