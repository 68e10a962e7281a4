/*
 * Shows an order-payment screen that splits an order price between voucher credit (lkf), coupon
 * balance (yhq), kwb balance and an external payment channel, then submits the payment. onCreate
 * reads the order and balances from the launching Intent. initViews parses those values into int
 * fields, hides rows and radio buttons according to the amounts and the channel flags from
 * PreferenceUtils, and checks a default channel. A click on the pay button runs submitOrder, which
 * pays entirely from balances through RequestManager.payWithKwb or creates an external order
 * through RequestManager.createOrder. The replies go to callback objects built with this activity.
 * Package-visible state such as usedCoupon, delayElapsed, replyReceived, payHandler and
 * progressDialog is set here for those objects and for onActivityResult.
 */
package com.obrario.newsdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.obrario.newsdk.account.DialogUtil;
import com.obrario.newsdk.account.ClickUtil;
import com.obrario.newsdk.account.PreferenceUtils;
import com.obrario.newsdk.account.RequestManager;
import com.obrario.newsdk.account.ResUtil;
import com.obrario.newsdk.account.ToastUtil;
import com.obrario.newsdk.bean.PayMsgInfo;
import com.obrario.newsdk.out.KWSdk;

import org.xutils.common.Callback;

public class GamePayActivity extends Activity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	/**
	 * Set whenever coupon or kwb balance goes into a payment. After a successful channel result,
	 * onActivityResult clears it and sets UserCenterActivity.pendingRefresh.
	 */
	boolean usedCoupon;
	// 是否开启威富通支付
	private boolean wftEnabled;
	// 是否有银联支付权限
	private boolean yinlianEnabled;
	// 是否有微信支付权限
	private boolean weixinEnabled;
	// 是否有支付宝支付权限
	private boolean alipayEnabled;
	// 默认支付方式
	private int defaultPayIndex;
	// 代表充值价格折扣
	private String discountRate;
	// 订单价格
	private int orderPriceValue;
	// 可用优惠卷金额
	private int couponValue;
	// 可用快玩币金额
	private int kwbValue;
	// 可用累计充金额
	private int lkfValue;
	// 订单名称
	private String orderName;
	// 当前记录当前微信渠道
	String wxChannel;
	// 订单ID
	private String orderId;
	// 订单价格
	private String orderPrice;
	// 优惠券金额
	private String yhqSum;
	// 可用快玩币
	private String kwbSum;
	// 可用累计充金额
	private String lkfSum;
	// 关闭按钮
	private ImageView deleteImage;
	// 立即支付按钮
	private Button payButton;
	// 快玩币支付布局
	private LinearLayout kwbLayout;
	// 快玩币支付对应的CheckBox;
	private CheckBox useKwbBox;
	// 代表充值按钮
	private TextView rechargeText;
	// 等待对话框
	Dialog progressDialog;
	// 退出提醒对话框
	private Dialog backDialog;

	@Override
	protected void onDestroy() {
		// Removes any pending timeout so timeoutRunnable cannot fire after the activity is gone,
		// then dismisses a loading dialog that may still be showing.
		payHandler.removeCallbacks(timeoutRunnable);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Channel code sent to createOrder, kept in step with the checked radio button by
	 * onCheckedChanged. getPayName maps the same codes 20, 14 and 17 to display names.
	 */
	int payType = 20;
	// 支付类型名称
	private String payTypeName = "支付宝";

	/**
	 * Returns null for any code other than 20, 14 and 17.
	 */
	private String getPayName(int type) {
		String payName = null;
		switch (type) {
		case 20:
			payName = "支付宝";
			break;
		case 14:
			payName = "微信支付";
			break;
		case 17:
			payName = "网银支付";
			break;

		}

		return payName;
	}

	/**
	 * Walks each direct child, because setEnabled on the group itself does not reach its radio
	 * buttons.
	 */
	private void setGroupEnabled(RadioGroup group, boolean enable) {
		for (int i = 0; i < group.getChildCount(); i++) {
			group.getChildAt(i).setEnabled(enable);
		}
	}

	/**
	 * start is inclusive and end is exclusive. Callers pass 3 and length + 3 to colour only the
	 * number after a three-character prefix. For example, "订单:" + "50" + "元" colours offsets 3 to
	 * 5, which is "50".
	 */
	private void setColoredText(TextView text, String content, int start,
			int end) {
		SpannableStringBuilder builder = new SpannableStringBuilder(content);
		builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7800")),
				start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置指定位置textview的颜色	
		text.setText(builder);
	}

	void requestAlipaySign(String payName, String price, String body, String orderNumber) {
		// Kept in progressDialog so that onDestroy can dismiss it if the screen closes while the
		// request is in flight.
		progressDialog = DialogUtil.showLoadingDialog(this, "获取支付宝签名中...");
		RequestManager.getAlipaySign(payName, price, body, orderNumber, new SignRequestCallback(this));
	}
	
	/**
	 * Receives the reply to each createOrder call made in submitOrder.
	 */
	private Callback.CommonCallback<String> orderCallback = new GamePayOrderCallback(
			this);
	
	
	@SuppressLint("HandlerLeak")
	Handler payHandler = new PayResultHandler(this);

	/**
	 * Posted on payHandler with a two-second delay before each balance-only payment request.
	 */
	private Runnable timeoutRunnable = new PayTimeoutTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取上一个activity页面传来的intent
		Intent intent = getIntent();
		// 获取上一个activity页面传来的orderName
		orderName = intent.getStringExtra("orderName");
		// 获取上一个activity页面传来的orderId
		orderId = intent.getStringExtra("orderId");
		// 获取上一个activity页面传来的orderPrice
		orderPrice = intent.getStringExtra("orderPrice");
		// 获取上一个activity页面传来的yhqSum
		yhqSum = intent.getStringExtra("yhqSum");
		// 获取上一个activity页面传来的kwbSum
		kwbSum = intent.getStringExtra("kwbSum");
		// 获取上一个activity页面传来的lkfSum
		lkfSum = intent.getStringExtra("lkfSum");

		setContentView(ResUtil.getLayoutId("activity_game_pay"));
		initViews();
	}

	// 标识提交订单后的等待时间是否已过
	boolean delayElapsed;
	// 标识是否已收到提交订单的回复
	boolean replyReceived;

	
	/**
	 * Receives the reply to every payWithKwb request made in submitOrder.
	 */
	private Callback.CommonCallback<String> payCallback = new PayOrderCallback(
			this);

	private void initViews() {
		deleteImage = (ImageView) findViewById(ResUtil.getViewId("iv_htwd_delete"));
		TextView titleText = (TextView) findViewById(ResUtil.getViewId("tv_htwd_title"));
		TextView orderNameText = (TextView) findViewById(ResUtil.getViewId("tv_acpw_ordername"));
		TextView priceText = (TextView) findViewById(ResUtil.getViewId("tv_acpw_pay_price"));
		LinearLayout lkfLayout = (LinearLayout) findViewById(ResUtil.getViewId("ll_agp_lkf_djq"));
		TextView lkfSumText = (TextView) findViewById(ResUtil.getViewId("tv_agp_lkf_djq_sum"));
		LinearLayout youhuijuanLayout = (LinearLayout) findViewById(ResUtil.getViewId("ll_youhuijuan"));
		TextView youhuijuanText = (TextView) findViewById(ResUtil.getViewId("tv_acpw_pay_yhj"));
		kwbLayout = (LinearLayout) findViewById(ResUtil.getViewId("ll_acpw_kwb_pay"));
		useKwbBox = (CheckBox) findViewById(ResUtil.getViewId("cb_acpw_use_kwb"));
		TextView kwbText = (TextView) findViewById(ResUtil.getViewId("tv_acpw_left_kwb"));
		rechargeText = (TextView) findViewById(ResUtil.getViewId("tv_acpw_recharge"));
		payWayGroup = (RadioGroup) findViewById(ResUtil.getViewId("rg_acpw_choose_pay_way"));
		payButton = (Button) findViewById(ResUtil.getViewId("bt_acpw_pay_now"));
		payWayGroup.setOnCheckedChangeListener(this);

		titleText.setText("订单支付");
		String gameName = PreferenceUtils.getString(this, "title");
		// The default "0" means no discount label is added to the recharge text below.
		discountRate = PreferenceUtils.getStringWithDefault(this, "rate", "0");

		orderNameText.setText(gameName + "-" + orderName);
		setColoredText(priceText, "订单:" + orderPrice + "元", 3, orderPrice.length() + 3);

		// 设置累计充下的代金券的文本
		lkfSumText.setText(lkfSum + "券");
		setColoredText(youhuijuanText, "余额:" + yhqSum + "劵", 3, yhqSum.length() + 3);
		setColoredText(kwbText, "余额:" + kwbSum + "币", 3, kwbSum.length() + 3);
		if (!"0".equals(discountRate)) {
			rechargeText.setText("(" + discountRate + "折充值" + ")");
		}
		// All four extras must be whole-number strings. A null value already fails at the length()
		// calls above, and a non-numeric one makes Integer.parseInt throw here.
		orderPriceValue = Integer.parseInt(orderPrice);
		couponValue = Integer.parseInt(yhqSum);
		kwbValue = Integer.parseInt(kwbSum);
		lkfValue = Integer.parseInt(lkfSum);
		// 添加点击删除监听器(退出当前页面)
		deleteImage.setOnClickListener(this);
		youhuijuanLayout.setOnClickListener(this);
		kwbLayout.setOnClickListener(this);
		rechargeText.setOnClickListener(this);
		payButton.setOnClickListener(this);
		// 微信支付渠道
		wxChannel = PreferenceUtils.getStringWithDefault(this, "whichWx", "1");
		PayMsgInfo payMsg = PreferenceUtils.getPayMsgInfo(this);

		// Each channel flag turns true only when its status is exactly "1". A null status leaves
		// it false.
		if ("1".equals(payMsg.getAlipay_status())) {
			alipayEnabled = true;
		}

		if ("1".equals(payMsg.getJh_weixin_status())) {
			weixinEnabled = true;
		}

		if ("1".equals(payMsg.getJh_yinglian_status())) {
			yinlianEnabled = true;
		}

		if ("1".equals(payMsg.getWft_status())) {
			wftEnabled = true;
		}

		// Voucher credit alone covers the order, so only the voucher row stays visible. For
		// example, lkfValue 100 against a price of 80 hides the coupon, kwb and channel rows.
		if (lkfValue >= orderPriceValue) {
			youhuijuanLayout.setVisibility(View.GONE);
			// 隐藏快玩币支付布局
			kwbLayout.setVisibility(View.GONE);
			payWayGroup.setVisibility(View.GONE);
		} else {
			lkfLayout.setVisibility(View.GONE);
			// 如果无可用快玩币，则隐藏快玩币支付布局
			if (kwbValue == 0) {
				kwbLayout.setVisibility(View.GONE);
			}

			// Coupons alone cover the order, so no kwb or channel is offered.
			if (couponValue >= orderPriceValue) {
				kwbLayout.setVisibility(View.GONE);
				payWayGroup.setVisibility(View.GONE);
			} else {
				// Remainder after coupons only, for example 100 - 30 = 70 shows "立即支付（70元）". Kwb
				// is subtracted later, by toggleKwb.
				int nextPayment = orderPriceValue - couponValue;
				if (nextPayment > 0) {
					payButton.setText("立即支付（" + nextPayment + "元）");
				}
				// Children 0, 1 and 2 must be the Alipay, WeChat and bank buttons, matching the
				// index mapping in onCheckedChanged.
				if (!alipayEnabled) {
					((RadioButton) payWayGroup.getChildAt(0))
							.setVisibility(View.GONE);
				}

				if (!weixinEnabled && !wftEnabled) {
					((RadioButton) payWayGroup.getChildAt(1))
							.setVisibility(View.GONE);
				}

				if (!yinlianEnabled) {
					((RadioButton) payWayGroup.getChildAt(2))
							.setVisibility(View.GONE);
				}

				// The default is Alipay, then WeChat, then bank. If none is enabled, nothing is
				// checked and payType keeps its initial 20.
				if (alipayEnabled) {
					defaultPayIndex = 0;
					selectDefaultPay();
				} else if (weixinEnabled || wftEnabled) {
					defaultPayIndex = 1;
					selectDefaultPay();
				} else if (yinlianEnabled) {
					defaultPayIndex = 2;
					selectDefaultPay();
				}
			}
		}
	}

	private RadioGroup payWayGroup;

	/**
	 * Checking the button fires onCheckedChanged, which sets payType to match.
	 */
	private void selectDefaultPay() {
		RadioButton btn = (RadioButton) payWayGroup.getChildAt(defaultPayIndex);
		btn.setVisibility(View.VISIBLE);
		btn.setChecked(true);
	}

	/**
	 * 支付宝签名类型（固定值）
	 */
	final String getSignType() {
		return "sign_type=\"RSA\"";
	}
	
	
	final void checkAlipayAccount(){
   	 	// Runs the check on a new thread so it does not block the UI thread.
   	 	new Thread(new AlipayAccountCheckTask(this)).start();
	}
	
	final String getAlipayVersion() {
		return new PayTask(this).getVersion();
	}
	
	
	/**
	 * 根据当前支付情况进行提交
	 */
	private void submitOrder() {
		// Both flags start false for every submission.
		replyReceived = false;
		delayElapsed = false;
		// Argument positions in payWithKwb after orderId are kwb amount, coupon amount, then
		// voucher amount. Here only the voucher position carries the full price.
		if (lkfValue >= orderPriceValue) {
			progressDialog = DialogUtil.showLoadingDialog(this, "支付中...");
			ToastUtil.showDebugToast("仅代金券支付！");
			// Armed before sending, and removed by onDestroy if the activity closes first.
			payHandler.postDelayed(timeoutRunnable, 2000);
			RequestManager.payWithKwb(this, orderPrice, orderId, "0", "0",
					String.valueOf(orderPriceValue), orderName, payCallback);
		} else if (couponValue >= orderPriceValue) {
			// 标记使用了优惠券或快玩币
			usedCoupon = true;
			// Coupons cover the order, so the full price goes in the coupon position and the kwb
			// and voucher amounts are "0".
			progressDialog = DialogUtil.showLoadingDialog(this, "支付中...");
			ToastUtil.showDebugToast("仅优惠劵支付！");
			payHandler.postDelayed(timeoutRunnable, 2000);
			RequestManager.payWithKwb(this, orderPrice, orderId, "0",
					String.valueOf(orderPriceValue), "0", orderName, payCallback);
		} else {
			// Shown alongside the request, not instead of it. Only the split-payment paths reach
			// it.
			showLargeAmountTip();
			// 优惠券与快玩币合计足够支付
			if (couponValue + kwbValue >= orderPriceValue) {
				// 如果使用快玩币支付选项
				if (useKwbBox.isChecked()) {
					progressDialog = DialogUtil.showLoadingDialog(this, "支付中...");
					// Kwb pays whatever the coupons leave. For a price of 100, coupons of 30 and a
					// kwb balance of 80, this sends kwb 70 and coupon 30 with no external channel.
					int kwbPayment = orderPriceValue - couponValue;
					// 标记使用了优惠券或快玩币
					usedCoupon = true;
					ToastUtil.showDebugToast("优惠劵Or快玩币支付！");
					payHandler.postDelayed(timeoutRunnable, 2000);
					RequestManager.payWithKwb(this, orderPrice, orderId,
							String.valueOf(kwbPayment),
							String.valueOf(couponValue), "0", orderName,
							payCallback);
				} else {
					// Kwb could cover the rest but is unchecked, so the remainder goes to the
					// selected channel with a kwb amount of "0". couponPayType is "2" without
					// coupons and "4" when coupons are combined.
					progressDialog = DialogUtil.showLoadingDialog(this, "获取订单中...");
					String couponPayType;
					if (couponValue == 0) {
						payTypeName = getPayName(payType);
						couponPayType = "2";
					} else {
						usedCoupon = true;
						payTypeName = "优惠券+" + getPayName(payType);
						couponPayType = "4";
					}
					
					ToastUtil.showDebugToast(payTypeName);
					RequestManager.createOrder(this, orderPrice, orderName,
							String.valueOf(payType), orderId,
							couponPayType, "0", String.valueOf(couponValue),payTypeName, orderCallback);
				}
			} else {
				// Balances fall short, so a channel always pays part. For a price of 100, coupons
				// of 20 and kwb of 30 checked, this sends kwb 30 and coupon 20, leaving 50 for the
				// channel.
				progressDialog = DialogUtil.showLoadingDialog(this, "获取订单中...");
				String couponPayType = "2";
				if (couponValue == 0) {
					if (kwbValue == 0) {
						payTypeName = getPayName(payType);
						couponPayType = "2";
					} else {
						if (useKwbBox.isChecked()) {
							usedCoupon = true;
							payTypeName = "快玩币+" + getPayName(payType);
							couponPayType = "4";
						} else {
							payTypeName = getPayName(payType);
							couponPayType = "2";
						}
					}
				} else {
					usedCoupon = true;
					// With coupons present, the label prefix follows the checkbox, but
					// couponPayType is "4" either way.
					payTypeName = (useKwbBox.isChecked() ? "快玩币+" : "优惠券+") + getPayName(payType);
					couponPayType = "4";
				}
				int kwbAmount = useKwbBox.isChecked() ? kwbValue : 0;
				if (kwbAmount != 0) {
					usedCoupon = true;
				}
				ToastUtil.showDebugToast(payTypeName);
				RequestManager.createOrder(this, orderPrice, orderName,
						String.valueOf(payType), orderId, couponPayType,
						String.valueOf(kwbAmount), String.valueOf(couponValue),payTypeName, orderCallback);
			}
		}
	}

	private void toggleKwb() {
		// The checkbox is flipped first, so the isChecked checks below read the new state.
		useKwbBox.setChecked(!useKwbBox.isChecked());
		int nextPayment;
		if (useKwbBox.isChecked()) {
			nextPayment = orderPriceValue - couponValue - kwbValue;
		} else {
			nextPayment = orderPriceValue - couponValue;
		}
		// A zero or negative remainder (balances at or above the price) means no channel is
		// needed, so the group is cleared and disabled. Otherwise the default channel is
		// rechecked.
		if (nextPayment > 0) {
			setGroupEnabled(payWayGroup, true);
			payButton.setText("立即支付（" + nextPayment + "元）");
			((RadioButton) payWayGroup.getChildAt(defaultPayIndex))
					.setChecked(true);
		} else {
			payButton.setText("立即支付");
			payWayGroup.clearCheck();
			setGroupEnabled(payWayGroup, false);
		}
	}

	final void showExitDialog() {
		// Built once, then only re-shown on later calls.
		if (backDialog == null) {
			backDialog = DialogUtil.showPayCancelDialog(this, false);
		} else {
			backDialog.show();
		}
	}

	
	// ipaynow 支付结果回调
	ReceivePayResult payResultReceiver = new PayResultReceiver(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 处理威富通支付返回结果
		if (data != null && !"1".equals(wxChannel)) {
			String result = data.getExtras().getString("resultCode");
			// Matches "success" case-insensitively. An empty or missing code counts as unpaid.
			if (!TextUtils.isEmpty(result) && result.equalsIgnoreCase("success")) {
				ToastUtil.showDebugToast("威富通-支付成功");
				// Requests a single user-center refresh, then clears the flag so it is not
				// reported again.
				if (usedCoupon) {
					usedCoupon = false;
					UserCenterActivity.pendingRefresh = true;
				}
				KWSdk.getInstance().getKWSdkGamePayCallback()
						.OnPaySuccess();
				finish();
			} else {
				ToastUtil.showDebugToast("威富通-未支付");
				showExitDialog();
			}
		}
	}

	public void showLargeAmountTip() {
		int nextPayment;
		// Uses the same remainder formula as toggleKwb. The warning shows only above 2000, and
		// only for payType 14 with wxChannel "1" or for payType 17.
		if (!useKwbBox.isChecked()) {
			nextPayment = orderPriceValue - couponValue;
		} else {
			nextPayment = orderPriceValue - couponValue - kwbValue;
		}
		if (nextPayment > 2000) {
			if (payType == 14
					&& "1".equals(wxChannel)) {
				// 微信支付时显示提示对话框
				DialogUtil.showPayWarning(this);
			} else if (payType == 17) {
				// 网银支付时显示提示对话框
				DialogUtil.showPayWarning(this);
			}
		}
	}



	@Override
	public void onClick(View v) {
		if (v == deleteImage) {
			showExitDialog();
		} else if (v == kwbLayout) {
			toggleKwb();
		} else if (v == rechargeText) {
			// Hands over the discount rate and finishes this payment screen.
			startActivity(new Intent(this, RechargeActivity.class).putExtra(
					"discount", discountRate));
			finish();
		} else if (v == payButton) {
			
			// A click that ClickUtil reports as too fast is ignored.
			if(!ClickUtil.isFastClick()){
				submitOrder();
			}
		}
	}

	@Override
	public void onBackPressed() {
		showExitDialog();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the checked button's position, not its id, to a channel code. After clearCheck the
		// id is -1, which matches no case and leaves payType unchanged.
		switch (group.indexOfChild(group.findViewById(checkedId))) {
		case 0:
			payType = 20;
			break;
		case 1:
			payType = 14;
			break;
		case 2:
			payType = 17;
			break;
		}
	}

}
