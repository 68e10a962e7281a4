/*
 * Checks the tab in tabGroup at the same index as the selected page, so page order and tab order
 * must match and each such child must be a RadioButton.
 */
package com.obrario.newsdk.activity;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

/**
 * 记录翻页时选中对应的选项卡（选项卡再设置标题）.
 */
class RecordPageChangeListener implements ViewPager.OnPageChangeListener {

	final RecordActivity activity;

	RecordPageChangeListener(RecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		((RadioButton) activity.tabGroup.getChildAt(position)).setChecked(true);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
