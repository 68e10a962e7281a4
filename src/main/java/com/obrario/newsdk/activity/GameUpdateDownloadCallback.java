/*
 * Drives the GameUpdateDownloadingActivity's views from a game-update download. The wait dialog is
 * dismissed when data starts arriving, on error or on a short file. While loading, it shows the
 * file size and a percent. On success it installs the APK unless the file is under 1 KB, which it
 * treats as a bad update address. Error and short-file paths reveal the redownload button, and
 * onStarted hides it again.
 */
package com.obrario.newsdk.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.View;

import com.obrario.newsdk.config.AppConfig;
import com.obrario.newsdk.apputil.AppUtils;
import com.obrario.newsdk.interf.GameDownloadCallback;
import com.obrario.newsdk.account.LogUtils;

import java.io.File;

import org.xutils.common.Callback.CancelledException;

class GameUpdateDownloadCallback extends GameDownloadCallback {
	final GameUpdateDownloadingActivity activity;

	GameUpdateDownloadCallback(GameUpdateDownloadingActivity gameUpdateDownloadingActivity) {
		activity = gameUpdateDownloadingActivity;
	}

	@Override
	public void onCancelled(CancelledException cex) {
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		// Nulled after dismissing, so later callbacks that check it do not dismiss it twice.
		if (activity.waitDialog != null) {
			activity.waitDialog.dismiss();
			activity.waitDialog = null;
		}
		activity.stateText.setText("下载失败");
		activity.redownloadButton.setVisibility(View.VISIBLE);
		LogUtils.log("GameUpdateActivity", ex.toString());
	}

	@Override
	public void onFinished() {
	}

	@Override
	public void onLoading(long totalSize, long currentSize, boolean isDownloading) {
		if (isDownloading) {
			if (activity.waitDialog != null) {
				activity.waitDialog.dismiss();
				activity.waitDialog = null;
			}
			String totalSizeStr = Formatter.formatFileSize(activity,
					totalSize);
			activity.fileSizeText
					.setText("文件大小:" + totalSizeStr);
			// A zero or unknown total gives 0 instead of dividing by zero. Multiplying by 100 in
			// long before dividing keeps small fractions: 3,000,000 of 12,000,000 bytes gives
			// 300,000,000 / 12,000,000 = 25.
			int progress = totalSize > 0 ? (int) (100L * currentSize / totalSize) : 0;
			activity.progressBar.setProgress(progress);
			activity.progressText.setText("已下载:" + progress
					+ "%");
		} else {
			LogUtils.log("还为开始下载...");
		}
	}

	@Override
	public void onStarted() {
		activity.redownloadButton.setVisibility(View.GONE);
		activity.stateText.setText("正在下载中...");
	}

	@Override
	public void onSuccess(File file) {
		// A file below 1024 bytes is deleted and reported as a bad address instead of being
		// installed.
		if (file.length() < 1024) {
			if (activity.waitDialog != null) {
				activity.waitDialog.dismiss();
				activity.waitDialog = null;
			}
			file.delete();
			activity.stateText
					.setText("升级地址异常，请去Funbox官网下载！");
			activity.redownloadButton.setVisibility(View.VISIBLE);
		} else {
			AppUtils.installApk(file.toString());
			// After starting the install, asks the media scanner to rescan the download directory,
			// then closes the screen.
			activity.sendBroadcast(new Intent(
					"android.intent.action.MEDIA_SCANNER_SCAN_FILE",
					Uri.fromFile(new File(AppConfig.downloadPath))));
			activity.finish();
			LogUtils.log("GameUpdateActivity", "KWSdk.getInstance().finishGameAct()");
		}
	}

	@Override
	public void onWaiting() {
	}
}
