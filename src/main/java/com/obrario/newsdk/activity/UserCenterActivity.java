/*
 * Shows the account name, coin balance and coupon count, a two-page fragment pager with dot
 * indicators, a phone-binding entry and a recharge button. Balance and coupons are first read from
 * preferences, then refreshed from the server by refreshBalance, whose reply goes to
 * UserCenterRefreshCallback. The static pendingRefresh flag makes onResume refresh as well.
 * onResume also re-reads the discount rate and bound mobile from preferences each time the screen
 * returns.
 */
package com.obrario.newsdk.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrario.newsdk.adapter.UserCenterPagerAdapter;
import com.obrario.newsdk.usercenter.UserCenterFragmentOne;
import com.obrario.newsdk.usercenter.UserCenterFragmentTwo;
import com.obrario.newsdk.account.ActivityUtil;
import com.obrario.newsdk.account.ClickUtil;
import com.obrario.newsdk.account.DisplayUtil;
import com.obrario.newsdk.account.PreferenceUtils;
import com.obrario.newsdk.account.RequestManager;
import com.obrario.newsdk.account.ResUtil;
import com.obrario.newsdk.widget.ContactServiceDialog;

import org.xutils.common.Callback.CommonCallback;

import java.util.ArrayList;
import java.util.List;

public class UserCenterActivity extends FragmentActivity implements
		OnClickListener {
	private ImageView backButton;
	private TextView backGameView;
	private Button rechargeButton;
	private ViewPager viewPager;
	private TextView bindPhoneView;
	private LinearLayout pointsContainer;
	TextView balanceView;
	ProgressBar balanceLoading;
	ImageView refreshIcon;
	TextView couponCountView;
	ProgressBar couponLoading;
	private CheckBox agreementCheckBox;
	private TextView contactServiceView;
	private TextView officialUrlView;
	private String rate;
	/**
	 * Static, so one value is shared by every instance and outlives any one screen. This class
	 * only ever sets it to true, and while it is true each onResume calls refreshBalance.
	 */
	public static boolean pendingRefresh = false;
	/**
	 * Receives the reply to refreshCouponsAndKwb. It is built once per activity with this
	 * activity.
	 */
	private CommonCallback<String> balanceCallback = new UserCenterRefreshCallback(this);
	private ContactServiceDialog contactDialog;

	private void initViews() {
		backButton = (ImageView) findViewById(ResUtil
				.getViewId("iv_htwbbg_back"));
		TextView title = (TextView) findViewById(ResUtil
				.getViewId("tv_htwbbg_title"));
		backGameView = (TextView) findViewById(ResUtil
				.getViewId("tv_htwbbg_bgame"));
		TextView accountView = (TextView) findViewById(ResUtil
				.getViewId("tv_auc_account"));
		balanceView = (TextView) findViewById(ResUtil
				.getViewId("tv_auc_left_money"));
		balanceLoading = (ProgressBar) findViewById(ResUtil
				.getViewId("pb_auc_kwb_loading"));
		refreshIcon = (ImageView) findViewById(ResUtil
				.getViewId("iv_auc_kwb_update"));
		rechargeButton = (Button) findViewById(ResUtil
				.getViewId("bt_auc_recharge"));
		couponLoading = (ProgressBar) findViewById(ResUtil
				.getViewId("pb_auc_yhq_loading"));
		couponCountView = (TextView) findViewById(ResUtil
				.getViewId("tv_auc_yhq_count"));
		bindPhoneView = (TextView) findViewById(ResUtil
				.getViewId("tv_auc_bind_phone"));
		viewPager = (ViewPager) findViewById(ResUtil
				.getViewId("vp_auc_fgmt_container"));
		pointsContainer = (LinearLayout) findViewById(ResUtil
				.getViewId("ll_auc_points"));
		agreementCheckBox = (CheckBox) findViewById(ResUtil
				.getViewId("cb_auc_al"));
		contactServiceView = (TextView) findViewById(ResUtil
				.getViewId("tv_contact_serve"));
		officialUrlView = (TextView) findViewById(ResUtil
				.getViewId("tv_offical_url"));
		title.setText("Funbox手机游戏");
		// Before any refresh, the values shown come from preferences, with "0" when a key is
		// absent.
		String userName = PreferenceUtils.getString(this, "username");
		String kwb = PreferenceUtils.getStringWithDefault(this, "amount",
				"0");
		String yhq = PreferenceUtils.getStringWithDefault(this, "yhq",
				"0");
		setAmountText(balanceView, kwb, 0);
		setAmountText(couponCountView, yhq, 1);
		// The agreement box starts in its saved state; onClick writes back each change.
		boolean isChecked = PreferenceUtils.isAgreed(this);
		accountView.setText("用户名："+userName);
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new UserCenterFragmentOne());
		fragments.add(new UserCenterFragmentTwo());
		UserCenterPagerAdapter adapter = new UserCenterPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		// Highlights dot 0 to match the pager's first page.
		updatePoints(0);
		agreementCheckBox.setChecked(isChecked);
		backButton.setOnClickListener(this);
		backGameView.setOnClickListener(this);
		refreshIcon.setOnClickListener(this);
		rechargeButton.setOnClickListener(this);
		bindPhoneView.setOnClickListener(this);
		viewPager.addOnPageChangeListener(pageChangeListener);
		agreementCheckBox.setOnClickListener(this);
		contactServiceView.setOnClickListener(this);
		officialUrlView.setOnClickListener(this);
	}

	/**
	 * Walks every child of pointsContainer and gives only the one at position the circle drawable,
	 * the rest circle_gray. With three dots and position 1, dots 0 and 2 turn gray. A position
	 * past the last child leaves all of them gray.
	 */
	final void updatePoints(int position) {
		int childCount = pointsContainer.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = pointsContainer.getChildAt(i);
			if (position == i) {
				child.setBackgroundResource(ResUtil
						.getDrawableId( "circle"));
			} else {
				child.setBackgroundResource(ResUtil
						.getDrawableId( "circle_gray"));
			}
		}
	}

	private void setMobileText(TextView textView, String mobile) {
		//副标题： 手机：xxxxxx
		String text = "手机："+ mobile;
		SpannableStringBuilder ssb = new SpannableStringBuilder(text);
		// 3 is the length of the "手机：" prefix, so the colour span covers just the mobile part. For
		// "未绑定" it spans indices 3 to 6.
		int startIndex = 3;
		int endIndex = startIndex + mobile.length();
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(
				Color.parseColor("#025b93"));
		ssb.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(ssb);
	}

	/**
	 * Type 0 appends the coin unit and any other type the coupon unit. Only the number part,
	 * indices 0 to num.length(), gets the 15dp size and orange colour; the rest stays grey. For
	 * num "25" and type 0, "25" is styled and " 币" stays grey.
	 */
	final void setAmountText(TextView textView, String num, int type) {
		textView.setTextColor(Color.parseColor("#666666"));
		String text;
		if (type == 0) {
			text = num + " 币";
		} else {
			text = num + " 券";
		}
		SpannableStringBuilder ssb = new SpannableStringBuilder(text);
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(
				DisplayUtil.dp2px(this, 15.0F));
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(
				Color.parseColor("#ff7800"));
		ssb.setSpan(sizeSpan, 0, num.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(colorSpan, 0, num.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(ssb);
	}

	// Highlights the indicator dot of the selected page
	OnPageChangeListener pageChangeListener = new PointsPageChangeListener(this);

	/**
	 * Blanks both values and swaps the refresh icon for the two spinners before sending the
	 * request that balanceCallback will receive.
	 */
	private void refreshBalance() {
		balanceView.setText("");
		balanceLoading.setVisibility(View.VISIBLE);
		refreshIcon.setVisibility(View.GONE);
		couponLoading.setVisibility(View.VISIBLE);
		couponCountView.setText("");
		RequestManager.refreshCouponsAndKwb(this, balanceCallback);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == backGameView) {
			finish();
		} else if (v == bindPhoneView) {
			Intent intent = new Intent(this, BindPhoneActivity.class);
			startActivity(intent);
		} else if (v == refreshIcon) {
			// Taps that ClickUtil.isFastClick reports as too quick are ignored. An accepted tap
			// also sets pendingRefresh, so later resumes refresh too.
			if (!ClickUtil.isFastClick()) {
				pendingRefresh = true;
				refreshBalance();
			}
		} else if (v == rechargeButton) {
			RequestManager.activatePay(this);
		} else if (v == agreementCheckBox) {
			// Saves the box's state after the click as the agreement preference that initViews
			// reads.
			PreferenceUtils.setAgreed(this, agreementCheckBox.isChecked());
		} else if (v == contactServiceView) {
			// The dialog is built on first use and reused after that.
			if (contactDialog == null) {
				contactDialog = new ContactServiceDialog(this);
			}
			contactDialog.show();
		} else if (v == officialUrlView) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://www.funbox.example"));
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtil
				.getLayoutId("activity_user_center"));
		ActivityUtil.init(this);
		initViews();
	}

	@Override
	protected void onDestroy() {
		viewPager.removeOnPageChangeListener(pageChangeListener);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Any rate other than "0" is shown on the button: "8" gives "充值(8折)". A missing rate
		// defaults to "0" and shows plain "充值".
		rate = PreferenceUtils.getStringWithDefault(this, "rate", "0");
		if (!"0".equals(rate)) {
			rechargeButton.setText("充值" + "(" + rate + "折)");
		} else {
			rechargeButton.setText("充值");
		}

		// Because the flag is static, even the first onResume after onCreate refreshes if an
		// earlier screen set it.
		if (pendingRefresh) {
			refreshBalance();
		}

		String mobile = PreferenceUtils.getString(this, "mobile");
		// An empty or missing mobile shows the unbound placeholder in the same coloured style as a
		// number.
		if (TextUtils.isEmpty(mobile)) {
			setMobileText(bindPhoneView, "未绑定");
		} else {
			setMobileText(bindPhoneView, mobile);
		}
		super.onResume();
	}
}
