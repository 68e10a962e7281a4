/*
 * Download service that owns a process-wide GameDownloader and DownloadManager held in static
 * fields. getDownloadManager first starts this service through the xUtils application context if
 * ActivityManager does not list it as running. It then fetches DownloadManager.getInstance once
 * and caches it. When the service is destroyed the cached manager is released. The service cannot
 * be bound.
 */
package com.obrario.newsdk.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.obrario.newsdk.account.LogUtils;
import com.obrario.newsdk.download.DownloadManager;
import com.obrario.newsdk.download.GameDownloader;

import java.util.Iterator;
import java.util.List;

import org.xutils.x;

/**
 * 文件名：	KWSdkDownloadService.java
 * 描述：	SDK专用的游戏下载服务
 */
public class KWSdkDownloadService extends Service {

	public  KWSdkDownloadService() {
		super();
	}

	private static GameDownloader gameDownloader;

	private static DownloadManager downloadManager;

	/**
	 * 获取游戏下载器
	 */
	public static GameDownloader getGameDownloader() {
		// Created lazily on first request and then reused; this getter does not start the service.
		if (gameDownloader == null) {
			gameDownloader = new GameDownloader();
		}
		return gameDownloader;
	}

	/**
	 * 获取下载管理器，服务未运行时先启动服务
	 */
	public static DownloadManager getDownloadManager() {
		if (!isServiceRunning()) {
			// startService is asynchronous, so the manager below is returned right away, possibly
			// before the service is running.
			x.app().startService(new Intent(x.app(), KWSdkDownloadService.class));
			LogUtils.log("KWSdkDownloadService", "开启服务了？");
		}
		if (downloadManager == null) {
			downloadManager = DownloadManager.getInstance();
		}
		return downloadManager;
	}

	/**
	 * 判断下载服务是否存活
	 */
	public static boolean isServiceRunning() {
		boolean isRunning = false;

		ActivityManager activityManager = (ActivityManager) x.app().getSystemService(android.content.Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service. On newer Android releases this call
		// only reports the caller's own services, which still covers this one.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
		if (serviceList == null || serviceList.size() == 0) {
			return false;
		}

		Iterator<ActivityManager.RunningServiceInfo> iterator = serviceList.iterator();
		while (iterator.hasNext()) {
			ActivityManager.RunningServiceInfo runningServiceInfo = iterator.next();
			String className = runningServiceInfo.service.getClassName();
			// Matched by fully qualified class name, so a same-named class in another package does
			// not count.
			if (className.equals(KWSdkDownloadService.class.getName())) {
				isRunning = true;
				break;
			}
		}

		return isRunning;
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		if (downloadManager != null) {
			// Only releases a manager that getDownloadManager actually created.
			downloadManager.release();
		}
		super.onDestroy();
	}
}
