/*
 * First menu page: onCreateView finds eight items by resource name and routes every click to
 * onClick, which maps the tapped view to an activity; onResume re-requests the message list each
 * time so UnreadCountCallback can refresh the badge.
 */
package com.obrario.newsdk.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrario.newsdk.account.RequestManager;
import com.obrario.newsdk.account.ResUtil;
import com.obrario.newsdk.activity.FAQActivity;
import com.obrario.newsdk.activity.GameGiftActivity;
import com.obrario.newsdk.activity.MyMsgActivity;
import com.obrario.newsdk.activity.RecommendGameActivity;
import com.obrario.newsdk.activity.RecordActivity;

import org.xutils.common.Callback;

/**
 * 用户中心菜单第一页：消息（未读数）、记录、礼包、游戏活动、常见问题、六块返、最新开服、推荐游戏.
 */
public class UserCenterFragmentOne extends Fragment implements View.OnClickListener {
	private View messageItem;
	private View recordItem;
	private View giftItem;
	private View activityItem;
	private View faqItem;
	private View rebateItem;
	private View newServerItem;
	private View gameItem;
	/** 未读消息数. */
	TextView unreadCountText;
	/**
	 * One callback is created with the fragment and reused for every onResume request; it reaches
	 * unreadCountText directly, which is why that field is package-private.
	 */
	private Callback.CommonCallback<String> unreadCallback = new UnreadCountCallback(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(ResUtil.getLayoutId("fragment_user_center_one"), container, false);
		messageItem = view.findViewById(ResUtil.getViewId("fl_auc_one"));
		// Found here before any request is made, since onResume follows onCreateView and the
		// callback writes to this view.
		unreadCountText = (TextView) view.findViewById(ResUtil.getViewId("tv_auc_un_read_msg_count"));
		recordItem = view.findViewById(ResUtil.getViewId("tv_auc_two"));
		giftItem = view.findViewById(ResUtil.getViewId("tv_auc_three"));
		activityItem = view.findViewById(ResUtil.getViewId("tv_auc_four"));
		faqItem = view.findViewById(ResUtil.getViewId("tv_auc_five"));
		rebateItem = view.findViewById(ResUtil.getViewId("tv_auc_six"));
		newServerItem = view.findViewById(ResUtil.getViewId("fl_auc_seven"));
		gameItem = view.findViewById(ResUtil.getViewId("tv_auc_eight"));
		// All eight items share this fragment as listener; onClick tells them apart by reference.
		messageItem.setOnClickListener(this);
		recordItem.setOnClickListener(this);
		giftItem.setOnClickListener(this);
		activityItem.setOnClickListener(this);
		faqItem.setOnClickListener(this);
		rebateItem.setOnClickListener(this);
		newServerItem.setOnClickListener(this);
		gameItem.setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 每次回到用户中心都更新未读数
		RequestManager.getUnreadMessages(getActivity(), unreadCallback);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Views are compared by identity; any view not matched by an earlier branch falls through
		// to FAQActivity.
		if (v == messageItem) {
			intent = new Intent(getActivity(), MyMsgActivity.class);
		} else if (v == recordItem) {
			intent = new Intent(getActivity(), RecordActivity.class);
		} else if (v == giftItem) {
			intent = new Intent(getActivity(), GameGiftActivity.class);
		} else if (v == gameItem) {
			intent = new Intent(getActivity(), RecommendGameActivity.class);
		} else {
			// 网页类：1游戏活动 2常见问题 3六块返 4最新开服
			intent = new Intent(getActivity(), FAQActivity.class);
			// The extra tells FAQActivity which page to open, e.g. tapping the FAQ item sends
			// from=2.
			if (v == activityItem) {
				intent.putExtra("from", 1);
			} else if (v == faqItem) {
				intent.putExtra("from", 2);
			} else if (v == rebateItem) {
				intent.putExtra("from", 3);
			} else {
				// Reached for newServerItem and for any view not matched above.
				intent.putExtra("from", 4);
			}
		}
		// Every branch assigns intent, so it is always set at this point.
		getActivity().startActivity(intent);
	}
}
