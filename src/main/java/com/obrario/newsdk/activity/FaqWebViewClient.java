/*
 * Returns true after loading every requested URL in the same WebView, so no link leaves this view
 * for another app.
 */
package com.obrario.newsdk.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 拦截页面的请求，链接在本页面内打开.
 */
class FaqWebViewClient extends WebViewClient {

	final FAQActivity activity;

	FaqWebViewClient(FAQActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
