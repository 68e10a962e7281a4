/*
 * Closes the mobile-data warning, then starts or resumes the row's download through the adapter,
 * using the game, holder and optional DownloadInfo captured when the dialog was built.
 */
package com.obrario.newsdk.adapter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obrario.newsdk.bean.RecommendGameInfo;
import com.obrario.newsdk.download.DownloadInfo;

/**
 * 非wifi提示中的继续下载：关闭对话框，显示下载进度，开始或继续下载.
 */
class ConfirmDownloadListener implements View.OnClickListener {
	final RecommendGameAdapter adapter;
	private final AlertDialog dialog;
	private final LinearLayout gameDesLayout;
	private final RelativeLayout downloadLayout;
	private final RecommendGameInfo game;
	private final GameItemHolder holder;
	/** 为null时是新下载，否则继续这个下载. */
	private final DownloadInfo download;

	ConfirmDownloadListener(RecommendGameAdapter adapter, AlertDialog dialog, int position,
			LinearLayout gameDesLayout, RelativeLayout downloadLayout, RecommendGameInfo game,
			GameItemHolder holder, DownloadInfo download) {
		this.adapter = adapter;
		this.dialog = dialog;
		this.gameDesLayout = gameDesLayout;
		this.downloadLayout = downloadLayout;
		this.game = game;
		this.holder = holder;
		this.download = download;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// The description is hidden and the progress area shown before the call, so the row
		// switches to its download view at once.
		gameDesLayout.setVisibility(View.GONE);
		downloadLayout.setVisibility(View.VISIBLE);
		// A null download means nothing was fetched yet for this game, so startDownload begins one
		// with the holder passed along.
		if (download == null) {
			adapter.startDownload(game, holder);
		} else {
			adapter.resumeDownload(download, holder);
		}
	}
}
