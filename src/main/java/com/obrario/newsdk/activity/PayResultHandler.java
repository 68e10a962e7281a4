/*
 * Handles messages posted to GamePayActivity's handler after an Alipay call. A message with what 1
 * carries the raw pay result string, and what 2 carries a Boolean account check. Pay statuses
 * become an SDK callback, a toast or the activity's exit dialog.
 */
package com.obrario.newsdk.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obrario.newsdk.account.ToastUtil;
import com.obrario.newsdk.alipay.PayResult;
import com.obrario.newsdk.out.KWSdk;

class PayResultHandler extends Handler {
    final GamePayActivity activity;

    PayResultHandler(GamePayActivity gamePayActivity) {
        this.activity = gamePayActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // message.obj must be the raw result string, and PayResult extracts the status
                // code from it.
                String resultStatus = new PayResult((String) message.obj).getResultStatus();
                // Status 9000 reports success and flags the user center for refresh when a coupon
                // was used. It then closes the activity.
                if (TextUtils.equals(resultStatus, "9000")) {
                    if (this.activity.usedCoupon) {
                        this.activity.usedCoupon = false;
                        UserCenterActivity.pendingRefresh = true;
                    }
                    KWSdk.getInstance().getKWSdkGamePayCallback().OnPaySuccess();
                    this.activity.finish();
                    return;
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    this.activity.showExitDialog();
                    return;
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    ToastUtil.showToast("支付结果确认中");
                    return;
                } else {
                    // Any other status, including a null one, reports failure.
                    KWSdk.getInstance().getKWSdkGamePayCallback().OnPayFailed();
                    return;
                }
            case 2:
                // obj must be a non-null Boolean; false shows a toast and true does nothing.
                if (!(Boolean) message.obj) {
                    ToastUtil.showToast("未检测到支付宝认证账户");
                    return;
                }
                return;
            default:
                return;
        }
    }
}
