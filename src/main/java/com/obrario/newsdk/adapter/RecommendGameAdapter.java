/*
 * Lists recommended games with an icon, title, type and size, description, and a download area
 * tied to the DownloadManager from KWSdkDownloadService. For each row, getView looks up any
 * DownloadInfo by the game's download URL and hands it to the row's GameItemHolder. It then passes
 * the holder back to the manager for downloads that have not finished. Package-private helpers
 * start or resume a download or ask for confirmation first. A DbException while adding a download
 * shows a toast instead of propagating.
 */
package com.obrario.newsdk.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrario.newsdk.account.DisplayUtil;
import com.obrario.newsdk.account.ResUtil;
import com.obrario.newsdk.bean.RecommendGameInfo;
import com.obrario.newsdk.config.AppConfig;
import com.obrario.newsdk.download.DownloadInfo;
import com.obrario.newsdk.download.DownloadManager;
import com.obrario.newsdk.download.DownloadState;
import com.obrario.newsdk.service.KWSdkDownloadService;

import java.io.File;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 推荐游戏界面专用数据适配器
 */
public class RecommendGameAdapter extends BaseAdapter {
	List<RecommendGameInfo> games;
	Context context;
	ImageOptions imageOptions;
	/**
	 * Fetched once per adapter, and every row uses this same manager.
	 */
	DownloadManager downloader = KWSdkDownloadService.getDownloadManager();
	public RecommendGameAdapter(Context context) {
		this.context = context;
		// Built once in the constructor: a 70 dp square with a 5 dp corner radius and center-crop
		// scaling, showing the same drawable while loading and on failure.
		imageOptions = new ImageOptions.Builder()
				.setSize(DisplayUtil.dp2px(context, 70), DisplayUtil.dp2px(context, 70))
				.setRadius(DisplayUtil.dp2px(context, 5))
				.setFadeIn(true)
				.setCrop(false)
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.setLoadingDrawableId(ResUtil.getDrawableId("ic_bg_9665game"))
				.setFailureDrawableId(ResUtil.getDrawableId("ic_bg_9665game"))
				.build();
	}
	
	/**
	 * Shows a warning dialog about a non-Wi-Fi network. The cancel button gets a
	 * CancelClickListener. The confirm button gets a ConfirmDownloadListener carrying the row's
	 * position, layouts, game, holder and download, so the choice can be acted on after the dialog
	 * closes.
	 */
	final void showWifiWarning(final int position, final LinearLayout gameDesLayout, final RelativeLayout downloadLayout, final RecommendGameInfo game, final DownloadInfo download, final GameItemHolder holder) {
		final AlertDialog dialog = new AlertDialog.Builder(context, ResUtil.getStyleId("DlgStyle")).show();
		// Back presses and outside touches cannot dismiss the dialog; the user must choose a
		// button.
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		window.setContentView(ResUtil.getLayoutId("dialog_tishi"));
		TextView content = (TextView) window.findViewById(ResUtil.getViewId("tv_dt_content"));
		content.setText("检测到当前非wifi环境，继续下载会产生流量费用！");
		Button cancel = (Button) window.findViewById(ResUtil.getViewId("bt_dt_cancel"));
		cancel.setText("取消");
		Button confirm = (Button) window.findViewById(ResUtil.getViewId("bt_dt_sure"));
		confirm.setText("继续下载");
		cancel.setOnClickListener(new CancelClickListener(this, dialog));
		confirm.setOnClickListener(new ConfirmDownloadListener(this, dialog, position, gameDesLayout, downloadLayout, game, holder, download));
	}
	
	/**
	 * Saves to AppConfig.downloadDir under a file name built from the title, and passes the holder
	 * to addDownload.
	 */
	final void startDownload(RecommendGameInfo game, GameItemHolder holder) {
		try {
			downloader.addDownload(game.getDownurl(), game.getTitle(), AppConfig.downloadDir + "/" + apkFileName(game.getTitle()), holder);
		} catch (DbException e) {
			Toast.makeText(x.app(), "添加下载失败", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Keeps only the last path segment of the title and adds ".apk", so "a/b" gives "b.apk". A
	 * null title becomes "null.apk" through String.valueOf.
	 */
	private static String apkFileName(String title) {
		return new File(String.valueOf(title)).getName() + ".apk";
	}
	
	/**
	 * Reuses the URL, label and path stored in the existing record instead of rebuilding them from
	 * a game.
	 */
	final void resumeDownload(DownloadInfo downloadInfo, GameItemHolder holder) {
		try {
			downloader.addDownload(downloadInfo.getUrl(), downloadInfo.getLabel(), downloadInfo.getFileSavePath(), holder);
		} catch (DbException e) {
			Toast.makeText(x.app(), "添加下载失败", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Searches for an exact title match and returns the first one. It returns -1 when the list is
	 * null or empty, or when no title matches.
	 */
	public int indexOfTitle(String title) {
		if (games != null && games.size() > 0) {
			for (int i = 0; i < games.size(); i++) {
				if (games.get(i).getTitle().equals(title)) {
					return i;
				}
			}
		}
		return -1;
	}
	
	/**
	 * This does not refresh the list; the caller must call notifyDataSetChanged.
	 */
	public void setGames(List<RecommendGameInfo> games) {
		this.games = games;
	}
	
	/**
	 * This appends to the current list, so setGames must first have set a list that accepts
	 * additions. A null or empty argument is ignored.
	 */
	public void addGames(List<RecommendGameInfo> games) {
		if (games != null && games.size() > 0) {
			this.games.addAll(games);
		}
	}

	@Override
	public int getCount() {
		return games == null ? 0 : games.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RecommendGameInfo info = games.get(position);
		// The download is looked up before the view is chosen, so a recycled holder gets this
		// row's download and not the one it showed last.
		DownloadInfo download = downloader.getDownloadInfo(info.getDownurl());
		GameItemHolder holder = null;
		if (convertView == null) {
			// A new holder gets the download in its constructor and sets up its views in
			// initViews. A recycled holder gets it through updateDownloadInfo.
			holder = new GameItemHolder(this, download);
			convertView = View.inflate(context, ResUtil.getLayoutId("item_rec_game"), null);
			holder.icon = (ImageView) convertView.findViewById(ResUtil.getViewId("iv_irg_icon"));
			holder.title = (TextView) convertView.findViewById(ResUtil.getViewId("tv_irg_title"));
			holder.gameDesLayout = (LinearLayout) convertView.findViewById(ResUtil.getViewId("ll_irg_game_des"));
			holder.typeAndSize = (TextView) convertView.findViewById(ResUtil.getViewId("tv_irg_type_and_size"));
			holder.description = (TextView) convertView.findViewById(ResUtil.getViewId("tv_irg_des"));
			holder.downloadLayout = (RelativeLayout) convertView.findViewById(ResUtil.getViewId("rl_irg_download"));
			holder.progressBar = (ProgressBar) convertView.findViewById(ResUtil.getViewId("pb_irg_progress"));
			holder.curSize = (TextView) convertView.findViewById(ResUtil.getViewId("tv_irg_cur_size"));
			holder.totalSize = (TextView) convertView.findViewById(ResUtil.getViewId("tv_irg_total_size"));
			holder.downloadState = (TextView) convertView.findViewById(ResUtil.getViewId("tv_irg_download_state"));
			holder.downloadButton = (Button) convertView.findViewById(ResUtil.getViewId("bt_irg_download"));
			
			convertView.setTag(holder);
			holder.initViews();
		} else {
			holder = (GameItemHolder) convertView.getTag();
			holder.updateDownloadInfo(download);
		}
		// The position is set on every bind, so the holder tracks the row it shows now.
		holder.setPosition(position);
		// re-attach the holder to any download that has not finished yet
		if (download != null && download.getState().getValue() < DownloadState.FINISHED.getValue()) {
			try {
				downloader.addDownload(download.getUrl(), download.getLabel(), download.getFileSavePath(), holder);
			} catch (DbException e) {
				Toast.makeText(x.app(), "添加下载失败", Toast.LENGTH_LONG).show();
			}
		}
		return convertView;
	}
	
}
