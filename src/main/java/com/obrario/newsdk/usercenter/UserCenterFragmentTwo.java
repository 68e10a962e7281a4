/*
 * Second menu page with two items: onCreateView finds them by resource name and sets this fragment
 * as their listener, and onClick either shows a new share dialog or starts ChangePswActivity,
 * depending on which view was tapped.
 */
package com.obrario.newsdk.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrario.newsdk.account.ResUtil;
import com.obrario.newsdk.account.ShareDialog;
import com.obrario.newsdk.activity.ChangePswActivity;

/**
 * 用户中心菜单第二页：分享游戏、修改密码.
 */
public class UserCenterFragmentTwo extends Fragment implements View.OnClickListener {
	private View shareItem;
	private View changePswItem;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(ResUtil.getLayoutId("fragment_user_center_two"), container, false);
		shareItem = view.findViewById(ResUtil.getViewId("tv_fuct_one"));
		changePswItem = view.findViewById(ResUtil.getViewId("tv_fuct_two"));
		shareItem.setOnClickListener(this);
		changePswItem.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Views other than the two items match neither branch and are ignored.
		if (v == shareItem) {
			// A fresh dialog on each tap and no reference kept, so repeated taps show separate
			// dialogs.
			new ShareDialog(getActivity()).show();
		} else if (v == changePswItem) {
			getActivity().startActivity(new Intent(getActivity(), ChangePswActivity.class));
		}
	}
}
