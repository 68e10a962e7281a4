/*
 * Registration screen with two modes chosen by a RadioGroup: phone fast registration, and account
 * registration with a username and password. initViews fills in a random username and password and
 * the device phone number, then checks the first tab, which puts registType into phone mode. The
 * register button checks the fields of the active mode and calls RequestManager with
 * registCallback. The one-key text registers a fresh random account with no callback. Back, the
 * close icon and the back-to-login text all open CommonLoginActivity and finish this screen.
 */
package com.obrario.newsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obrario.newsdk.account.ClickUtil;
import com.obrario.newsdk.account.PhoneUtil;
import com.obrario.newsdk.account.RequestManager;
import com.obrario.newsdk.account.ResUtil;
import com.obrario.newsdk.account.ToastUtil;
import com.obrario.newsdk.interf.OperateCallback;
import com.obrario.newsdk.widget.CheckCodeDialog;

import java.security.SecureRandom;
import java.util.Random;

public class RegistActivity extends Activity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	/**
	 * ACCOUNT_REGIST and PHONE_REGIST are the only values onCheckedChanged gives registType; it is
	 * -1 until a tab is checked.
	 */
	private static final int ACCOUNT_REGIST = 111;

	private static final int PHONE_REGIST = 11;

	private ImageView logoImage;

	private ImageView deleteButton;

	// 快速注册
	private LinearLayout phoneRegistLayout;

	private EditText phoneEdit;

	// 账号注册
	private LinearLayout accountLayout;

	// 用户名
	private EditText usernameEdit;

	// 随机账号
	private TextView randomAccountText;

	// 密码
	private EditText passwordEdit;

	// 进入游戏按钮
	private Button registButton;

	// 返回登录
	private TextView backLoginText;

	// 一键游戏
	private TextView oneKeyText;

	// 注册类型 111-账号注册，11-手机快速注册
	private int registType = -1;

	// 随机账号点击次数
	private int refreshCount;

	CheckCodeDialog checkCodeDialog;
	
	/**
	 * Number the next failed registration gets, from 1; every third failure shows the check-code dialog.
	 */
	int failCount = 1;

	private void initViews() {
		logoImage = (ImageView) findViewById(ResUtil.getViewId("iv_hlwd_logo"));
		deleteButton = (ImageView) findViewById(ResUtil.getViewId("iv_hlwd_delete"));
		RadioGroup registGroup = (RadioGroup) findViewById(ResUtil
				.getViewId("rg_dr"));
		phoneRegistLayout = (LinearLayout) findViewById(ResUtil
				.getViewId("ll_phone_regist"));
		phoneEdit = (EditText) findViewById(ResUtil.getViewId("et_dr_phone"));
		accountLayout = (LinearLayout) findViewById(ResUtil
				.getViewId("ll_account_regist"));
		usernameEdit = (EditText) findViewById(ResUtil
				.getViewId("et_dr_username"));
		randomAccountText = (TextView) findViewById(ResUtil
				.getViewId("tv_dr_random_account"));
		passwordEdit = (EditText) findViewById(ResUtil
				.getViewId("et_dr_psw"));
		registButton = (Button) findViewById(ResUtil
				.getViewId("bt_dr_enter_game"));
		backLoginText = (TextView) findViewById(ResUtil
				.getViewId("tv_dr_back_login"));
		oneKeyText = (TextView) findViewById(ResUtil
				.getViewId("tv_dr_one_key_play"));

		// 设置随机用户名
		String randomAccount = randomUsername();
		usernameEdit.setText(randomAccount);
		// Puts the cursor after the generated name.
		usernameEdit.setSelection(randomAccount.length());
		// 设置随机密码
		String randomPassword = randomPassword();
		passwordEdit.setText(randomPassword);
		logoImage.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		registGroup.setOnCheckedChangeListener(this);
		randomAccountText.setOnClickListener(this);
		registButton.setOnClickListener(this);
		backLoginText.setOnClickListener(this);
		oneKeyText.setOnClickListener(this);
		// 自动填充手机号码
		String phoneNumber = PhoneUtil.getPhoneNumber(this);
		if(!TextUtils.isEmpty(phoneNumber)){
		   // A number reported with the +86 prefix loses those three characters before it fills
		   // the field.
		   if (phoneNumber.startsWith("+86")) {
		      phoneNumber = phoneNumber.substring(3);
		   }
		   phoneEdit.setText(phoneNumber);
		   phoneEdit.setSelection(phoneNumber.length());
		}

		// Checking the first tab after the listener is attached fires onCheckedChanged, which sets
		// registType to PHONE_REGIST.
		RadioButton defaultRadio = (RadioButton) registGroup.getChildAt(0);
		defaultRadio.setChecked(true);
	}

	/**
	 * 快速注册
	 */
	private void registByPhone() {
		String phoneNumber = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phoneNumber)) {
			ToastUtil.showToast("手机号不能为空！");
		} else if (!ToastUtil.isMobileNumber(phoneNumber)) {
			ToastUtil.showToast("请输入正确的手机号！");
		} else {
			RequestManager
					.mobileFastRegister(this, phoneNumber, registCallback);
		}
	}

	/**
	 * 账号注册
	 */
	private void registByAccount() {
		String username = usernameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(username)) {
			ToastUtil.showToast("用户名不能为空！");
		} else if (username.length() < 5 || username.length() > 20) {
			ToastUtil.showToast("用户名为5~20位字符！");
		} else {
			String password = passwordEdit.getText().toString().trim();
			if (TextUtils.isEmpty(password)) {
				ToastUtil.showToast("密码不能为空！");
			} else if (password.length() < 6 || password.length() > 20) {
				ToastUtil.showToast("密码为6~20位字符！");
			} else {
				RequestManager
						.register(this, username, password, registCallback);
			}
		}
	}

	// 注册回调
	private OperateCallback registCallback = new RegistFailedCallback(this);

	/**
	 * 随机的用户名
	 * 
	 */
	private String randomUsername() {
		Random random = new Random();
		// nextInt gives 0 to 999999999, and adding 100000000 gives 100000000 to 1099999999, which
		// is 9 or 10 digits and stays below the int limit. With "kw" in front the name has 11 or
		// 12 characters, which passes the 5-to-20 check.
		int randomNumber = random.nextInt(1000000000) + 100000000;
		return "kw" + randomNumber;
	}

	/**
	 * 随机的账号
	 * 
	 */
	private String randomAccount() {
		Random random = new Random();
		int randomNumber = random.nextInt(1000000000) + 100000000;
		// nextInt(25) adds 0 to 24, so the final letter ranges from 'a' to 'y', as in
		// "U100000000a".
		char randomChar = (char) ('a' + random.nextInt(25));
		return "U" + randomNumber + randomChar;
	}

	/**
	 * 随机的密码
	 * 
	 */
	private String randomPassword() {
		Random random = new SecureRandom();
		// The range is 100000 to 1099999, so the password has 6 or 7 digits and passes the 6-to-20
		// check.
		int randomNumber = random.nextInt(1000000) + 100000;
		return String.valueOf(randomNumber);
	}

	@Override
	public void onBackPressed() {
		// The back key returns to the login screen instead of only closing this one.
		Intent intent = new Intent(this,
				CommonLoginActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int index = group.indexOfChild(group.findViewById(checkedId));
		if (0 == index) {
			registType = PHONE_REGIST;
			accountLayout.setVisibility(View.GONE);
			phoneRegistLayout.setVisibility(View.VISIBLE);
		} else {
			registType = ACCOUNT_REGIST;
			phoneRegistLayout.setVisibility(View.GONE);
			accountLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == logoImage) {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://www.gamesite.example"));
			startActivity(intent);
		} else if (v == deleteButton) {
			Intent intent = new Intent(this,
					CommonLoginActivity.class);
			startActivity(intent);
			finish();
		} else if (v == randomAccountText) {
			// Allows five refreshes; from the sixth tap on, only a toast is shown. The values
			// filled in by initViews are not counted.
			if (5 == refreshCount) {
				ToastUtil.showToast("刷新次数过多！");
			} else {
				refreshCount++;
				String randomAccount = randomUsername();
				usernameEdit.setText(randomAccount);
				usernameEdit.setSelection(randomAccount.length());
				String randomPassword = randomPassword();
				passwordEdit.setText(randomPassword);
			}
		} else if (v == registButton) {
			// Fast repeat taps are dropped so that one tap sends only one registration.
			if (ClickUtil.isFastClick()) {
				return;
			}
			// 点击注册
			if (PHONE_REGIST == registType) { // 快速注册
				registByPhone();
			} else { // 账号注册
				registByAccount();
			}
		} else if (v == backLoginText) { // 点击了返回登录
			Intent intent = new Intent(this,
					CommonLoginActivity.class);
			startActivity(intent);
			finish();
		} else if (v == oneKeyText) { // 一键游戏
			if (ClickUtil.isFastClick()) {
				return;
			}
			// Registers a new random account and password with a null callback, so nothing here
			// handles the reply.
			RequestManager.register(
					this, randomAccount(), randomPassword(), null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtil.getLayoutId("dialog_regist"));
		initViews();
	}

}
