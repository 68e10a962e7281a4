/*
 * Immutable holder for the context, app id and app key that twInitSDK passes to
 * TwControlCenter.initial; null values are kept as given.
 */
package com.eltator.mobile.base;

import android.content.Context;

/** 初始化 Tw 平台所需的参数。 */
public class TwAppInfo {

	private final Context ctx;
	private final String appId;
	private final String appKey;

	public TwAppInfo(Context ctx, String appId, String appKey) {
		this.ctx = ctx;
		this.appId = appId;
		this.appKey = appKey;
	}

	public Context getCtx() {
		return ctx;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppKey() {
		return appKey;
	}
}
