/*
 * Supplies shared wiring for login-style screens: the header's logo and close button, and a footer
 * with the announcement, the site link and the customer-service numbers read from preferences.
 */
package com.obrario.newsdk.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.obrario.newsdk.account.ActivityUtil;
import com.obrario.newsdk.account.PreferenceUtils;
import com.obrario.newsdk.account.RequestManager;
import com.obrario.newsdk.account.ResUtil;
import com.obrario.newsdk.bean.ServeNumbersInfo;

/**
 * 登录类界面的基类：顶部标志/关闭，底部一句话公告、官网链接和客服号码.
 * 子类在 setContentView 之后自己调用 initViews().
 */
public abstract class BaseActivity extends Activity {
	/** 一句话公告. */
	TextView noticeView;

	/** 查找控件并设置监听. */
	protected abstract void initViews();

	/** 窗口样式，在设置布局之后、查找控件之前调用. */
	void initBase() {
		ActivityUtil.applyWindowStyle(this);
	}

	/** 顶部：标志打开官网，关闭按钮结束本界面. */
	void initTop() {
		View logo = findViewById(ResUtil.getViewId("iv_hlwd_logo"));
		// Logo and close button are optional in a layout, so each is null-checked; the site link
		// in initBottom is not, so every layout that uses initBottom needs tv_offical_url.
		if (logo != null) {
			logo.setOnClickListener(new OpenWebsiteClickListener(this));
		}
		View close = findViewById(ResUtil.getViewId("iv_htwd_delete"));
		if (close != null) {
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	/** 标题. */
	void setTitleText(String title) {
		((TextView) findViewById(ResUtil.getViewId("tv_htwd_title"))).setText(title);
	}

	/** 底部：一句话公告、官网链接、客服QQ和微信. */
	void initBottom() {
		noticeView = (TextView) findViewById(ResUtil.getViewId("mtv_foln"));
		// noticeView is assigned before the announcement request goes out to
		// OneLineNoticeCallback.
		RequestManager.getAnnouncement(new OneLineNoticeCallback(this));
		findViewById(ResUtil.getViewId("tv_offical_url")).setOnClickListener(new OpenWebsiteClickListener(this));
		ServeNumbersInfo info = PreferenceUtils.getServeNumbersInfo(this);
		// With no stored service numbers, the QQ and weixin texts keep whatever the layout holds
		// and get no click handler.
		if (info != null) {
			TextView qqText = (TextView) findViewById(ResUtil.getViewId("tv_qw_qq_serve"));
			qqText.setText("客服QQ:" + info.getShowqq());
			qqText.setOnClickListener(new ServeNumberClickListener(this, info));
			TextView weixinText = (TextView) findViewById(ResUtil.getViewId("tv_qw_weixin_serve"));
			weixinText.setText("微信:" + info.getWeixin());
		}
	}
}
