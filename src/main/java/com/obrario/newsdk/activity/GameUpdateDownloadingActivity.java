/*
 * Shows download progress for a game update APK and offers to install it. onCreate reads gameName
 * and updateUrl from the Intent. initViews checks AppConfig.downloadDir for gameName + ".apk": if
 * the file exists, it shows the download as complete with an install button and stops there.
 * Otherwise it starts KWSdkDownloadService, begins the download with downloadCallback, shows a
 * waiting dialog and wires the button to a start listener. onDestroy cancels the download task and
 * stops the service.
 */
package com.obrario.newsdk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrario.newsdk.account.DialogUtil;
import com.obrario.newsdk.account.ResUtil;
import com.obrario.newsdk.config.AppConfig;
import com.obrario.newsdk.interf.GameDownloadCallback;
import com.obrario.newsdk.service.KWSdkDownloadService;

import java.io.File;

import org.xutils.common.Callback;

public class GameUpdateDownloadingActivity extends Activity{
	
	String gameName;
	String updateUrl;
	TextView stateText;
	ProgressBar progressBar;
	TextView progressText;
	TextView fileSizeText;
	Button redownloadButton;
	Dialog waitDialog;
	
	@Override
	protected void onDestroy() {
		// Both are null when the APK already existed, because initViews returned before creating
		// them.
		if(downloadTask != null){
			downloadTask.cancel();
		}
		if(downloadIntent != null){
			stopService(downloadIntent);
		}
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		gameName = intent.getStringExtra("gameName");
		updateUrl = intent.getStringExtra("updateUrl");
		setContentView(ResUtil.getLayoutId("dialog_download"));
		initViews();
	}
	

	private void initViews(){
		
		stateText = (TextView) findViewById(ResUtil.getViewId("tv_dd_state"));
		progressBar = (ProgressBar) findViewById(ResUtil.getViewId("pb_dd"));
		progressText = (TextView) findViewById(ResUtil.getViewId("tv_dd_progress"));
		fileSizeText = (TextView) findViewById(ResUtil.getViewId("tv_dd_file_size"));
		redownloadButton = (Button) findViewById(ResUtil.getViewId("bt_dd_redownload"));
		String filename = AppConfig.downloadDir + "/" + gameName+".apk";
		File file = new File(filename);
		if(file.exists()){
			progressBar.setProgress(100);
			progressText.setText("下载完成");
			// Shows the existing file's size as a human-readable string, for example in KB or MB.
			fileSizeText.setText(Formatter.formatFileSize(this, file.length()));
			redownloadButton.setVisibility(View.VISIBLE);
			redownloadButton.setText("安装");
			// The install listener receives the same full path that was checked above.
			redownloadButton.setOnClickListener(new GameUpdateInstallListener(this,filename));
			return;
		}
		
		// 开启下载服务
		downloadIntent = new Intent(this,KWSdkDownloadService.class);
		startService(downloadIntent);
		// The downloader is reached through a static call and used right after startService,
		// without waiting for the service to be created.
		downloadTask = KWSdkDownloadService.getGameDownloader().startDownload(gameName, updateUrl,downloadCallback);
		waitDialog = DialogUtil.showLoadingDialog(this, "请求中...");
		redownloadButton.setOnClickListener(new GameUpdateStartListener(this));
		
	}
	
	
	GameDownloadCallback downloadCallback = new GameUpdateDownloadCallback(this);


	Callback.Cancelable downloadTask;
	private Intent downloadIntent;


	@Override
	public void onBackPressed() {
		// Back is ignored, so this screen cannot be dismissed with the back key.
		return;
	}
	
	
	
	
}
