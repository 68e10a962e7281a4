/*
 * Handles the server's reply to a recharge order request and launches the payment channel the
 * activity chose. On result 1 it computes the coupon label and the fee, then dispatches on
 * payChannel. Channels 17 and 14 dismiss the loading dialog and start PayFlow or
 * DirectPayLauncher. Channel 20 leaves the dialog up and asks the activity for an Alipay
 * signature; RechargeAlipaySignCallback later dismisses the dialog. A failed result or a network
 * error dismisses the dialog and shows a toast.
 */
package com.obrario.newsdk.activity;

import com.google.gson.Gson;
import com.obrario.newsdk.bean.OrderInfo;
import com.obrario.newsdk.bean.OrderInfoRes;
import com.obrario.newsdk.account.DirectPayLauncher;
import com.obrario.newsdk.account.LogUtils;
import com.obrario.newsdk.account.NetworkUtils;
import com.obrario.newsdk.account.PayFlow;
import com.obrario.newsdk.account.ToastUtil;

import org.xutils.common.Callback;

class RechargeOrderCallback implements Callback.CommonCallback<String> {

    final RechargeActivity activity;

    RechargeOrderCallback(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {

        OrderInfoRes orderResult = new Gson().fromJson(result, OrderInfoRes.class);
        if (1 == orderResult.getResult()) {
            final OrderInfo orderInfo = orderResult.getUserinfo();

            // A null discountValue is passed as "0". Here the returned amount is used only to
            // build the label; for example 5 gives "5优惠券".
            int couponAmount = ToastUtil.getCouponAmount(orderInfo.getPrice(), activity.discountValue == null ? "0" : activity.discountValue);

            // The price must be a whole-number string, and it is multiplied by 100; for example
            // "6" gives a fee string of "600".
            int totalFee = Integer.parseInt(orderInfo.getPrice()) * 100;
            switch (activity.payChannel) {
                case 17: {
                    activity.loadingDialog.dismiss();
                    // Appends "000" to the order time, so "123" becomes "123000", and passes "11"
                    // to startPay.
                    new PayFlow(activity, activity.payResultReceiver, orderInfo.getOrder_time() + "000", orderInfo.getId(), couponAmount + "优惠券", String.valueOf(totalFee), orderInfo.getBody()).startPay("11");
                    break;
                }

                case 14: {
                    activity.loadingDialog.dismiss();
                    ToastUtil.showDebugToast("1".equals(activity.whichWx) ? "使用聚合微信" : "使用威富通微信");
                    // Only the exact string "1" selects PayFlow with "13". Anything else, null
                    // included, uses DirectPayLauncher, which receives no order time or result
                    // receiver.
                    if ("1".equals(activity.whichWx))
                        new PayFlow(activity, activity.payResultReceiver, orderInfo.getOrder_time() + "000", orderInfo.getId(), couponAmount + "优惠券", String.valueOf(totalFee), orderInfo.getBody()).startPay("13");
                    else
                        new DirectPayLauncher(activity, orderInfo.getId(), couponAmount + "优惠券", String.valueOf(totalFee), orderInfo.getBody()).pay();
                    break;
                }

                case 20: {
                    // Receives the raw price, not the 100-fold fee used by the other channels. The
                    // sign request is made before the account check.
                    activity.requestAlipaySign(couponAmount + "优惠券", orderInfo.getPrice(), orderInfo.getBody(), orderInfo.getId());
                    activity.checkAlipayAccount();
                    LogUtils.debug("RechargeActivity", "支付宝版本号：" + activity.getAlipayVersion());
                    break;
                }

                // Other channel values start no payment.
                default:
                    break;
            }
        } else {
            activity.loadingDialog.dismiss();
            ToastUtil.showToast(orderResult.getError());
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        activity.loadingDialog.dismiss();
        if (NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtil.showToast("获取订单异常！");
        } else {
            ToastUtil.showToast("网络异常！");
        }
    }

    @Override
    public void onCancelled(CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }

}
