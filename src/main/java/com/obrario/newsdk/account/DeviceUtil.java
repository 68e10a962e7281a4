/*
 * Reads Settings.Secure ANDROID_ID through the Activity's content resolver, the same value the
 * statistics Util returns.
 */
package com.obrario.newsdk.account;

import android.app.Activity;
import android.provider.Settings;

/**
 * 设备标识
 */
public class DeviceUtil {

    public static String getDeviceId(Activity activity) {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
