/*
 * Serves fragments straight from the given list and keeps that reference, so page count and order
 * follow the list; FragmentPagerAdapter calls getItem only for pages it has not yet created.
 */
package com.obrario.newsdk.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 用户中心菜单页（交易记录的两页也用它）.
 */
public class UserCenterPagerAdapter extends FragmentPagerAdapter {
	private List<? extends Fragment> fragments;

	public UserCenterPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
