/*
 * When the FAQ page starts a download, logs the request details and hands the URL to another app
 * through an ACTION_VIEW intent, instead of downloading within the page.
 */
package com.obrario.newsdk.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.obrario.newsdk.account.LogUtils;

class FaqDownloadListener implements DownloadListener {

	final FAQActivity activity;

	FaqDownloadListener(FAQActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		LogUtils.log("FAQActivity", "url=" + url);
		LogUtils.log("FAQActivity", "userAgent=" + userAgent);
		LogUtils.log("FAQActivity", "contentDisposition=" + contentDisposition);
		LogUtils.log("FAQActivity", "mimetype=" + mimetype);
		LogUtils.log("FAQActivity", "contentLength=" + contentLength);

		// Content length, MIME type and disposition are only logged; the receiving app gets just
		// the URL.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		this.activity.startActivity(intent);
	}

}
