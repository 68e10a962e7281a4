/*
 * Two-tab record screen where a RadioGroup of tabs drives a ViewPager holding two RecordFragment
 * pages. The first page has type "xiaofei" and the title 消费记录; the second has type "chongzhi" and
 * the title 充值记录. Checking a tab sets the title and moves the pager to the same position.
 * pageListener is constructed with this activity, registered for page changes in initViews and
 * removed in onDestroy.
 */
package com.obrario.newsdk.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obrario.newsdk.account.ActivityUtil;
import com.obrario.newsdk.account.ResUtil;
import com.obrario.newsdk.adapter.RecordPagerAdapter;
import com.obrario.newsdk.usercenter.RecordFragment;

import java.util.ArrayList;
import java.util.List;

public class RecordActivity extends FragmentActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private ImageView backButton;

	private TextView titleText;

	private TextView backGameText;

	RadioGroup tabGroup;

	private ViewPager pager;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any position other than 0 shows the recharge title. The pager page matches the tab
		// position.
		int index = group.indexOfChild(group.findViewById(checkedId));
		if (index == 0) {
			titleText.setText("消费记录");
		} else {
			titleText.setText("充值记录");
		}
		pager.setCurrentItem(index);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == backGameText) {
			// The back-to-game text closes every activity registered with ActivityUtil, not just this one.
			ActivityUtil.finishAll();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtil.getLayoutId("activity_record"));
		ActivityUtil.addActivity(this);
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		backButton = (ImageView) findViewById(ResUtil.getViewId("iv_htwbbg_back"));
		titleText = (TextView) findViewById(ResUtil.getViewId("tv_htwbbg_title"));
		backGameText = (TextView) findViewById(ResUtil.getViewId("tv_htwbbg_bgame"));
		tabGroup = (RadioGroup) findViewById(ResUtil.getViewId("rg_ar_record"));
		pager = (ViewPager) findViewById(ResUtil.getViewId("vp_ar_record"));

		// The list order must match the tab order, because the tab position is used directly as
		// the page index.
		List<RecordFragment> fragments = createFragments();
		RecordPagerAdapter pageAdapter = new RecordPagerAdapter(
				getSupportFragmentManager(), fragments);
		pager.setAdapter(pageAdapter);
		pager.addOnPageChangeListener(pageListener);
		tabGroup.setOnCheckedChangeListener(this);
		backButton.setOnClickListener(this);
		backGameText.setOnClickListener(this);
		// Checking the first tab after the listener is set fires onCheckedChanged, which sets the
		// consumption title and page 0.
		RadioButton defaultRadio = (RadioButton) tabGroup.getChildAt(0);
		defaultRadio.setChecked(true);
	}

	@Override
	protected void onDestroy() {
		if (null != pageListener) {
			pager.removeOnPageChangeListener(pageListener);
		}
		super.onDestroy();
	}

	/**
	 * 创建两个fragment
	 */
	private List<RecordFragment> createFragments() {
		List<RecordFragment> fragments = new ArrayList<RecordFragment>();
		for (int i = 0; i < 2; i++) {
			Bundle bundle = new Bundle();
			String way = null;
			// Pass 0 makes the consumption fragment and pass 1 makes the recharge fragment.
			if (i == 0) {
				way = "xiaofei";
			} else {
				way = "chongzhi";
			}
			bundle.putString("type", way);
			RecordFragment recordFragment = RecordFragment.newInstance(bundle);
			fragments.add(recordFragment);
		}
		return fragments;
	}

	private ViewPager.OnPageChangeListener pageListener = new RecordPageChangeListener(this);
	
}
