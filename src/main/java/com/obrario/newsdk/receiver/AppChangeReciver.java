/*
 * Listens for package install and removal broadcasts. On install it takes the package name from
 * the intent data, looks up that app's label through AppUtils, logs both and stores them in the
 * two static fields. On removal it only logs the package name. Any exception raised in either
 * branch is caught and printed.
 */
package com.obrario.newsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obrario.newsdk.apputil.AppUtils;
import com.obrario.newsdk.account.LogUtils;

/**
 * 描述：	 安装或者卸载APP的监听
 */
public class AppChangeReciver extends BroadcastReceiver {

	/**
	 * Static, so the last installed package and its label are shared by every receiver instance;
	 * both stay null until the first install broadcast arrives.
	 */
	public static String packageName = null;
	public static String appName = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {// 接收安装广播
			try {
				LogUtils.log("AppChangeReciver", "全名" + intent.getDataString());
				// The data string is a "package:" URI, so substring(8) drops that eight-character
				// scheme, e.g. "package:com.example.game" gives "com.example.game".
				String packageName=intent.getDataString().substring(8);
				String applicationName=AppUtils.getAppName(context, packageName);
				
				LogUtils.log("AppChangeReciver", "安装了" + packageName + "===" + applicationName);
				AppChangeReciver.packageName=packageName;
				AppChangeReciver.appName=applicationName;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {// 接收卸载广播
			try {
				LogUtils.log("AppChangeReciver", "卸载了" + intent.getDataString().substring(8));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
