/*
 * Recharge screen where the user picks or types an amount, picks a payment channel and submits an
 * order. initViews reads the stored balance and the per-channel status flags, shows only the first
 * enabled channel and checks it, which sets payChannel and the title through onCheckedChanged. The
 * pay button leads to submitRecharge and then createOrder, which opens the shared loading dialog
 * and sends the amount, discount and payChannel to RequestManager with orderCallback. The text
 * watcher, order callback, Alipay handler, sign callback and result receiver are all constructed
 * with this activity, and several members are package-visible rather than private.
 */
package com.obrario.newsdk.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.obrario.newsdk.account.ActivityUtil;
import com.obrario.newsdk.account.ClickUtil;
import com.obrario.newsdk.account.DialogUtil;
import com.obrario.newsdk.account.DisplayUtil;
import com.obrario.newsdk.account.LogUtils;
import com.obrario.newsdk.account.PreferenceUtils;
import com.obrario.newsdk.account.RequestManager;
import com.obrario.newsdk.account.ResUtil;
import com.obrario.newsdk.account.ToastUtil;
import com.obrario.newsdk.adapter.RechargeAdapter;
import com.obrario.newsdk.adapter.RechargeViewHolder;
import com.obrario.newsdk.bean.PayMsgInfo;
import com.obrario.newsdk.widget.ContactServiceDialog;
import com.obrario.newsdk.widget.MyGridView;

import org.xutils.common.Callback;

@SuppressLint("HandlerLeak")
public class RechargeActivity extends BaseCenterActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		RadioGroup.OnCheckedChangeListener {

	private EditText moneyEdit;

	private MyGridView moneyGrid;
	
	private TextView balanceText;
	
	private RadioGroup payWayGroup;
	
	private TextView moreWayText;
	
	private TextView officialUrlText;

	private TextView contactText;

	Button payButton;

	// 客服弹窗
	private ContactServiceDialog serviceDialog;

	// 错误提示弹窗
	private Dialog errorDialog; 

	// 默认支付方式
	int payChannel = 20;

	// 是否支持支付宝支付
	private boolean alipayEnabled;

	// 是否支持微信支付
	private boolean weixinEnabled;

	// 是否支持银联支付
	private boolean unionEnabled;

	// 是否支持威富通
	private boolean wftEnabled;
	
	// 微信通道类型
	String whichWx;

	/**
	 * Built on the first createOrder by showLoadingDialog and only re-shown after that.
	 */
	Dialog loadingDialog;
	
	/**
	 * Assigned only in showLoadingDialog, so it is null until the first order is created;
	 * requestAlipaySign writes to it and therefore must come after createOrder.
	 */
	private TextView loadingText;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result is handled only when it carries data and whichWx is not "1"; anything else is
		// ignored here.
		if (data != null && !"1".equals(whichWx)) {
			String message = data.getExtras().getString("resultCode");
			// Only a "resultCode" of "success" in any letter case counts as paid and closes the
			// screen; any other value, including a missing one, shows the error dialog.
			if (!TextUtils.isEmpty(message) && message.equalsIgnoreCase("success")) {
				ToastUtil.showDebugToast("威富通-支付成功");
				UserCenterActivity.pendingRefresh = true;
				finish();
			} else {
				ToastUtil.showDebugToast("威富通-未支付");
				showErrorDialog();
			}
		}
		
	}

	// 上次选择的充值额度
	private RechargeViewHolder selectedHolder;

	// 充值额度的适配器
	private RechargeAdapter moneyAdapter;

	// 平台提供的折扣
	String discountValue;

	/**
	 * 付款金额输入监听
	 */
	private TextWatcher moneyWatcher = new RechargeMoneyWatcher(this);

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the position of the checked button to the channel code: 0 is 20 (Alipay), 1 is 14
		// (WeChat), 2 is 17 (UnionPay). Any other position leaves payChannel and the title
		// unchanged. These codes are sent with the order and drive the amount limits in
		// submitRecharge.
		int index = group.indexOfChild(group.findViewById(checkedId));
		switch (index) {
		case 0:
			payChannel = 20;
			titleText.setText("支付宝充值");
			break;
		case 1:
			payChannel = 14;
			titleText.setText("微信充值");
			break;
		case 2:
			payChannel = 17;
			titleText.setText("银联充值");
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == moneyEdit) {
			// Tapping the amount field clears the grid highlight: the last picked cell, or the
			// first cell when nothing has been picked, which this code treats as selected by
			// default. selectedHolder itself is not reset.
			if (null == selectedHolder) {
				RechargeViewHolder holder = (RechargeViewHolder) moneyGrid
						.getChildAt(0).getTag();
				holder.deselect();
			} else {
				selectedHolder.deselect();
			}
		} else if (v == moreWayText) {
			showPayWays();
		} else if (v == payButton) {
			// 立即充值
			submitRecharge();
		} else if (v == contactText) { // 点击了联系客服
			if (null == serviceDialog) {
				serviceDialog = new ContactServiceDialog(this);
			}
			serviceDialog.show();
		} else if (v == officialUrlText) { // 点击了官方网址
			// Opens the official site in an external browser.
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://www.gamesite.example"));
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before initViews because both the adapter and the coupon label use it; it may be
		// null, which later code treats like "0".
		discountValue = getIntent().getStringExtra("discount");
		setContentView(ResUtil.getLayoutId("activity_recharge"));
		ActivityUtil.addActivity(this);
		initViews();
	}

	/**
	 * 点击选择充值额度
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The grid item is the amount string, and each cell view keeps its holder as its tag.
		String amount = (String) parent.getItemAtPosition(position);
		RechargeViewHolder holder = (RechargeViewHolder) view.getTag();
		// 已经选择过充值额度
		if (null != selectedHolder) {
			// Tapping the cell that is already selected changes nothing.
			if (selectedHolder == holder) {
				return;
			}
			selectedHolder.deselect();
		} else {
			// 默认选择第一项
			RechargeViewHolder defaultHolder = (RechargeViewHolder) moneyGrid
					.getChildAt(0).getTag();
			// On the first pick, the default first cell loses its highlight.
			defaultHolder.deselect();
		}
		holder.select();
		selectedHolder = holder;
		// Writing the amount here fires moneyWatcher, just like typing into the field.
		moneyEdit.setText(amount);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		setTitleText("支付宝充值");

		balanceText = (TextView) findViewById(ResUtil.getViewId("tv_ar_left_money"));
		moneyGrid = (MyGridView) findViewById(ResUtil.getViewId("mgv_ar"));
		moneyEdit = (EditText) findViewById(ResUtil.getViewId("et_ar_pay_money"));
		payWayGroup = (RadioGroup) findViewById(ResUtil.getViewId("rg_ar_choose_pay_way")); 
		moreWayText = (TextView) findViewById(ResUtil.getViewId("tv_ar_more_way"));
		payButton = (Button) findViewById(ResUtil.getViewId("bt_ar_pay_now"));
		contactText = (TextView) findViewById(ResUtil.getViewId("tv_contact_serve"));
		officialUrlText = (TextView) findViewById(ResUtil.getViewId("tv_offical_url"));

		// 显示余额
		String balance = PreferenceUtils.getStringWithDefault(this, "yhq", "0");
		// The balance comes from the "yhq" preference and shows "0" when it is absent.
		showBalance(balanceText, balance);

		moneyAdapter = new RechargeAdapter(this, discountValue);
		moneyGrid.setAdapter(moneyAdapter);
		// The field is filled before moneyWatcher is attached at the listener step below, so the
		// watcher does not see this initial 10. The coupon label for 10 is therefore set by hand
		// further down.
		moneyEdit.setText("10");
		moneyEdit.requestFocusFromTouch();

		// 为选项适配器连接监听器
		moneyGrid.setOnItemClickListener(this);
		moneyEdit.setOnClickListener(this);
		moneyEdit.addTextChangedListener(moneyWatcher);
		moreWayText.setOnClickListener(this);
		payButton.setOnClickListener(this);
		contactText.setOnClickListener(this);
		officialUrlText.setOnClickListener(this);
		// The listener must be registered before checkPayWay runs, because checking a button is
		// what sets payChannel and the title.
		payWayGroup.setOnCheckedChangeListener(this);

		// 显示到账的优惠券数量
		int couponAmount = ToastUtil.getCouponAmount("10",
				null == discountValue ? "0" : discountValue);
		payButton.setText("立即充值（到账" + couponAmount + "券）");

		// 支持支付宝，就默认，不支持支付宝，就一定支持微信或银联
		whichWx = PreferenceUtils.getStringWithDefault(this, "whichWx", "1");
		// Each status flag turns on only when its stored value is exactly "1".
		PayMsgInfo payMsgInfo = PreferenceUtils.getPayMsgInfo(this);
		if ("1".equals(payMsgInfo.getAlipay_status())) {
			alipayEnabled=true;
		}
		if ("1".equals(payMsgInfo.getJh_weixin_status())) {
			weixinEnabled=true;
		}
		if ("1".equals(payMsgInfo.getJh_yinglian_status())) {
			unionEnabled=true;
		}
		if ("1".equals(payMsgInfo.getWft_status())) {
			wftEnabled=true;
		}
		
		// 是否支持支付宝
		if (alipayEnabled) {
			payWayGroup.getChildAt(1).setVisibility(View.GONE);
			payWayGroup.getChildAt(2).setVisibility(View.GONE);
			checkPayWay(0);
		} else if (weixinEnabled || wftEnabled) {
			payWayGroup.getChildAt(0).setVisibility(View.GONE);
			payWayGroup.getChildAt(2).setVisibility(View.GONE);
			checkPayWay(1);
		} else if (unionEnabled){
			payWayGroup.getChildAt(0).setVisibility(View.GONE);
			payWayGroup.getChildAt(1).setVisibility(View.GONE);
			checkPayWay(2);
		}
	}
    
	/**
     * 根据传入的字符串和字体设置类型，设置相应的文字
     * @param labelText 标签文字
     * @param radioButton 带标签的按钮
     */
    private void setRecommendLabel(String labelText, RadioButton radioButton) {
    	// The span covers only the "（推荐）" suffix. For "微信" the start is 2+2=4 and the end is
    	// 4+4=8, which is the end of the 8-character text "微信充值（推荐）".
    	int start = labelText.length() + "充值".length();
		int offset = "（推荐）".length();
		int end = start + offset;
		String s = labelText + "充值（推荐）";
		SpannableStringBuilder builder = new SpannableStringBuilder(s);
		// The suffix is drawn at 13dp in orange.
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DisplayUtil.dp2px(this, 13.0F));
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ff7800"));
		builder.setSpan(sizeSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		radioButton.setText(builder);
    }
    
    
    // 第一个选中的支付方式
    private void checkPayWay(int index) {
    	// Assumes the group's children at positions 0 to 2 are RadioButtons. setChecked then fires
    	// onCheckedChanged.
    	RadioButton button = (RadioButton) payWayGroup.getChildAt(index);
    	switch (index) {
		case 0:
			setRecommendLabel("支付宝", button);
			break;
		case 1:
			setRecommendLabel("微信", button);
			break;
		case 2:
			setRecommendLabel("银联", button);
			break;
		}
    	button.setChecked(true);
    }
	
	/**
	 * 显示用户余额
	 * @param textView 显示金额的文本对象
	 * @param amount 余额的金额字符串
	 */
	private void showBalance(TextView textView, String amount) {
		// The span covers the currency sign and the amount. For "25" the start is 3 and the end is
		// 3+2+1=6, which covers "￥25" in "余额:￥25 优惠券".
		int start = "余额:".length();
		int midLen = amount.length();
		int end = start + midLen + "￥".length();
		String balanceInfo = "余额:￥" + amount + " 优惠券";
		SpannableStringBuilder builder = new SpannableStringBuilder(
				balanceInfo);
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DisplayUtil.dp2px(this, 19.0F));
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ff7800"));
		builder.setSpan(sizeSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(builder);
	}

	/**
	 * 立即充值
	 */
	private void submitRecharge() {
		// A second tap within ClickUtil's interval is only logged, and no order is made.
		if (ClickUtil.isFastClick()) {
			LogUtils.log("RechargeActivity", "点击了一次");
			return;
		}
		String moneyString = moneyEdit.getText().toString().trim();
		if (TextUtils.isEmpty(moneyString)) {
			ToastUtil.showToast("请选择或输入充值额度！");
		} else {
			// WeChat amounts above 2000 (only when whichWx is "1") and UnionPay amounts above 2000
			// show a warning instead of creating an order. Alipay has no such limit here.
			if (payChannel == 14 && Integer.parseInt(moneyString) > 2000 && "1".equals(whichWx)) {
				DialogUtil.showPayWarning(this);
			} else if (payChannel == 17 && Integer.parseInt(moneyString) > 2000) {
				DialogUtil.showPayWarning(this);
			} else {
				createOrder(moneyString);
			}
		}
	}

	// 充值订单回调
	private Callback.CommonCallback<String> orderCallback = new RechargeOrderCallback(this);

	/**
	 * 生成充值订单
	 * 
	 * @param moneyString
	 *            充值金额
	 */
	private void createOrder(String moneyString) {
		// With no discount (null or "0"), isDiscount is false and the pay amount stays "0".
		// Otherwise ToastUtil.getPayMoney works out the real price from the amount and the
		// discount.
		boolean isDiscount = true;
		String payMoneyString = "0";
		if (null == discountValue || "0".equals(discountValue)) {
			isDiscount = false;
		} else {
			// 实际充值金额
			payMoneyString = ToastUtil.getPayMoney(moneyString, discountValue);
		}
		LogUtils.log("RechargeActivity", "是否有折扣--" + isDiscount);
		// The first order builds the dialog, and later orders re-show the same instance.
		if (null == loadingDialog) {
			showLoadingDialog();
		} else {
			loadingDialog.show();
		}
		loadingText.setText("生成订单中...");
		// The channel code is sent as a string, and the order body is the fixed text "充值优惠券".
		RequestManager.createKwbRechargeOrder(this, moneyString, isDiscount,
				payMoneyString, String.valueOf(payChannel), "充值优惠券",
				orderCallback);
	}

	/**
	 * 显示加载框
	 */
	private void showLoadingDialog() {
		// The dialog is shown first and then its window content is replaced with the loading
		// layout. loadingText is taken from that layout, and the dialog cannot be cancelled by the
		// user.
		loadingDialog = new AlertDialog.Builder(this, ResUtil.getStyleId("FloatDlg"))
				.show();
		loadingDialog.setCancelable(false);
		Window window = loadingDialog.getWindow();
		window.setContentView(ResUtil.getLayoutId("dialog_loading"));
		loadingText = (TextView) window.findViewById(ResUtil.getViewId("loading_text"));
	}

	/**
	 * 展开所有支付方式
	 */
	private void showPayWays() {
		// Reveals each enabled channel and hides the link itself. The checked channel stays as it
		// is.
		if (alipayEnabled) {
			payWayGroup.getChildAt(0).setVisibility(View.VISIBLE);
		}
		if (weixinEnabled || wftEnabled) {
			payWayGroup.getChildAt(1).setVisibility(View.VISIBLE);
		}
		if (unionEnabled) {
			payWayGroup.getChildAt(2).setVisibility(View.VISIBLE);
		}
		moreWayText.setVisibility(View.GONE);
	}

	/**
	 * 获取sign_type
	 */
	final String getSignType() {
		// Returns the RSA sign-type fragment with its value in double quotes.
		return "sign_type=\"RSA\"";
	}

	// 异步检查支付宝账户
	final void checkAlipayAccount() {
		// The account check runs on a new background thread, not on the UI thread.
		new Thread(new RechargeAlipayAccountCheckTask(this)).start();
	}

	final String getAlipayVersion() {
		// Asks the Alipay SDK's PayTask for its version.
		return new PayTask(this).getVersion();
	}

	Handler handler = new RechargeAlipayHandler(this);

	/**
	 * 显示支付错误对话框
	 */
	final void showErrorDialog() {
		// The error dialog is built once by DialogUtil and re-shown on later failures.
		if (null == errorDialog) {
			errorDialog = DialogUtil.showPayCancelDialog(this,
					true);
		} else {
			errorDialog.show();
		}
	}

	/**
	 * 获取支付宝签名
	 */
	final void requestAlipaySign(String payName, String price, String body,
			String orderNumber) {
		// Reuses the loading dialog that createOrder opened, so it depends on loadingText already
		// being set.
		loadingText.setText("获取支付宝签名中...");
		RequestManager.getAlipaySign(payName, price, body, orderNumber,
				new RechargeAlipaySignCallback(this));
	}
	
	ReceivePayResult payResultReceiver = new RechargeIpaynowResultReceiver(this);

}
