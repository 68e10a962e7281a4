/*
 * Handles the server's reply to a coin payment on the old-game pay screen, parsing it with Gson
 * and reporting success or failure to the game's pay callback. On success it works with
 * OldGamePayDismissTask through two shared flags. This callback sets replyReceived and that task
 * sets delayElapsed, and whichever of the two runs second dismisses the loading dialog. onError
 * dismisses the dialog at once instead. Every outcome leaves usedDiscount false.
 */
package com.obrario.newsdk.activity;

import com.google.gson.Gson;
import com.obrario.newsdk.bean.KWBPayResultInfoRes;
import com.obrario.newsdk.out.KWSdk;
import com.obrario.newsdk.account.DialogUtil;
import com.obrario.newsdk.account.LogUtils;
import com.obrario.newsdk.account.NetworkUtils;
import com.obrario.newsdk.account.PreferenceUtils;
import com.obrario.newsdk.account.ToastUtil;

import org.xutils.common.Callback;

class OldGameCoinPayCallback implements Callback.CommonCallback<String> {

    final OldGamePayActivity activity;

    OldGameCoinPayCallback(OldGamePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final String result) {
        LogUtils.debug("GamePayActivity", result);
        // Set before parsing, so OldGamePayDismissTask can dismiss the dialog if its delay ends
        // later.
        activity.replyReceived = true;

        KWBPayResultInfoRes payResult = new Gson().fromJson(result, KWBPayResultInfoRes.class);
        // A result of 1 means success; any other value shows the server's error text as a toast.
        if (1 == payResult.getResult()) {
            if (activity.usedDiscount) {
                activity.usedDiscount = false;
                UserCenterActivity.pendingRefresh = true;

                // Stores the balance returned with the reply under the "amount" preference, only
                // when a discount was used.
                PreferenceUtils.put(activity, "amount", payResult.getUserinfo().getAmount());
            }
            DialogUtil.showPaySuccessDialog(activity);
            KWSdk.getInstance().getKWSdkGamePayCallback().OnPaySuccess();
        } else {
            activity.usedDiscount = false;
            ToastUtil.showToast(payResult.getError());
            KWSdk.getInstance().getKWSdkGamePayCallback().OnPayFailed();
        }
        // If the delay has not yet elapsed, the dialog stays up until OldGamePayDismissTask runs
        // and sees replyReceived.
        if (activity.delayElapsed && activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {

        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        activity.usedDiscount = false;

        // With a network present the failure goes to the game's callback. Without one, only a
        // toast is shown and OnPayFailed is not called. replyReceived is not set on this path.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtil.showDebugToast("异常支付失败！");
            LogUtils.error("GamePayActivity", ex.toString());
            KWSdk.getInstance().getKWSdkGamePayCallback().OnPayFailed();
        } else {
            ToastUtil.showToast("网络异常！");
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }

}
