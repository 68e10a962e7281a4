/*
 * Process-wide mutable statics shared by the platform code. Only gIsRestartWhenSwitchAccount and
 * screenOrientation have initial values, so the others stay null until assigned; the pay screen
 * checks gSessionObj for null before use.
 */
package com.eltator.mobile.status;

import android.content.Context;
import android.content.pm.ActivityInfo;

/** Tw 平台的全局状态。 */
public class TwBaseInfo {

	public static boolean gIsRestartWhenSwitchAccount = false;
	public static String gAppId;
	public static String gAppKey;
	public static Context gContext;
	public static SessionObj gSessionObj;
	/** 平台界面的屏幕方向（ActivityInfo.SCREEN_ORIENTATION_*） */
	public static int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
}
