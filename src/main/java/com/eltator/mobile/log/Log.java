/*
 * Messages reach android.util.Log only after setDebugMode has been called; the static switch has
 * no way to turn off again.
 */
package com.eltator.mobile.log;

/** Tw 平台日志：打开调试模式后才输出。 */
public class Log {

	private static boolean debug = false;

	public static void setDebugMode() {
		debug = true;
	}

	public static void i(String tag, String msg) {
		if (debug) {
			android.util.Log.i(tag, msg);
		}
	}
}
