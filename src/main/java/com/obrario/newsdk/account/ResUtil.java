/*
 * Looks up resource ids by name in the app's own package; each public getter passes a fixed type
 * (layout, id, drawable, style) to getIdentifier.
 */
package com.obrario.newsdk.account;

import android.content.Context;

import org.xutils.x;

/**
 * 按名称查找应用资源id（布局、控件、图片、样式）
 */
public class ResUtil {

    /**
     * Resources.getIdentifier returns 0 for an unknown name, not an exception.
     */
    private static int getIdentifier(String name, String type) {
        Context context = x.app();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getViewId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getDrawableId(String name) {
        return getIdentifier(name, "drawable");
    }

    public static int getStyleId(String name) {
        return getIdentifier(name, "style");
    }
}
