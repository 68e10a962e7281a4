/*
 * Fills the account drop-down from a list of stored users, reusing recycled row views and setting
 * every field on each call so that a reused row never keeps another account's text.
 */
package com.obrario.newsdk.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrario.newsdk.account.ResUtil;
import com.obrario.newsdk.bean.User;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 登录界面的账号下拉列表：账号、最近登录的游戏和时间.
 */
public class UserListAdapter extends BaseAdapter {
	private final Activity activity;
	private final List<User> users;

	public UserListAdapter(Activity activity, List<User> users) {
		this.activity = activity;
		this.users = users;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public User getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(activity, ResUtil.getLayoutId("item_choose"), null);
		}
		User user = users.get(position);
		((TextView) convertView.findViewById(ResUtil.getViewId("tv_choose_user"))).setText(user.getUsername());
		((TextView) convertView.findViewById(ResUtil.getViewId("tv_ic_recent_game")))
				.setText(user.getGamename() == null ? "" : user.getGamename());
		// 登录时间为毫秒数的字符串
		String time = "";
		// logintime holds epoch milliseconds as text; empty or null leaves the time blank, and
		// text that is not a number makes Long.parseLong throw.
		if (!TextUtils.isEmpty(user.getLogintime())) {
			// Locale.CHINA sets only the locale; the device's default time zone still applies.
			time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
					.format(new Date(Long.parseLong(user.getLogintime())));
		}
		((TextView) convertView.findViewById(ResUtil.getViewId("tv_ic_login_time"))).setText(time);
		return convertView;
	}
}
