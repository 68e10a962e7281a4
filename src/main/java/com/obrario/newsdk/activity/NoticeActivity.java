/*
 * Shows the notice stored in preferences as a dialog-style screen. The notice type picks one of
 * two layouts: type "1" shows only a picture loaded asynchronously through xUtils, and any other
 * type shows a title, HTML content and an optional details link. When the notice has a URL,
 * tapping the picture or the details link opens it with an ACTION_VIEW intent, and the close or
 * delete button finishes the activity. Each time the activity is destroyed it calls the SDK's
 * suggestBindPhone.
 */
package com.obrario.newsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrario.newsdk.account.LogUtils;
import com.obrario.newsdk.account.PreferenceUtils;
import com.obrario.newsdk.account.ResUtil;
import com.obrario.newsdk.bean.NoticeInfo;
import com.obrario.newsdk.out.KWSdk;

import org.xutils.common.Callback;
import org.xutils.x;

public class NoticeActivity extends Activity implements View.OnClickListener {
	private ImageView pictureView;
	private ImageView closeButton;
	private ImageView deleteButton;
	private TextView detailsView;
	ProgressBar progressBar;
	private NoticeInfo noticeInfo;

	/**
	 * Passed to the xUtils image binder in showNotice, which reports the picture load through it.
	 */
	private Callback.CommonCallback<Drawable> imageCallback = new NoticeImageCallback(this);

	private void showNotice() {

		noticeInfo = PreferenceUtils.getNoticeInfo(this);
		String url = noticeInfo.getUrl();
		// "1".equals is null-safe, so a missing type falls through to the text layout.
		if ("1".equals(noticeInfo.getType())) {
			setContentView(ResUtil.getLayoutId("dialog_notice_only_pic"));
			closeButton = (ImageView) findViewById(ResUtil
					.getViewId("iv_dnop_close"));
			pictureView = (ImageView) findViewById(ResUtil
					.getViewId("iv_dnop_notice_pic"));
			progressBar = (ProgressBar) findViewById(ResUtil
					.getViewId("pb_dnop"));
			x.image().bind(pictureView, noticeInfo.getThumb(), imageCallback);
			closeButton.setOnClickListener(this);
			// The picture is clickable only when a URL exists, so onClick never parses an empty
			// URL from the picture.
			if (!TextUtils.isEmpty(url)) {
				pictureView.setOnClickListener(this);
			}

		} else {
			setContentView(ResUtil.getLayoutId("dialog_notice"));
			deleteButton = (ImageView) findViewById(ResUtil
					.getViewId("iv_htwd_delete"));
			TextView title = (TextView) findViewById(ResUtil
					.getViewId("tv_htwd_title"));
			TextView noticeTitle = (TextView) findViewById(ResUtil
					.getViewId("tv_dn_title"));
			TextView content = (TextView) findViewById(ResUtil
					.getViewId("tv_dn_content"));
			detailsView = (TextView) findViewById(ResUtil
					.getViewId("tv_dn_details"));

			noticeTitle.setText(noticeInfo.getTitle());
			// Content is treated as HTML, and LinkMovementMethod makes any links inside it
			// tappable.
			content.setText(Html.fromHtml(noticeInfo.getContent()));
			content.setMovementMethod(LinkMovementMethod.getInstance());

			title.setText("最新公告");
			deleteButton.setOnClickListener(this);
			// With no URL the details link is removed from the layout entirely, so it can never be
			// clicked.
			if (TextUtils.isEmpty(url)) {
				detailsView.setVisibility(View.GONE);
			} else {
				detailsView.setVisibility(View.VISIBLE);
				detailsView.setOnClickListener(this);
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity; fields that belong to the other layout stay null and
		// never equal a clicked view.
		if (v == closeButton) {
			finish();
			return;
		}
		if (v == deleteButton) {
			finish();
			return;
		}
		if (v == detailsView) {
			LogUtils.debug("NoticeActivity", "跳转的网址为："+noticeInfo.getUrl());
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(noticeInfo
					.getUrl())));
			return;
		}
		if (v == pictureView) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(noticeInfo
					.getUrl())));
			return;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showNotice();
	}
	@Override
	protected void onDestroy() {
		// Runs before super.onDestroy, on every exit path, including the close buttons and the
		// back key.
		KWSdk.getInstance().suggestBindPhone(this);
		super.onDestroy();
	}

}
