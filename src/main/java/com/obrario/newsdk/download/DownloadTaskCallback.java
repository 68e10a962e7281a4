/*
 * Receives xUtils progress events for one download, records each of them into the shared
 * DownloadInfo first, then forwards it to the current UI callback only while that callback still
 * points at this info; DownloadManager may replace the callback when the same URL is added again.
 */
package com.obrario.newsdk.download;

import org.xutils.common.Callback;

import java.io.File;

/**
 * 一个下载的进度：记入下载信息，并转给仍显示这个下载的界面回调.
 */
class DownloadTaskCallback implements Callback.ProgressCallback<File> {
	final DownloadManager manager;
	final DownloadInfo info;
	AbstractDownloadCallback callback;
	Callback.Cancelable cancelable;

	DownloadTaskCallback(DownloadManager manager, DownloadInfo info, AbstractDownloadCallback callback) {
		this.manager = manager;
		this.info = info;
		this.callback = callback;
	}

	/** 界面行可能已复用给别的游戏. */
	private boolean attached() {
		// False once the callback has been rebound, e.g. to the info of another URL.
		return callback != null && callback.getTask() == info;
	}

	@Override
	public void onWaiting() {
		info.setState(DownloadState.WAITING);
	}

	@Override
	public void onStarted() {
		info.setState(DownloadState.STARTED);
		if (attached()) {
			callback.onStarted();
		}
	}

	@Override
	public void onLoading(long total, long current, boolean isDownloading) {
		info.setState(DownloadState.STARTED);
		info.setFileLength(total);
		info.setProgress(current);
		if (attached()) {
			callback.onLoading(total, current);
		}
	}

	@Override
	public void onSuccess(File result) {
		info.setState(DownloadState.FINISHED);
		if (attached()) {
			callback.onSuccess(result);
		}
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		info.setState(DownloadState.ERROR);
		if (attached()) {
			callback.onError(ex, isOnCallback);
		}
	}

	@Override
	public void onCancelled(CancelledException cex) {
		// A cancel leaves the record STOPPED until addDownload sets it back to WAITING.
		info.setState(DownloadState.STOPPED);
		if (attached()) {
			callback.onCancelled(cex);
		}
	}

	@Override
	public void onFinished() {
		// The task is removed before the UI hears onFinished, so that callback can start the same
		// URL again as a new task.
		manager.removeTask(info);
		if (attached()) {
			callback.onFinished();
		}
	}
}
