/*
 * Returns the device's Settings.Secure ANDROID_ID string through the Context's content resolver,
 * with no caching between calls.
 */
package com.eltator.statistics.util;

import android.content.Context;
import android.provider.Settings;

public class Util {

	/** 设备标识（ANDROID_ID） */
	public static String getDeviceParams(Context ctx) {
		return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
