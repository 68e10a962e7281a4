/*
 * Handles each further page requested through RecommendGameScrollListener. A result of 1 appends
 * the games to the adapter and hides the footer. Any other result is treated as the end of the
 * list.
 */
package com.obrario.newsdk.activity;

import android.view.View;

import com.google.gson.Gson;
import com.obrario.newsdk.bean.RecommendGameInfoRes;
import com.obrario.newsdk.account.ToastUtil;

import org.xutils.common.Callback;

class RecommendGameMoreCallback implements Callback.CommonCallback<String> {

    final RecommendGameActivity activity;

    RecommendGameMoreCallback(RecommendGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        RecommendGameInfoRes rcmResult = new Gson().fromJson(result, RecommendGameInfoRes.class);
        if (1 == rcmResult.getResult()) {
            activity.gameAdapter.addGames(rcmResult.getList());
            activity.footerView.setVisibility(View.GONE);
            activity.gameAdapter.notifyDataSetChanged();
        } else {
            activity.footerView.setVisibility(View.GONE);
            // Removing the footer and clearing the scroll listener stops further page requests.
            // They resume only if the listener is set again, as RecommendGameLoadCallback does
            // after a successful first load.
            activity.gameList.removeFooterView(activity.footerView);
            activity.gameList.setOnScrollListener(null);
            ToastUtil.showToast("没有更多数据！");
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // A network error only hides the footer; the listener stays attached, so scrolling to the
        // bottom again retries.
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
