/*
 * Holds static paths computed once when the class loads; downloadPath ends up as the same string
 * as downloadDir.
 */
package com.obrario.newsdk.config;

import android.os.Environment;

import org.xutils.x;

/**
 * 应用配置：游戏安装包的下载目录（应用的外部下载目录，安装时经 FileProvider 共享）
 */
public class AppConfig {
    /**
     * Evaluated at class load, so xUtils must be initialized before AppConfig is first touched.
     */
    public static String downloadDir = x.app().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath();
    /**
     * 下载完成后通知媒体扫描的路径，即下载目录
     */
    public static String downloadPath = downloadDir;
}
