/*
 * Mirrors WebView load progress on FAQActivity's progressBar: values below 100 show and set the
 * bar, and 100 hides it, so activity.progressBar must be assigned before any page loads.
 */
package com.obrario.newsdk.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页加载进度显示在进度条上，加载完隐藏.
 */
class FaqWebChromeClient extends WebChromeClient {

	final FAQActivity activity;

	FaqWebChromeClient(FAQActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			activity.progressBar.setVisibility(View.GONE);
		} else {
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.progressBar.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}
}
