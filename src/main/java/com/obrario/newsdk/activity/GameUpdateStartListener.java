/*
 * Click handler that shows a loading dialog and starts downloading the activity's update URL
 * through the shared game downloader. It keeps the returned task in the activity.
 */
package com.obrario.newsdk.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.obrario.newsdk.service.KWSdkDownloadService;
import com.obrario.newsdk.account.DialogUtil;

class GameUpdateStartListener implements OnClickListener {
	final GameUpdateDownloadingActivity activity;

    GameUpdateStartListener(GameUpdateDownloadingActivity gameUpdateDownloadingActivity) {
    	activity = gameUpdateDownloadingActivity;
	}

	@Override
	public void onClick(View v) {
		// Stored on the activity so the download callback can dismiss it once loading begins or
		// fails.
		activity.waitDialog = DialogUtil.showLoadingDialog(activity, "请求中...");
		activity.downloadTask = KWSdkDownloadService.getGameDownloader().startDownload(activity.gameName, activity.updateUrl,
				activity.downloadCallback);
	}
}
