/*
 * Base for user-center screens: it registers each screen with ActivityUtil on creation and wires
 * the shared title bar, where back finishes this screen and the back-to-game text gets a
 * BaseCenterClickListener.
 */
package com.obrario.newsdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obrario.newsdk.account.ActivityUtil;
import com.obrario.newsdk.account.ResUtil;

/**
 * 用户中心各界面的基类：标题栏（返回、标题、返回游戏）.
 * 子类先 setContentView，再调用 setTitleText.
 */
public abstract class BaseCenterActivity extends Activity {
	/** 标题. */
	TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 返回游戏时一起关闭
		ActivityUtil.addActivity(this);
	}

	/**
	 * 查找标题栏并设置标题.
	 * @param title 为null时保留布局中的标题
	 */
	void setTitleText(String title) {
		// All three title-bar views must exist in the layout, since none of these lookups is
		// null-checked.
		findViewById(ResUtil.getViewId("iv_htwbbg_back")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleText = (TextView) findViewById(ResUtil.getViewId("tv_htwbbg_title"));
		if (title != null) {
			titleText.setText(title);
		}
		findViewById(ResUtil.getViewId("tv_htwbbg_bgame")).setOnClickListener(new BaseCenterClickListener(this));
	}
}
