/*
 * Shows one record page: onCreateView inflates the layout by resource name, builds an
 * OrderDetailAdapter and at once requests the order list, which OrderListCallback later writes
 * into the package-private view fields. The type argument picks both the adapter mode and the
 * request kind.
 */
package com.obrario.newsdk.usercenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrario.newsdk.account.RequestManager;
import com.obrario.newsdk.account.ResUtil;
import com.obrario.newsdk.adapter.OrderDetailAdapter;

/**
 * 一页订单记录：参数type为"xiaofei"（消费记录）或"chongzhi"（充值记录）.
 */
public class RecordFragment extends Fragment {
	ListView dataList;
	ProgressBar loadingBar;
	TextView noDataText;
	OrderDetailAdapter adapter;

	/**
	 * The bundle should hold a type string; any value other than "xiaofei", including a missing
	 * one, yields the recharge page.
	 */
	public static RecordFragment newInstance(Bundle bundle) {
		RecordFragment fragment = new RecordFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views are found by name through ResUtil, so the layout must keep these exact names.
		View view = inflater.inflate(ResUtil.getLayoutId("fragment_record"), container, false);
		dataList = (ListView) view.findViewById(ResUtil.getViewId("lv_fr_data"));
		loadingBar = (ProgressBar) view.findViewById(ResUtil.getViewId("pb_fr_loading"));
		noDataText = (TextView) view.findViewById(ResUtil.getViewId("tv_fr_no_data"));
		boolean consume = "xiaofei".equals(getArguments().getString("type"));
		// 消费记录按游戏名和快玩币/元显示，充值记录按￥显示
		adapter = new OrderDetailAdapter(getActivity(), consume ? 1212 : 0);
		dataList.setAdapter(adapter);
		// 0: orderlist1（消费）, 1: orderlist（充值）
		RequestManager.getOrderList(consume ? 0 : 1, getActivity(), new OrderListCallback(this));
		return view;
	}
}
