/*
 * Shows a paged list of recommended games and keeps each row's install state in step with package
 * installs and removals. onCreate loads the first page through RequestManager and registers
 * AppChangeReciver for package add and remove broadcasts. onResume reads the static appName and
 * packageName fields on that receiver class, finds the row with the matching title, and refreshes
 * it if it is on screen. loadNextPage moves the page counter forward and posts for the next eight
 * items, with morePageCallback handling the reply.
 */
package com.obrario.newsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.obrario.newsdk.account.RequestManager;
import com.obrario.newsdk.account.ResUtil;
import com.obrario.newsdk.adapter.GameItemHolder;
import com.obrario.newsdk.adapter.RecommendGameAdapter;
import com.obrario.newsdk.receiver.AppChangeReciver;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RecommendGameActivity extends Activity implements
		View.OnClickListener {

	private ImageView backButton;

	/**
	 * The first page is 1; loadNextPage increments before posting, so its first request asks for
	 * page 2.
	 */
	private int page = 1;

	ListView gameList;

	RecommendGameAdapter gameAdapter;

	View footerView;

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtil.getLayoutId("activity_recommend_game"));
		initViews();
		// 安装广播只送给运行时注册的接收者
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		registerReceiver(appChangeReciver, filter);
	}

	@Override
	protected void onDestroy() {
		// Matches the registration done in onCreate.
		unregisterReceiver(appChangeReciver);
		super.onDestroy();
	}

	private AppChangeReciver appChangeReciver = new AppChangeReciver();

	@Override
	protected void onResume() {
		// Both static values are cleared after use, so one package change refreshes a row only
		// once.
		if (null != AppChangeReciver.appName) {
			int position = gameAdapter
					.indexOfTitle(AppChangeReciver.appName);
			AppChangeReciver.appName = null;
			// getChildAt takes the visible child index: the row is on screen at its position less the
			// first visible one; a row off screen is bound afresh when it scrolls in.
			View row = gameList.getChildAt(position - gameList.getFirstVisiblePosition());
			if (-1 != position && null != row) {
				GameItemHolder holder = (GameItemHolder) row.getTag();
				// A new package name is passed to the row before refresh.
				if (null != AppChangeReciver.packageName) {
					holder.setPackageName(AppChangeReciver.packageName);
					AppChangeReciver.packageName = null;
				}
				holder.refresh();
			}
		}
		super.onResume();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		backButton = (ImageView) findViewById(ResUtil
				.getViewId("iv_arg_back"));
		gameList = (ListView) findViewById(ResUtil.getViewId("lv_arg"));
		footerView = View.inflate(this, ResUtil.getLayoutId("footer_loading"), null);
		// The footer is added before setAdapter, as ListView requires on older platform versions.
		gameList.addFooterView(footerView);
		gameAdapter = new RecommendGameAdapter(this);
		gameList.setAdapter(gameAdapter);

		backButton.setOnClickListener(this);
		RequestManager.getSpreadGame(firstPageCallback);
	}

	private Callback.CommonCallback<String> firstPageCallback = new RecommendGameLoadCallback(this);

    private Callback.CommonCallback<String> morePageCallback = new RecommendGameMoreCallback(this);

	/**
	 * 加载下一页
	 */
	final void loadNextPage() {
		page++;
		RequestParams params = new RequestParams("http://www.gamesite.example/index.php?m=sdk&c=yxsdk&a=spreadGame");
		// Cookies are turned off for this request.
		params.setUseCookie(false);
		params.addBodyParameter("page", String.valueOf(page));
		params.addBodyParameter("count", "8");
		x.http().post(params, morePageCallback);
	}

	AbsListView.OnScrollListener scrollListener = new RecommendGameScrollListener(this);

}
