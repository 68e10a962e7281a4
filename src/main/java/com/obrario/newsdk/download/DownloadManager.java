/*
 * Keeps one DownloadInfo per URL for the life of the process and at most one running task per URL;
 * a repeated addDownload for a running URL only swaps the UI callback, and a task removes itself
 * through removeTask when it finishes so the URL can be started again.
 */
package com.obrario.newsdk.download;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 推荐游戏的下载管理：每个下载地址一条下载信息（保存在内存中），下载进度转给界面的回调.
 */
public class DownloadManager {
	private static DownloadManager instance;
	private final Map<String, DownloadInfo> downloads = new HashMap<String, DownloadInfo>();
	/** 正在进行的下载. */
	private final Map<String, DownloadTaskCallback> tasks = new HashMap<String, DownloadTaskCallback>();

	private DownloadManager() {
	}

	public static synchronized DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	/**
	 * @return 没有下载过这个地址时为null
	 */
	public DownloadInfo getDownloadInfo(String url) {
		return downloads.get(url);
	}

	/**
	 * 开始或继续下载；地址正在下载时只换成新的回调.
	 */
	public void addDownload(String url, String label, String fileSavePath,
			AbstractDownloadCallback callback) throws DbException {
		// The record survives finished or failed downloads, so a retry reuses the same info.
		DownloadInfo info = downloads.get(url);
		if (info == null) {
			info = new DownloadInfo(url, label, fileSavePath);
			downloads.put(url, info);
		}
		// Tags the callback with this info so DownloadTaskCallback can tell whether the UI row
		// still shows this download.
		callback.setTask(info);
		DownloadTaskCallback task = tasks.get(url);
		if (task != null) {
			task.callback = callback;
			return;
		}
		task = new DownloadTaskCallback(this, info, callback);
		tasks.put(url, task);
		info.setState(DownloadState.WAITING);
		RequestParams params = new RequestParams(url);
		params.setUseCookie(false);
		// 断点续传
		params.setAutoResume(true);
		params.setAutoRename(false);
		params.setCancelFast(true);
		params.setSaveFilePath(info.getFileSavePath());
		// The Cancelable is kept so release() can stop the request.
		task.cancelable = x.http().get(params, task);
	}

	final void removeTask(DownloadInfo info) {
		if (tasks.get(info.getUrl()) != null && tasks.get(info.getUrl()).info == info) {
			tasks.remove(info.getUrl());
		}
	}

	/**
	 * 停止所有正在进行的下载.
	 */
	public void release() {
		// Iterates over a copy so the map can change during cancellation without breaking the
		// loop.
		for (DownloadTaskCallback task : new ArrayList<DownloadTaskCallback>(tasks.values())) {
			task.cancelable.cancel();
		}
		tasks.clear();
	}
}
