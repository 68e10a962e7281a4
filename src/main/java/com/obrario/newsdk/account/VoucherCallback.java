/*
 * Fetches three totals for an order and then opens GamePayActivity. The order name, id and price
 * pass through unchanged as extras, along with the three totals from the reply. When the result is
 * not 1, all three totals become "0", so the pay screen opens either way. Only a transport error
 * stops it, leaving a toast.
 */
package com.obrario.newsdk.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.obrario.newsdk.activity.GamePayActivity;
import com.obrario.newsdk.bean.YouHuiJuanInfo;
import com.obrario.newsdk.bean.YouHuiJuanInfoRes;

import org.xutils.common.Callback;

class VoucherCallback implements Callback.CommonCallback<String> {
    private final Dialog dialog;
    private final Activity activity;
    private final String orderName;
    private final String orderId;
    private final String orderPrice;

    VoucherCallback(Dialog dialog, Activity activity, String orderName, String orderId, String orderPrice) {
        this.dialog = dialog;
        this.activity = activity;
        this.orderName = orderName;
        this.orderId = orderId;
        this.orderPrice = orderPrice;
    }

    @Override
    public void onSuccess(String result) {
        LogUtils.debug("RequestManager", "获取优惠劵信息--" + result);
        dialog.dismiss();
        YouHuiJuanInfoRes yhjRes = new Gson().fromJson(result, YouHuiJuanInfoRes.class);
        Intent it = new Intent(activity, GamePayActivity.class);
        it.putExtra("orderName", orderName);
        it.putExtra("orderId", orderId);
        it.putExtra("orderPrice", orderPrice);
        // yhqSum, kwbSum and lkfSum take sum, amount and voucher from the reply, in that order,
        // and keep those names as extra keys, so GamePayActivity has to read the same keys.
        String yhqSum, kwbSum, lkfSum;
        if (1 == yhjRes.getResult()) {
            YouHuiJuanInfo data = yhjRes.getData();
            yhqSum = data.getSum();
            kwbSum = data.getAmount();
            lkfSum = data.getVoucher();
        } else {
            // The error text goes only to showDebugToast, and the flow goes on with zeros instead
            // of stopping.
            ToastUtil.showDebugToast(yhjRes.getError());
            yhqSum = "0";
            kwbSum = "0";
            lkfSum = "0";
        }
        it.putExtra("yhqSum", yhqSum);
        it.putExtra("kwbSum", kwbSum);
        it.putExtra("lkfSum", lkfSum);
        activity.startActivity(it);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Log.e("RequestManager", "获取虚拟货币异常：" + ex.toString());
        dialog.dismiss();
        // Unlike a rejected reply, a transport error never opens GamePayActivity; the dialog
        // closes and a fixed network message shows.
        ToastUtil.showToast("网络异常！");
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
