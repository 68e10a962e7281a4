/*
 * Adds nothing to UserCenterPagerAdapter except narrowing the page list to RecordFragment
 * instances.
 */
package com.obrario.newsdk.adapter;

import android.support.v4.app.FragmentManager;

import com.obrario.newsdk.usercenter.RecordFragment;

import java.util.List;

/**
 * 消费记录、充值记录两页.
 */
public class RecordPagerAdapter extends UserCenterPagerAdapter {

	public RecordPagerAdapter(FragmentManager fm, List<RecordFragment> fragments) {
		super(fm, fragments);
	}
}
