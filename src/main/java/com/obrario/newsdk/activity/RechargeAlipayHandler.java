/*
 * Recharge-screen counterpart of OldGameAlipayHandler. Message 1 parses the raw Alipay result from
 * RechargeAlipayPayTask, and message 2 carries the account-check boolean. Outcomes are shown to
 * the user and not reported to a game callback. 9000 toasts success, marks UserCenterActivity for
 * refresh and closes the activity. 6001 opens the error dialog, 8000 toasts that confirmation is
 * pending, and other statuses toast failure.
 */
package com.obrario.newsdk.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obrario.newsdk.alipay.PayResult;
import com.obrario.newsdk.account.ToastUtil;

class RechargeAlipayHandler extends Handler {

    final RechargeActivity activity;

    RechargeAlipayHandler(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // 解析支付宝返回的支付结果
                PayResult payResult = new PayResult((String) msg.obj);

                String resultStatus = payResult.getResultStatus();

                // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtil.showToast("充值成功");
                    // Unlike the old-game flow, the refresh mark is set on every successful
                    // recharge, not only when a discount was used.
                    UserCenterActivity.pendingRefresh = true;
                    activity.finish();
                } else {
                    // 判断resultStatus 为非“9000”则代表可能支付失败
                    // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                    if (TextUtils.equals(resultStatus, "6001")) {
                        activity.showErrorDialog();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 8000 keeps the activity open and leaves the final outcome to a later
                        // server notice.
                        ToastUtil.showToast("支付结果确认中");
                    } else {
                        // 其他值判断为支付失败
                        ToastUtil.showToast("充值失败");
                    }
                }
                break;
            }
            case 2: {
                // The cast assumes msg.obj is the Boolean posted by
                // RechargeAlipayAccountCheckTask.
                if (!(Boolean) msg.obj) {
                    ToastUtil.showToast("未检测到支付宝认证账户");
                }
                break;
            }
        }
    }
}
