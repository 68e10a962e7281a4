/*
 * Routes messages to android.util.Log behind a static isDebug switch. debug, info, log and print
 * output only when the switch is true, while error always writes. The single-argument forms use
 * the fixed TAG.
 */
package com.obrario.newsdk.account;

import android.util.Log;

/**
 * 日志输出，isDebug 为 false 时只输出错误日志
 */
public class LogUtils {
    private static final String TAG = "KWSdk";

    /**
     * Public and static, so setDebug or a direct assignment changes logging for the whole process;
     * off by default.
     */
    public static boolean isDebug = false;

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void debug(String tag, String msg) {
        if (isDebug) {
            // String.valueOf turns a null msg into "null" before it reaches Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void info(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void log(String tag, String msg) {
        if (isDebug) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    /**
     * Produces the same output as log(msg).
     */
    public static void logMessage(String msg) {
        log(TAG, msg);
    }

    public static void print(String msg) {
        if (isDebug) {
            // Goes to System.out rather than the Android log, without a tag.
            System.out.println(msg);
        }
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        error(TAG, msg);
    }
}
