package com.obrario.newsdk.interf;

import org.xutils.common.Callback;

import java.io.File;

/**
 * 游戏安装包下载进度回调
 */
public abstract class GameDownloadCallback implements Callback.ProgressCallback<File> {
}
