/*
 * Shows the stored account for a returning user and logs it in one of two ways, chosen by the
 * loginType extra. For 741, the login button is hidden and a delayed task runs after two seconds.
 * Otherwise, the auto-login row and the spinner are hidden and the button logs in with the saved
 * password. In either mode, tapping the change-account text drops the pending task, cancels
 * loginRequest when it is set, and replaces this screen with CommonLoginActivity.
 */
package com.obrario.newsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrario.newsdk.account.RequestManager;
import com.obrario.newsdk.account.ResUtil;
import com.obrario.newsdk.bean.User;

import org.xutils.common.Callback;

/**
 * 已有账号时的登录界面.
 * <li>loginType 741：最近登录成功，稍后自动登录，可切换账号取消
 * <li>loginType 147：快速登录，点击按钮用保存的密码登录
 */
public class AutoOrQuickLoginActivity extends Activity implements View.OnClickListener {
	/** 自动登录. */
	private static final int AUTO_LOGIN = 741;
	/** 自动登录前的等待时间，用户可在此期间切换账号. */
	private static final long AUTO_LOGIN_DELAY = 2000L;

	/** 要登录的账号. */
	User account;
	/** 自动登录请求，切换账号时取消. */
	Callback.Cancelable loginRequest;
	private ProgressBar loadingBar;
	private TextView accountText;
	private Button loginButton;
	private LinearLayout autoLayout;
	private TextView changeAccountText;

	private Handler handler = new Handler();
	/**
	 * The same Runnable instance is posted and removed, so removeCallbacks can find it.
	 */
	private Runnable autoLoginTask = new AutoLoginTask(this);

	private void initViews() {
		loadingBar = (ProgressBar) findViewById(ResUtil.getViewId("pb_daoql"));
		accountText = (TextView) findViewById(ResUtil.getViewId("tv_daoql_account"));
		loginButton = (Button) findViewById(ResUtil.getViewId("bt_daoql"));
		autoLayout = (LinearLayout) findViewById(ResUtil.getViewId("ll_daoql_auto"));
		changeAccountText = (TextView) findViewById(ResUtil.getViewId("tv_daoql_change_account"));

		accountText.setText(account.getUsername());
		loginButton.setOnClickListener(this);
		changeAccountText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == loginButton) {
			// 快速登录，失败时提示并留在本界面
			RequestManager.loginWithDialog(this, account.getUsername(), account.getPassword(), 0);
		} else if (v == changeAccountText) {
			// 取消自动登录，打开账号密码登录界面
			handler.removeCallbacks(autoLoginTask);
			if (loginRequest != null) {
				loginRequest.cancel();
			}
			startActivity(new Intent(this, CommonLoginActivity.class));
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtil.getLayoutId("dialog_auto_or_quick_login"));
		// The launching intent must carry extras with a User under "user"; without extras,
		// getExtras() is null and this line throws.
		account = (User) getIntent().getExtras().get("user");
		initViews();
		// A missing loginType reads as 0 and so gives the quick-login layout.
		if (AUTO_LOGIN == getIntent().getIntExtra("loginType", 0)) {
			loginButton.setVisibility(View.GONE);
			handler.postDelayed(autoLoginTask, AUTO_LOGIN_DELAY);
		} else {
			autoLayout.setVisibility(View.GONE);
			loadingBar.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		// Removing the task here keeps it from firing after the screen is gone, e.g. when the
		// screen is closed during the two-second wait.
		handler.removeCallbacks(autoLoginTask);
		super.onDestroy();
	}
}
