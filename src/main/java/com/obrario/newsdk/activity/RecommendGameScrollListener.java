/*
 * Starts loading the next recommended-game page when the list reaches its bottom. It shows the
 * footer and calls the activity's loadNextPage, whose reply RecommendGameMoreCallback handles.
 */
package com.obrario.newsdk.activity;

import android.view.View;
import android.widget.AbsListView;

import com.obrario.newsdk.account.LogUtils;

class RecommendGameScrollListener implements AbsListView.OnScrollListener {

    final RecommendGameActivity activity;

    RecommendGameScrollListener(RecommendGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Checked on each scroll-state change, not on every scroll step. Bottom means the last
        // visible position equals getCount() - 1; for example, 20 rows give position 19.
        if (activity.gameList.getLastVisiblePosition() == activity.gameList.getCount() - 1) {
            LogUtils.debug("RecommendGameActivity", "滑到了底部");
            activity.footerView.setVisibility(View.VISIBLE);
            activity.loadNextPage();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }
}
