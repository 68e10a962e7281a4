/*
 * Binds one recommended-game row and also acts as its download callback: start, progress, success,
 * error and cancel events each re-run refresh, which shows either the game description or the
 * download area. The button's action depends on state: a known packageName launches the game, a
 * finished task installs the file, and no task or a later state starts or resumes the download,
 * going through the adapter's wifi warning when not on wifi.
 */
package com.obrario.newsdk.adapter;

import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrario.newsdk.account.NetworkUtils;
import com.obrario.newsdk.apputil.AppUtils;
import com.obrario.newsdk.bean.RecommendGameInfo;
import com.obrario.newsdk.download.AbstractDownloadCallback;
import com.obrario.newsdk.download.DownloadInfo;
import com.obrario.newsdk.download.DownloadState;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 推荐游戏一行：显示游戏信息和下载进度；按钮下载、继续、安装或打开游戏.
 */
public class GameItemHolder extends AbstractDownloadCallback implements View.OnClickListener {
	final RecommendGameAdapter adapter;
	ImageView icon;
	TextView title;
	LinearLayout gameDesLayout;
	TextView typeAndSize;
	TextView description;
	RelativeLayout downloadLayout;
	ProgressBar progressBar;
	TextView curSize;
	TextView totalSize;
	TextView downloadState;
	Button downloadButton;
	/**
	 * -1 means no position is bound yet, so the first setPosition always counts as a change.
	 */
	private int position = -1;
	/** 游戏安装后的包名，有值时按钮打开游戏. */
	private String packageName;

	public GameItemHolder(RecommendGameAdapter adapter, DownloadInfo task) {
		super(task);
		this.adapter = adapter;
	}

	void initViews() {
		progressBar.setMax(100);
		downloadButton.setOnClickListener(this);
	}

	/** 复用的行换成这个位置的下载（可能为null）. */
	void updateDownloadInfo(DownloadInfo task) {
		// The task lives in the superclass and is read by refresh and onClick; null means this
		// game has no download.
		setTask(task);
	}

	/** 绑定这个位置的游戏. */
	void setPosition(int position) {
		// Rows are reused, so a packageName left from another game is cleared when the position
		// changes; otherwise the row would offer to open that game.
		if (this.position != position) {
			packageName = null;
		}
		this.position = position;
		RecommendGameInfo game = adapter.games.get(position);
		title.setText(game.getTitle());
		x.image().bind(icon, game.getThumb(), adapter.imageOptions);
		typeAndSize.setText(game.getType() + " | " + game.getSize());
		description.setText(game.getDescription());
		refresh();
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/** 按安装和下载状态刷新这一行. */
	public void refresh() {
		// An installed package wins over any download state and shows 打开; with neither a package
		// nor a task, the row shows 下载.
		if (packageName != null || task == null) {
			gameDesLayout.setVisibility(View.VISIBLE);
			downloadLayout.setVisibility(View.GONE);
			downloadButton.setText(packageName != null ? "打开" : "下载");
			return;
		}
		gameDesLayout.setVisibility(View.GONE);
		downloadLayout.setVisibility(View.VISIBLE);
		long length = task.getFileLength();
		curSize.setText(Formatter.formatFileSize(adapter.context, task.getProgress()));
		totalSize.setText(length > 0 ? Formatter.formatFileSize(adapter.context, length) : "");
		// Percent is progress times 100 over length, e.g. 512 of 2048 bytes gives 25; a length of
		// 0 or less shows 0 and a blank total.
		progressBar.setProgress(length > 0 ? (int) (task.getProgress() * 100 / length) : 0);
		switch (task.getState()) {
			case WAITING:
				downloadState.setText("等待中");
				downloadButton.setText("下载中");
				break;
			case STARTED:
				downloadState.setText("下载中");
				downloadButton.setText("下载中");
				break;
			case FINISHED:
				downloadState.setText("下载完成");
				downloadButton.setText("安装");
				break;
			case STOPPED:
				downloadState.setText("已暂停");
				downloadButton.setText("继续");
				break;
			default:
				downloadState.setText("下载失败");
				downloadButton.setText("重试");
				break;
		}
	}

	@Override
	public void onClick(View v) {
		if (packageName != null) {
			AppUtils.launchApp(adapter.context, packageName);
		} else if (task != null && task.getState() == DownloadState.FINISHED) {
			AppUtils.installApk(task.getFileSavePath());
		} else if (task == null || task.getState().getValue() > DownloadState.FINISHED.getValue()) {
			// Only a missing task, or a state whose value exceeds FINISHED's, reaches here; in any
			// other state the click does nothing.
			RecommendGameInfo game = adapter.games.get(position);
			// 非wifi时先提示流量费用
			if (!NetworkUtils.isWifi(adapter.context)) {
				// Off wifi, the row views and the task go to showWifiWarning instead of starting
				// the download here.
				adapter.showWifiWarning(position, gameDesLayout, downloadLayout, game, task, this);
			} else {
				gameDesLayout.setVisibility(View.GONE);
				downloadLayout.setVisibility(View.VISIBLE);
				if (task == null) {
					adapter.startDownload(game, this);
				} else {
					adapter.resumeDownload(task, this);
				}
				// Redraws at once instead of waiting for the first download event.
				refresh();
			}
		}
	}

	@Override
	public void onLoading(long total, long current) {
		refresh();
	}

	@Override
	public void onSuccess(File result) {
		refresh();
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		refresh();
	}

	@Override
	public void onCancelled(Callback.CancelledException cex) {
		refresh();
	}

	@Override
	public void onFinished() {
	}

	@Override
	public void onStarted() {
		refresh();
	}
}
