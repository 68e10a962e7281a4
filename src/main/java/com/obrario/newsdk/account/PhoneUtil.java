/*
 * Returns the SIM's line-1 number or null. A missing TelephonyManager and a denied permission both
 * give null, and getLine1Number itself may return null or an empty string when no number is
 * stored.
 */
package com.obrario.newsdk.account;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 读取本机手机号（未授权或无卡时为null）
 */
public class PhoneUtil {

    public static String getPhoneNumber(Activity activity) {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // SecurityException from a missing phone permission is caught below and turned into
            // null.
            return tm == null ? null : tm.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }
}
