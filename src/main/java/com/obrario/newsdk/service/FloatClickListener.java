/*
 * Click handler holding its FloatViewService, whose context is used to start UserCenterActivity on
 * each click.
 */
package com.obrario.newsdk.service;

import android.content.Intent;
import android.view.View;

import com.obrario.newsdk.activity.UserCenterActivity;

/**
 * 点击浮窗打开用户中心.
 */
class FloatClickListener implements View.OnClickListener {
	final FloatViewService service;

	FloatClickListener(FloatViewService service) {
		this.service = service;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(service, UserCenterActivity.class);
		// 从Service启动界面需要新任务栈
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The service is the context here because the listener has none of its own.
		service.startActivity(intent);
	}
}
