/*
 * Forwards each newly selected menu page index to UserCenterActivity.updatePoints so the indicator
 * follows the ViewPager; scroll and scroll-state events are ignored.
 */
package com.obrario.newsdk.activity;

import android.support.v4.view.ViewPager;

/**
 * 用户中心菜单翻页时更新下方的指示点.
 */
class PointsPageChangeListener implements ViewPager.OnPageChangeListener {

	final UserCenterActivity activity;

	PointsPageChangeListener(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.updatePoints(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
