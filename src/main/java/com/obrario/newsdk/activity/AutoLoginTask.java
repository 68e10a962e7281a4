/*
 * Logs in with the username and password of the activity's stored account and keeps the value
 * RequestManager.login returns in the activity's loginRequest field.
 */
package com.obrario.newsdk.activity;

import com.obrario.newsdk.account.RequestManager;

class AutoLoginTask implements Runnable {
	final AutoOrQuickLoginActivity activity;

	AutoLoginTask(AutoOrQuickLoginActivity autoOrQuickLoginActivity) {
		activity = autoOrQuickLoginActivity;
	}

	@Override
	public void run() {
		activity.loginRequest = RequestManager.login(activity,
				activity.account.getUsername(),
				activity.account.getPassword(), true);
	}
}
