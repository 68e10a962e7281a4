package com.u8.sdk;

/**
 * Stand-in for the host framework's activity callback (not project code): the game's lifecycle is
 * forwarded to it through U8SDK; a plug-in overrides what it needs.
 */
public class ActivityCallbackAdapter {

	public void onBackPressed() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
