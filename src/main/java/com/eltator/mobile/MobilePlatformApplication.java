/*
 * Records the running Application in a static field during onCreate, so platform code can reach it
 * through getApp.
 */
package com.eltator.mobile;

import android.app.Application;

/**
 * 宿主可把它作为应用类（manifest 的 application android:name）；getApp 取得该实例，未使用时为 null。
 */
public class MobilePlatformApplication extends Application {

	private static MobilePlatformApplication app;

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
	}

	public static MobilePlatformApplication getApp() {
		return app;
	}
}
