/*
 * Recomputes the pay button text after each edit of the recharge amount: blank input restores the
 * plain label, and any other input appends the coupon count from ToastUtil.getCouponAmount.
 */
package com.obrario.newsdk.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.obrario.newsdk.account.ToastUtil;

/**
 * 充值金额输入监听：按输入（或选择）的金额和折扣，显示到账的优惠券数量
 */
class RechargeMoneyWatcher implements TextWatcher {

	final RechargeActivity activity;

	RechargeMoneyWatcher(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String money = s.toString().trim();
		if (TextUtils.isEmpty(money)) {
			activity.payButton.setText("立即充值");
			return;
		}
		// A null discountValue counts as "0", so the count is the integer part of the amount; with
		// discount "8", the amount "50" gives 62.5 and so 62.
		int couponAmount = ToastUtil.getCouponAmount(money,
				null == activity.discountValue ? "0" : activity.discountValue);
		activity.payButton.setText("立即充值（到账" + couponAmount + "券）");
	}
}
