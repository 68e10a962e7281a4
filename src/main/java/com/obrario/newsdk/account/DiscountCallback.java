/*
 * Fetches the recharge discount rate and opens RechargeActivity with it. Whatever the reply's
 * result, a rate string is stored under "rate", pushed to UpdateNotifier and passed as the
 * "discount" extra. Only a transport error keeps the screen from opening.
 */
package com.obrario.newsdk.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.obrario.newsdk.activity.RechargeActivity;
import com.obrario.newsdk.bean.DiscountResInfo;

import org.xutils.common.Callback;

class DiscountCallback implements Callback.CommonCallback<String> {
    private final Dialog dialog;
    private final Activity activity;

    DiscountCallback(Dialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        dialog.dismiss();
        String discount;
        DiscountResInfo discountResInfo = new Gson().fromJson(result, DiscountResInfo.class);
        if (1 == discountResInfo.getResult()) {
            discount = discountResInfo.getData().getRate();
        } else {
            // Any result other than 1 falls back to "0", so the recharge screen still opens, with
            // a zero rate.
            discount = "0";
        }
        PreferenceUtils.put(activity, "rate", discount);
        UpdateNotifier.getInstance().updateRate(discount);
        activity.startActivity(new Intent(activity, RechargeActivity.class).putExtra("discount", discount));
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Log.e("RequestManager", "获取折扣信息异常：" + ex.toString());
        dialog.dismiss();
        // On a transport error no rate is stored and RechargeActivity is not started.
        ToastUtil.showToast("请求失败！");
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
