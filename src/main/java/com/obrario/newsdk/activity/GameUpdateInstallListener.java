/*
 * Click handler that installs the APK at the path given at construction, then closes the update
 * screen.
 */
package com.obrario.newsdk.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.obrario.newsdk.apputil.AppUtils;

class GameUpdateInstallListener implements OnClickListener {
	private final String filePath;
	final GameUpdateDownloadingActivity activity;

	GameUpdateInstallListener(GameUpdateDownloadingActivity gameUpdateDownloadingActivity, String path) {
		activity = gameUpdateDownloadingActivity;
		filePath = path;
	}

	@Override
	public void onClick(View v) {
		AppUtils.installApk(filePath);
		activity.finish();
	}
}
