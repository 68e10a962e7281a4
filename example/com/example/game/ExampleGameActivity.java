/*
 * Registers itself as the U8SDK singleton's listener and initialises it with APP_ID and a
 * specialid parameter. Every SDK callback then goes through show, which appends to both the public
 * results list and the text view. onClick matches the clicked view by identity to one button and
 * makes that button's single SDK call. The lifecycle and back-key overrides pass each event on to
 * the SDK. ExampleGameRun polls the results list, for example waiting for "result 1 init success"
 * after init.
 */
package com.example.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.u8.sdk.PayParams;
import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.UToken;
import com.u8.sdk.UserExtraData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 示例游戏：界面全部用代码搭建（不需要资源）。启动时通过框架替身 U8SDK 初始化插件，
 * 按钮调用登录、支付、角色数据、注销、退出，并把框架回报的结果记下来显示。
 */
public class ExampleGameActivity extends Activity implements U8SDK.Listener, View.OnClickListener {

	/**
	 * Used for init and also read by ExampleGameRun to build the name of the server setting it
	 * changes.
	 */
	public static final int APP_ID = 1001;
	/** KWSdk 的 appKey（插件参数 specialid） */
	public static final String SPECIAL_ID = "kwkey9665demo";

	/** 游戏收到的结果，按顺序 */
	public final List<String> results = new ArrayList<String>();
	public Button loginButton, payButton, roleButton, logoutButton, exitButton;
	private TextView resultView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		loginButton = addButton(layout, "登录");
		payButton = addButton(layout, "支付 6 元");
		roleButton = addButton(layout, "角色数据");
		logoutButton = addButton(layout, "注销");
		exitButton = addButton(layout, "退出");
		resultView = new TextView(this);
		layout.addView(resultView);
		setContentView(layout);

		// The listener is set before init, so it is already in place when init reports its result
		// through onResult.
		U8SDK.getInstance().setListener(this);
		U8SDK.getInstance().init(this, APP_ID,
				new SDKParams(Collections.singletonMap("specialid", SPECIAL_ID)));
	}

	private Button addButton(LinearLayout layout, String text) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(this);
		layout.addView(button);
		return button;
	}

	@Override
	public void onClick(View v) {
		if (v == loginButton) {
			U8SDK.getInstance().login();
		} else if (v == payButton) {
			// The order id appends the current time in milliseconds, so clicks in different
			// milliseconds get different ids. The amount 6 matches the button label.
			U8SDK.getInstance().pay(new PayParams(6, "60钻石", "order" + System.currentTimeMillis(), "1", "勇者"));
		} else if (v == roleButton) {
			// dataType 3：进入游戏
			U8SDK.getInstance().submitExtraData(new UserExtraData(3, 1, "一区", "r1001", "勇者", "10", 100));
		} else if (v == logoutButton) {
			U8SDK.getInstance().logout();
		} else if (v == exitButton) {
			U8SDK.getInstance().exit();
		}
	}

	private void show(String line) {
		results.add(line);
		resultView.append(line + "\n");
	}

	@Override
	public void onResult(int code, String msg) {
		show("result " + code + " " + msg);
	}

	@Override
	public void onLoginResult(UToken token) {
		show("login userID=" + token.getUserID() + " username=" + token.getUsername() + " token=" + token.getToken());
	}

	@Override
	public void onLogout() {
		show("logout");
	}

	@Override
	public void onBackPressed() {
		// The SDK sees the back key first; the activity handles it itself only when the SDK
		// returns false.
		if (!U8SDK.getInstance().onBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		U8SDK.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		// Pause and destroy notify the SDK before the superclass call, while resume notifies it
		// after.
		U8SDK.getInstance().onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		U8SDK.getInstance().onDestroy();
		super.onDestroy();
	}
}
