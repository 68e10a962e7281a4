package com.obrario.newsdk.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.obrario.newsdk.account.LogUtil;

/**
 * WebView downloads are handed to an external app through ACTION_VIEW instead of being fetched in
 * place. The other parameters are only logged.
 */
class FaqDownloadListener implements DownloadListener {

	final FAQActivity activity;

	FaqDownloadListener(FAQActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		LogUtil.log("FAQActivity", "url=" + url);
		LogUtil.log("FAQActivity", "userAgent=" + userAgent);
		LogUtil.log("FAQActivity", "contentDisposition=" + contentDisposition);
		LogUtil.log("FAQActivity", "mimetype=" + mimetype);
		LogUtil.log("FAQActivity", "contentLength=" + contentLength);

		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		this.activity.startActivity(i);
	}

}
