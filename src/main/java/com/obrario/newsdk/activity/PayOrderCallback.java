/*
 * Handles the server's reply to a pay-order request made by GamePayActivity and reports the
 * outcome to the game through the KWSdk pay callback. It shares the activity's progressDialog,
 * usedCoupon, replyReceived and delayElapsed fields with PayTimeoutTask. On success, whichever of
 * this reply and the delayed task runs second dismisses the dialog, so it stays up for at least
 * the delay. On error the dialog is dismissed at once. A coupon flag still set after a successful
 * order makes UserCenterActivity refresh and stores the new amount in preferences.
 */
package com.obrario.newsdk.activity;

import com.google.gson.Gson;
import com.obrario.newsdk.account.DialogUtil;
import com.obrario.newsdk.account.LogUtils;
import com.obrario.newsdk.account.NetworkUtils;
import com.obrario.newsdk.account.PreferenceUtils;
import com.obrario.newsdk.account.ToastUtil;
import com.obrario.newsdk.bean.KWBPayResultInfoRes;
import com.obrario.newsdk.out.KWSdk;

import org.xutils.common.Callback;

class PayOrderCallback implements Callback.CommonCallback<String> {
    /**
     * Activity whose dialog and payment flags this callback reads and resets.
     */
    final GamePayActivity activity;

    PayOrderCallback(GamePayActivity gamePayActivity) {
        this.activity = gamePayActivity;
    }

    @Override
    public void onCancelled(Callback.CancelledException cancelledException) {
    }

    @Override
    public void onError(Throwable throwable, boolean isOnCallback) {
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }
        // Clearing usedCoupon on every error keeps a later successful order from being counted as
        // a coupon payment.
        this.activity.usedCoupon = false;
        // With a network present the failure is reported to the game as OnPayFailed. Without one
        // only a toast is shown, and the game callback is not called.
        if (NetworkUtils.isNetworkAvailable(this.activity)) {
            ToastUtil.showDebugToast("异常支付失败！");
            LogUtils.error("GamePayActivity", throwable.toString());
            KWSdk.getInstance().getKWSdkGamePayCallback().OnPayFailed();
            return;
        }
        ToastUtil.showToast("网络异常！");
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onSuccess(String result) {
        LogUtils.debug("GamePayActivity", result);
        // Setting replyReceived lets PayTimeoutTask dismiss and drop the progress dialog once its
        // delay has run.
        this.activity.replyReceived = true;
        KWBPayResultInfoRes payResult = new Gson().fromJson(result, KWBPayResultInfoRes.class);
        // A result of 1 takes the success path. Any other value, for example 0, shows the server's
        // error text and reports OnPayFailed.
        if (1 == payResult.getResult()) {
            if (this.activity.usedCoupon) {
                this.activity.usedCoupon = false;
                UserCenterActivity.pendingRefresh = true;
                // The amount comes from the reply's userinfo, so a success reply handled while
                // usedCoupon is set needs that object present.
                PreferenceUtils.put(this.activity, "amount", payResult.getUserinfo().getAmount());
            }
            DialogUtil.showPaySuccessDialog(this.activity);
            KWSdk.getInstance().getKWSdkGamePayCallback().OnPaySuccess();
        } else {
            this.activity.usedCoupon = false;
            ToastUtil.showToast(payResult.getError());
            KWSdk.getInstance().getKWSdkGamePayCallback().OnPayFailed();
        }
        // The dialog is dismissed here only after PayTimeoutTask has run (delayElapsed) and while
        // the activity is still alive.
        if (this.activity.delayElapsed && this.activity.progressDialog != null && !this.activity.isFinishing()) {
            this.activity.progressDialog.dismiss();
        }
    }
}
