/*
 * Pays for a game order with a mix of lkf vouchers, coupons, kwb balance and an external payment
 * (Alipay, WeChat or online banking). onCreate reads the order and balance strings from the
 * intent, and initViews parses them and decides which rows and pay options to show. The radio
 * group keeps payType in step with the chosen option. submitPay picks one of several cases:
 * balances covering the whole order go to RequestManager.payWithKwb, and anything needing external
 * payment goes to createOrder. Results come back through the callback, handler and receiver
 * objects held in fields, which share loadingDialog, payType and usedDiscount with this class.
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
import com.obrario.newsdk.account.ClickUtil;
import com.obrario.newsdk.account.DialogUtil;
import com.obrario.newsdk.account.PreferenceUtils;
import com.obrario.newsdk.account.RequestManager;
import com.obrario.newsdk.account.ResUtil;
import com.obrario.newsdk.account.ToastUtil;
import com.obrario.newsdk.bean.PayMsgInfo;
import com.obrario.newsdk.out.KWSdk;

import org.xutils.common.Callback;

/**
 * 老版本游戏内支付界面。
 * 
 * @deprecated
 */
@Deprecated
public class OldGamePayActivity extends Activity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	private Dialog backDialog;
	private RadioGroup payWayGroup;
	private ImageView closeView;
	private TextView rechargeView;
	private LinearLayout kwbLayout;
	private CheckBox kwbCheckbox;
	private Button payButton;
	/**
	 * Prices are whole yuan, parsed from the intent strings in initViews.
	 */
	private int totalPrice;
	private int lkfPrice;
	private int kwbPrice;
	private String discount;// 充值折扣
	private boolean alipayEnabled, weixinEnabled, unionPayEnabled, wftEnabled;
	private int defaultPayIndex;
	private String orderName, orderId, orderPrice, couponSum, kwbSum, lkfSum;
	private int couponPrice;
	Dialog loadingDialog;
	/**
	 * Only 20, 14 and 17 are ever assigned, so getPayTypeName(payType) never returns null.
	 */
	int payType = 20;// 20：支付宝，14：微信，17：网银
	/**
	 * 选中的支付方式名称
	 */
	private String payName = "支付宝";
	String whichWx;// 显示哪个微信
	/**
	 * Cleared at the start of each submitPay so flags from an earlier attempt do not carry over.
	 */
	boolean replyReceived;
	boolean delayElapsed;

	/**
	 * Checked in onActivityResult to set UserCenterActivity.pendingRefresh after a successful
	 * payment.
	 */
	boolean usedDiscount;// 使用了优惠卷或快玩币支付

	private Callback.CommonCallback<String> orderCallback = new OrderInfoCallback(
			this);

	/**
	 * 支付结果
	 */
	ReceivePayResult payResultReceiver = new OldGamePayResultReceiver(this);

	private Callback.CommonCallback<String> payCallback = new OldGameCoinPayCallback(
			this);

	@SuppressLint("HandlerLeak")
	Handler handler = new OldGameAlipayHandler(this);

	/**
	 * Posted 2000 ms after each balance-only payment request and removed in onDestroy.
	 */
	private Runnable dismissRunnable = new OldGamePayDismissTask(this);

	/**
	 * 根据支付方法id，返回支付方式名称
	 * */

	private String getPayTypeName(int payTypeId) {
		// Unknown ids fall through and yield null.
		String result = null;
		switch (payTypeId) {
		case 20:
			result = "支付宝";
			break;
		case 14:
			result = "微信支付";
			break;
		case 17:
			result = "网银支付";
			break;
		}
		return result;

	}

	/**
	 * 使RadioGroup的可选状态全部变成可变，或者全部变成不可选
	 * 
	 * @param group
	 * @param enabled
	 *            是否可选
	 */
	private void setGroupEnabled(RadioGroup group, boolean enabled) {
		int childCount = group.getChildCount();
		for (int i = 0; i < childCount; i++) {
			group.getChildAt(i).setEnabled(enabled);
		}
	}

	/**
	 * 为TextView指定位置添加文字颜色
	 * 
	 * @param textView
	 * @param text
	 *            待处理的文字
	 * @param begin
	 *            文字颜色始位置
	 * @param end
	 *            文字颜色终止位置
	 */

	private void highlightText(TextView textView, String text, int begin,
			int end) {
		// Example: for orderPrice "30" the text is "订单:30元", and the span from 3 to 5 colours just
		// "30", because the prefix is three characters.
		SpannableStringBuilder sb = new SpannableStringBuilder(text);
		ForegroundColorSpan fcs = new ForegroundColorSpan(
				Color.parseColor("#ff7800"));
		sb.setSpan(fcs, begin, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(sb);
	}

	void requestAlipaySign(String payName, String price, String body,
			String orderNumber) {

		// Kept in the shared field so code outside this method can dismiss the dialog.
		loadingDialog = DialogUtil.showLoadingDialog(this, "获取支付宝签名中...");
		RequestManager.getAlipaySign(payName, price, body, orderNumber,
				new OldGameAlipaySignCallback(this));
	}

	private void initViews() {

		closeView = (ImageView) findViewById(ResUtil.getViewId("iv_htwd_delete"));
		TextView titleView = (TextView) findViewById(ResUtil.getViewId("tv_htwd_title"));
		TextView orderNameView = (TextView) findViewById(ResUtil
				.getViewId("tv_acpw_ordername"));
		TextView payPriceView = (TextView) findViewById(ResUtil
				.getViewId("tv_acpw_pay_price"));

		LinearLayout lkfDjqLayout = (LinearLayout) findViewById(ResUtil
				.getViewId("ll_agp_lkf_djq"));
		TextView lkfDjqView = (TextView) findViewById(ResUtil
				.getViewId("tv_agp_lkf_djq_sum"));

		LinearLayout couponLayout = (LinearLayout) findViewById(ResUtil
				.getViewId("ll_youhuijuan"));
		TextView payYhjView = (TextView) findViewById(ResUtil
				.getViewId("tv_acpw_pay_yhj"));

		kwbLayout = (LinearLayout) findViewById(ResUtil
				.getViewId("ll_acpw_kwb_pay"));
		kwbCheckbox = (CheckBox) findViewById(ResUtil
				.getViewId("cb_acpw_use_kwb"));
		TextView leftKwbView = (TextView) findViewById(ResUtil
				.getViewId("tv_acpw_left_kwb"));
		rechargeView = (TextView) findViewById(ResUtil
				.getViewId("tv_acpw_recharge"));

		payWayGroup = (RadioGroup) findViewById(ResUtil
				.getViewId("rg_acpw_choose_pay_way"));
		payButton = (Button) findViewById(ResUtil.getViewId("bt_acpw_pay_now"));

		payWayGroup.setOnCheckedChangeListener(this);

		titleView.setText("订单支付");
		String gameName = PreferenceUtils.getString(this, "title");
		// "0" means no discount, and then the recharge label keeps its layout text.
		discount = PreferenceUtils.getStringWithDefault(this, "rate", "0");
		orderNameView.setText(gameName + "-" + orderName);
		highlightText(payPriceView, "订单:" + orderPrice + "元", 3,
				3 + orderPrice.length());
		lkfDjqView.setText(lkfSum + "券");
		highlightText(payYhjView, "余额:" + couponSum + "劵", 3,
				3 + couponSum.length());
		highlightText(leftKwbView, "余额:" + kwbSum + "币", 3,
				3 + kwbSum.length());
		if (!"0".equals(discount)) {
			rechargeView.setText("(" + discount + "折充值)");
		}
		// All four extras must be decimal integer strings; null or "9.5" throws here, and null
		// already fails in the highlightText calls above.
		totalPrice = Integer.parseInt(orderPrice);
		couponPrice = Integer.parseInt(couponSum);
		kwbPrice = Integer.parseInt(kwbSum);
		lkfPrice = Integer.parseInt(lkfSum);

		closeView.setOnClickListener(this);
		couponLayout.setOnClickListener(this);
		kwbLayout.setOnClickListener(this);
		rechargeView.setOnClickListener(this);
		payButton.setOnClickListener(this);

		whichWx = PreferenceUtils
				.getStringWithDefault(this, "whichWx", "1");
		PayMsgInfo payMsgInfo = PreferenceUtils
				.getPayMsgInfo(this);
		// Each channel is enabled only by the exact status "1".
		if ("1".equals(payMsgInfo.getAlipay_status())) {
			alipayEnabled = true;
		}
		if ("1".equals(payMsgInfo.getJh_weixin_status())) {
			weixinEnabled = true;
		}
		if ("1".equals(payMsgInfo.getJh_yinglian_status())) {
			unionPayEnabled = true;
		}
		if ("1".equals(payMsgInfo.getWft_status())) {
			wftEnabled = true;
		}

		// Vouchers cover the whole order, so only the voucher row stays visible.
		if (lkfPrice >= totalPrice) {
			couponLayout.setVisibility(View.GONE);
			kwbLayout.setVisibility(View.GONE);
			payWayGroup.setVisibility(View.GONE);
		} else {
			lkfDjqLayout.setVisibility(View.GONE);
			if (kwbPrice == 0) {
				// 快玩币为0，不显示
				kwbLayout.setVisibility(View.GONE);
			}
			// Coupons cover the order, so neither kwb nor an external pay option is needed.
			if (couponPrice >= totalPrice) {
				// 优惠卷大于等于总价
				kwbLayout.setVisibility(View.GONE);
				payWayGroup.setVisibility(View.GONE);
			} else {
				// Example: total 100, coupon 30 gives the label "立即支付（70元）".
				int unpayPrice = totalPrice - couponPrice;
				if (unpayPrice > 0) {
					payButton.setText("立即支付（" + unpayPrice + "元）");
				}
				// Child index 0, 1, 2 means Alipay, WeChat (either channel), online banking;
				// onCheckedChanged relies on the same order.
				if (!alipayEnabled) {
					((RadioButton) payWayGroup.getChildAt(0))
							.setVisibility(View.GONE);
				}
				if (!weixinEnabled && !wftEnabled) {
					((RadioButton) payWayGroup.getChildAt(1))
							.setVisibility(View.GONE);
				}
				if (!unionPayEnabled) {
					((RadioButton) payWayGroup.getChildAt(2))
							.setVisibility(View.GONE);
				}

				// Preference order Alipay, then WeChat, then banking; if none is enabled nothing
				// is checked and payType stays 20.
				if (alipayEnabled) {
					defaultPayIndex = 0;
					selectDefaultPay();
				} else if (weixinEnabled || wftEnabled) {
					defaultPayIndex = 1;
					selectDefaultPay();
				} else if (unionPayEnabled) {
					defaultPayIndex = 2;
					selectDefaultPay();
				}
			}

		}

	}

	private void selectDefaultPay() {
		RadioButton defaultButton = (RadioButton) payWayGroup
				.getChildAt(defaultPayIndex);
		defaultButton.setVisibility(View.VISIBLE);
		// Checking the button fires onCheckedChanged, which sets payType to match.
		defaultButton.setChecked(true);
	}

	/**
	 * get the sign type we use.
	 */
	final String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * 在子线程中检查支付宝账户
	 * */
	final void checkAlipayAccount() {
		// The task runs on a new plain thread, not the UI thread.
		new Thread(new OldGameAlipayAccountCheckTask(this)).start();
	}

	/**
	 * get the sdk version. 获取SDK版本号
	 * 
	 */
	final String getAlipayVersion() {
		return new PayTask(this).getVersion();
	}

	private void submitPay() {

		replyReceived = false;
		delayElapsed = false;

		// 剩余支付金额
		int unpayPrice = 0;

		// 仅代金券支付
		if (lkfPrice >= totalPrice) {
			String kwbAmount = "0";
			String voucherAmount = String.valueOf(totalPrice);
			String payTitle = "仅代金券支付！";
			String couponAmount = "0";

			loadingDialog = DialogUtil.showLoadingDialog(this, "支付中...");

			ToastUtil.showDebugToast(payTitle);

			// The dismiss runs after 2 s whether or not the server has replied.
			handler.postDelayed(dismissRunnable, 2000);

			RequestManager.payWithKwb(this, orderPrice, orderId,
					kwbAmount, couponAmount, voucherAmount, orderName, payCallback);

		} else if (couponPrice >= totalPrice) {
			// 仅优惠卷支付
			usedDiscount = true;
			String kwbAmount = "0";
			String couponAmount = String.valueOf(totalPrice);

			String payTitle = "仅优惠劵支付！";
			String voucherAmount = "0";
			loadingDialog = DialogUtil.showLoadingDialog(this, "支付中...");

			ToastUtil.showDebugToast(payTitle);

			handler.postDelayed(dismissRunnable, 2000);

			RequestManager.payWithKwb(this, orderPrice, orderId,
					kwbAmount, couponAmount, voucherAmount, orderName, payCallback);
		} else {
			// Runs before the order is created, so the warning can appear alongside the loading
			// dialog.
			showLargeAmountTip();
			// 优惠券抵扣后，还需要付款，根据是否使用快玩币，显示不同的支付方式

			if (kwbPrice + couponPrice >= totalPrice) {
				// 优惠券 + 快玩币 >= 订单金额

				if (kwbCheckbox.isChecked()) {

					loadingDialog = DialogUtil.showLoadingDialog(this, "支付中...");

					// Example: total 100, coupon 30, kwb 80, checked: kwbAmount becomes "70", the
					// remainder after the coupon.
					unpayPrice = totalPrice - couponPrice;

					String kwbAmount = String.valueOf(unpayPrice);
					String couponAmount = "0";
					String voucherAmount = String.valueOf(couponPrice);
					String payTitle = "优惠劵Or快玩币支付！";
					usedDiscount = true;
					ToastUtil.showDebugToast(payTitle);

					// 延时关闭支付窗口
					handler.postDelayed(dismissRunnable, 2000);

					RequestManager.payWithKwb(this, orderPrice,
							orderId, kwbAmount, couponAmount, voucherAmount,
							orderName, payCallback);

				} else {
					loadingDialog = DialogUtil.showLoadingDialog(this,
							"获取订单中...");

					String couponPayType;

					// couponPayType "2" marks an external-only payment and "3" a mixed one.
					if (couponPrice == 0) {
						// 未使用优惠券
						// 支付宝 or 微信
						couponPayType = "2";
						payName = getPayTypeName(payType);
					} else {
						// 优惠券 + 支付宝

						usedDiscount = true;
						couponPayType = "3";
						payName = "优惠券+" + getPayTypeName(payType);
					}
					ToastUtil.showDebugToast(payName);
					RequestManager.createOrder(this, orderPrice, orderName,
							String.valueOf(payType), orderId, couponPayType, "0",
							String.valueOf(couponPrice), payName, orderCallback);
				}

			} else {
				loadingDialog = DialogUtil.showLoadingDialog(this, "获取订单中...");

				String couponPayType;

				// Balances fall short, so an external payment is always part of this order.
				if (couponPrice == 0) {
					// 未使用优惠券
					if (kwbPrice == 0) {
						// 未使用快玩币 支付宝 or 微信
						couponPayType = "2";
						payName = getPayTypeName(payType);
					} else {
						// 快玩币 + 支付宝/微信

						if (kwbCheckbox.isChecked()) {
							usedDiscount = true;
							couponPayType = "3";
							payName = "快玩币+" + getPayTypeName(payType);
						} else {
							couponPayType = "2";
							payName = getPayTypeName(payType);
						}
					}
				} else {
					// 优惠券 + 快玩币（勾选时） + 支付宝
					usedDiscount = true;
					couponPayType = "3";
					payName = (kwbCheckbox.isChecked() ? "快玩币+" : "优惠券+") + getPayTypeName(payType);

				}

				// 是否使用快玩币
				int useKwb = 0;
				if (kwbCheckbox.isChecked()) {
					useKwb = kwbPrice;
				}
				if (useKwb != 0) {
					usedDiscount = true;
				}
				ToastUtil.showDebugToast(payName);
				RequestManager.createOrder(this, orderPrice, orderName,
						String.valueOf(payType), orderId, couponPayType,
						String.valueOf(useKwb), String.valueOf(couponPrice),
						payName, orderCallback);

			}
		}
	}

	/**
	 * 点击kwbLayout时使用，切换checkbox状态并改变payButton的金额提示
	 * */
	private void toggleKwb() {
		kwbCheckbox.setChecked(!kwbCheckbox.isChecked());
		int leftPrice;
		if (kwbCheckbox.isChecked()) {
			// Example: total 100, coupon 30, kwb 80 gives -10, so the pay options are cleared and
			// disabled.
			leftPrice = totalPrice - couponPrice - kwbPrice;
		} else {
			leftPrice = totalPrice - couponPrice;
		}

		if (leftPrice > 0) {
			setGroupEnabled(payWayGroup, true);
			payButton.setText("立即支付（" + leftPrice + "元）");
			RadioButton defaultButton = (RadioButton) payWayGroup
					.getChildAt(defaultPayIndex);
			// Re-checking the default restores payType, which clearCheck left unchanged.
			defaultButton.setChecked(true);
		} else {
			payButton.setText("立即支付");
			// clearCheck reports id -1, which matches no case in onCheckedChanged, so payType
			// keeps its last value.
			payWayGroup.clearCheck();
			setGroupEnabled(payWayGroup, false);
		}
	}

	/*
	 * 是否退出支付窗口的提示框
	 */
	final void showExitDialog() {
		// The dialog is built once and then reshown on later calls.
		if (backDialog == null) {
			backDialog = DialogUtil.showPayCancelDialog(this, false);
		} else {
			backDialog.show();
		}
	}

	/**
	 * 大额支付提示
	 * */
	public void showLargeAmountTip() {
		int paymentNumber;
		if (!kwbCheckbox.isChecked()) {
			paymentNumber = totalPrice - couponPrice;
		} else {
			paymentNumber = totalPrice - couponPrice - kwbPrice;
		}

		// The warning applies only above 2000 yuan, and only for WeChat with whichWx "1" or for
		// online banking.
		if (paymentNumber > 2000) {
			if ((payType == 14) && "1".equals(whichWx)) {
				DialogUtil.showPayWarning(this);
			} else if ((payType == 17)) {
				DialogUtil.showPayWarning(this);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results for whichWx other than "1" are handled; resultCode "success", in any case,
		// counts as paid and reports OnPaySuccess to the game.
		if ((data != null) && !"1".equals(whichWx)) {
			String result = data.getExtras().getString("resultCode");
			if (!TextUtils.isEmpty(result) && result.equalsIgnoreCase("success")) {
				ToastUtil.showDebugToast("威富通-支付成功");
				if (usedDiscount) {
					usedDiscount = false;
					UserCenterActivity.pendingRefresh = true;
				}
				KWSdk.getInstance()
						.getKWSdkGamePayCallback().OnPaySuccess();
				finish();
			} else {
				ToastUtil.showDebugToast("威富通-未支付");
				showExitDialog();
			}
		}
	}

	@Override
	public void onBackPressed() {
		showExitDialog();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the checked button's position in the group to a payType code.
		int index = group.indexOfChild(group.findViewById(checkedId));
		switch (index) {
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

	@Override
	public void onClick(View v) {
		if (v == closeView) {
			showExitDialog();
		} else if (v == kwbLayout) {

			toggleKwb();

		} else if (v == rechargeView) {
			// The discount is passed on and this screen closes, so the order must be started again
			// after recharging.
			startActivity(new Intent(this, RechargeActivity.class)
					.putExtra("discount", discount));
			finish();
		} else if (v == payButton) {
			// 点击支付
			if (ClickUtil.isFastClick()) {
				return;
			}
			submitPay();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Read before initViews, which parses and displays these values.
		orderName = intent.getStringExtra("orderName");
		orderId = intent.getStringExtra("orderId");
		orderPrice = intent.getStringExtra("orderPrice");
		couponSum = intent.getStringExtra("yhqSum");
		kwbSum = intent.getStringExtra("kwbSum");
		lkfSum = intent.getStringExtra("lkfSum");
		setContentView(ResUtil.getLayoutId("activity_game_pay"));
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Stops a pending dismiss from running against a destroyed activity.
		handler.removeCallbacks(dismissRunnable);
		super.onDestroy();
	}
}
