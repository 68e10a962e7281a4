/*
 * Keeps a static list of user-center Activities so they can be closed together, and sizes a window
 * from dimension resources chosen by orientation. init restarts the list from a new first page,
 * addActivity appends pages opened later, and finishAll closes every listed page not already
 * finishing. applyWindowStyle is independent of the list.
 */
package com.obrario.newsdk.account;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心各页面的统一管理与窗口尺寸
 */
public class ActivityUtil {
    /**
     * Holds strong references until init or finishAll clears it; addActivity does not skip
     * duplicates.
     */
    private static final List<Activity> activities = new ArrayList<Activity>();

    /**
     * 以用户中心为起点重新记录页面
     */
    public static void init(Activity activity) {
        // Clearing first drops pages from an earlier chain, so finishAll only affects pages
        // recorded since this call.
        activities.clear();
        activities.add(activity);
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * 关闭记录的所有页面
     */
    public static void finishAll() {
        for (Activity activity : activities) {
            // Pages already finishing are skipped so finish is not called on them again.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared after the loop, so the list always ends empty.
        activities.clear();
    }

    /**
     * 按横竖屏把窗口设为 act_land_* / act_port_* 的尺寸
     */
    public static void applyWindowStyle(Activity activity) {
        Resources res = activity.getResources();
        // E.g. in landscape the lookups are act_land_width and act_land_height in the app's own
        // package.
        String prefix = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? "act_land_" : "act_port_";
        String pkg = activity.getPackageName();
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // getIdentifier returns 0 when the resource is absent, and getDimensionPixelSize then
        // throws Resources.NotFoundException.
        lp.width = res.getDimensionPixelSize(res.getIdentifier(prefix + "width", "dimen", pkg));
        lp.height = res.getDimensionPixelSize(res.getIdentifier(prefix + "height", "dimen", pkg));
        // The changed params only take effect once they are set back on the window.
        activity.getWindow().setAttributes(lp);
    }
}
