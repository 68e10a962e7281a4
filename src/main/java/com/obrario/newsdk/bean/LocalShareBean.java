/*
 * Immutable description of one share target, built once with all five values and read only through
 * getters; nothing here checks the values, so an app that is not installed is expressed by
 * canShare being false rather than by a null package name.
 */
package com.obrario.newsdk.bean;

/**
 * 分享目标：应用包名、图标、启动的分享页面和显示名；canShare 表示应用已安装
 */
public class LocalShareBean {
    private final String packageName;
    private final int drawableResId;
    private final String launcherActivityName;
    private final String shareName;
    /**
     * Fixed at construction and the bean has no setters, so a changed install state needs a new
     * instance.
     */
    private final boolean canShare;

    public LocalShareBean(String packageName, int drawableResId, String launcherActivityName,
                          String shareName, boolean canShare) {
        this.packageName = packageName;
        this.drawableResId = drawableResId;
        this.launcherActivityName = launcherActivityName;
        this.shareName = shareName;
        this.canShare = canShare;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public int getDrawableResId() {
        return this.drawableResId;
    }

    public String getLauncherActivityName() {
        return this.launcherActivityName;
    }

    public String getShareName() {
        return this.shareName;
    }

    public boolean isCanShare() {
        return this.canShare;
    }
}
