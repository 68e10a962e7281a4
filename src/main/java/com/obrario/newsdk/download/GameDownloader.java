/*
 * Starts an xUtils HTTP GET that saves a game APK as gameName plus ".apk" inside
 * SdkConfig.DOWNLOAD_DIR, with resume on, renaming off and fast cancel, and returns the Cancelable
 * so the caller can stop it. Before the request, the name is checked by comparing canonical paths,
 * and one resolving outside the download directory throws IllegalArgumentException.
 */
package com.obrario.newsdk.download;

import com.obrario.newsdk.config.SdkConfig;
import com.obrario.newsdk.interf.GameDownloadCallback;
import com.obrario.newsdk.account.LogUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.io.IOException;

/**
 * @description: GameDownload
 */
public class GameDownloader {

	public Callback.Cancelable startDownload(String gameName, String gameUrl, GameDownloadCallback callback) {
		RequestParams params = new RequestParams(gameUrl);
		// 设置强制不带上ssessionid
		params.setUseCookie(false);
		// 开启断点下载
		params.setAutoResume(true);
		// With renaming off the file is written to exactly savePath.
		params.setAutoRename(false);
		// 快速取消
		params.setCancelFast(true);
		// 自定义保存文件路径
		String savePath = SdkConfig.DOWNLOAD_DIR + "/" + gameName + ".apk";
		// Canonical paths resolve ".." and links, so a name such as "../x" lands outside the
		// directory and is rejected; an IOException while resolving is also turned into
		// IllegalArgumentException, before any request is sent.
		try {
			File baseDir = new File(SdkConfig.DOWNLOAD_DIR + "/").getCanonicalFile();
			if (!isInside(baseDir, new File(savePath).getCanonicalFile())) {
				throw new IllegalArgumentException("Invalid game name: " + gameName);
			}
		} catch (IOException e) {
			throw new IllegalArgumentException("Invalid game name: " + gameName, e);
		}
		params.setSaveFilePath(savePath);
		LogUtils.log("GameUpdater", params.toString());
		// 发送请求
		return x.http().get(params, callback);
	}

	/**
	 * Walks up the file's ancestors and returns true when any equals baseDir, so subfolders are
	 * allowed: for base /d, /d/a/g.apk reaches /d and passes, while /e/g.apk visits /e and / and
	 * then stops at null.
	 */
	private static boolean isInside(File baseDir, File file) {
		for (File parent = file.getParentFile(); parent != null; parent = parent.getParentFile()) {
			if (parent.equals(baseDir)) {
				return true;
			}
		}
		return false;
	}
}
