/*
 * Handles the first page of the recommended-game list. A result of 1 replaces the adapter's games,
 * hides the loading footer and refreshes the list. Any other result leaves everything unchanged,
 * the footer included. A network error hides the footer and shows a toast.
 */
package com.obrario.newsdk.activity;

import android.view.View;

import com.google.gson.Gson;
import com.obrario.newsdk.bean.RecommendGameInfoRes;
import com.obrario.newsdk.account.ToastUtil;

import org.xutils.common.Callback;

class RecommendGameLoadCallback implements Callback.CommonCallback<String> {

    final RecommendGameActivity activity;

    RecommendGameLoadCallback(RecommendGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        RecommendGameInfoRes gameResult = new Gson().fromJson(result, RecommendGameInfoRes.class);
        if (1 == gameResult.getResult()) {
            // The paging listener is attached only once a first page has loaded, so
            // RecommendGameScrollListener does not start loading further pages from here before
            // that.
            activity.gameList.setOnScrollListener(activity.scrollListener);
            // setGames is used here, while RecommendGameMoreCallback uses addGames; a first load
            // replaces the list rather than appending to it.
            activity.gameAdapter.setGames(gameResult.getList());
            activity.footerView.setVisibility(View.GONE);
            activity.gameAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        activity.footerView.setVisibility(View.GONE);
        ToastUtil.showToast("网络异常！");
    }

    @Override
    public void onCancelled(CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }

}
