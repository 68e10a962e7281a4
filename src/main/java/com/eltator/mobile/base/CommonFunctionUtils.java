/*
 * Static helpers shared by the Tw code: null-tolerant dialog cancelling, emulator detection from
 * Build fields, and reading manifest meta-data, on which getAgentId and getPlaceId rely.
 */
package com.eltator.mobile.base;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class CommonFunctionUtils {

	public static void cancelDialog(Dialog dialog) {
		if (dialog != null) {
			dialog.cancel();
		}
	}

	/** 渠道号：应用 meta-data ELTATOR_AGENT_ID */
	public static String getAgentId(Context ctx) {
		return getMetaValue(ctx, "ELTATOR_AGENT_ID");
	}

	/** 推广位：应用 meta-data ELTATOR_PLACE_ID */
	public static String getPlaceId(Context ctx) {
		return getMetaValue(ctx, "ELTATOR_PLACE_ID");
	}

	public static boolean isEmulator(Context ctx) {
		// True if any one of the four Build checks matches, for example a fingerprint containing
		// robolectric.
		return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("robolectric")
				|| Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for");
	}

	/** 应用 meta-data 的值（数字也按文字返回），没有时为 null */
	public static String getMetaValue(Context ctx, String key) {
		try {
			// A failed lookup of the app's own package gives null, just like a missing key.
			ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA);
			Object value = info.metaData == null ? null : info.metaData.get(key);
			// String.valueOf turns meta-data stored as an integer, for example 1001, into "1001".
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
