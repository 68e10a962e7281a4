/*
 * Opens the link from a one-line notice in an outside app through ACTION_VIEW, starting it from
 * the activity held by OneLineNoticeCallback.
 */
package com.obrario.newsdk.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obrario.newsdk.account.LogUtils;

class NoticeLinkClickListener implements View.OnClickListener {

	final OneLineNoticeCallback host;

	private final String url;

	NoticeLinkClickListener(OneLineNoticeCallback host, String link) {
		this.host = host;
		this.url = link;
	}

	@Override
	public void onClick(View v) {
		LogUtils.logMessage("一句话公告链接：" + url);
		// Trimming keeps stray spaces around the link out of the parsed URI.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
		host.activity.startActivity(intent);
	}

}
