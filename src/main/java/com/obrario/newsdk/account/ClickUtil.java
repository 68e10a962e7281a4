/*
 * Global click debounce: a call within 500 ms of the last accepted click returns true and does not
 * move the window. E.g. calls at t, t+300 and t+600 ms return false, true, false. The state is
 * static, so all buttons share one window.
 */
package com.obrario.newsdk.account;

/**
 * 防止按钮被连续点击
 */
public class ClickUtil {
    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;

    /**
     * @return true 表示距上次点击太近，本次点击应忽略
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
