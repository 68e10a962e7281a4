/*
 * Fills the game gift screen from the server's gift-list reply. On success it hides the loading
 * layout, binds the game icon through xUtils image loading, shows the stored game title and the
 * gift count, and hands the list to the adapter. A failed request or a result other than 1 hides
 * only the progress bar and shows a message in noGiftText.
 */
package com.obrario.newsdk.activity;

import android.view.View;

import com.google.gson.Gson;
import com.obrario.newsdk.account.LogUtils;
import com.obrario.newsdk.account.PreferenceUtils;
import com.obrario.newsdk.bean.GameGiftInfoRes;

import org.xutils.common.Callback;
import org.xutils.x;

class GiftCallback implements Callback.CommonCallback<String> {

	final GameGiftActivity activity;

	GiftCallback(GameGiftActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancelled(Callback.CancelledException cex) {

	}

	@Override
	public void onError(Throwable throwable, boolean isOnCallback) {
		activity.loadingBar.setVisibility(View.GONE);
		activity.noGiftText.setText("加载失败");
		activity.noGiftText.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFinished() {

	}

	@Override
	public void onSuccess(String result) {
		LogUtils.log("GameGiftActivity", "礼包信息：" + result);
		GameGiftInfoRes res = new Gson().fromJson(result,
				GameGiftInfoRes.class);

		if (1 == res.getResult()) {
			activity.loadingLayout.setVisibility(View.GONE);
			x.image().bind(activity.gameIconView, res.getSthumb(),
					activity.imageOptions);
			// The game name comes from preferences under "title", not from the reply.
			String gameName = PreferenceUtils.getString(activity,
					"title");
			activity.gameNameText.setText(gameName);
			activity.totalCountText.setText("共有礼包:" + res.getCount() + "款");
			activity.giftAdapter.setGifts(res.getData());
		} else {
			activity.loadingBar.setVisibility(View.GONE);
			activity.noGiftText.setText("抱歉，暂无礼包");
			activity.noGiftText.setVisibility(View.VISIBLE);
		}
	}

}
