/*
 * Handles the pay parameter request of the startup round. A result of 1 saves the pay info, and
 * any other reply shows a toast.
 */
package com.obrario.newsdk.out;

import com.google.gson.Gson;
import com.obrario.newsdk.account.ErrorToast;
import com.obrario.newsdk.account.LogUtils;
import com.obrario.newsdk.account.PreferenceUtils;
import com.obrario.newsdk.bean.PayMsgRes;

import org.xutils.common.Callback;

class PayParamsCallback implements Callback.CommonCallback<String> {
    private final KWSdk sdk;

    PayParamsCallback(KWSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onSuccess(String result) {
        LogUtils.info("KWSdk", "支付参数信息--" + result);
        PayMsgRes payinfo = new Gson().fromJson(result, PayMsgRes.class);
        if (1 == payinfo.getResult()) {
            PreferenceUtils.savePayInfo(sdk.gameAct,
                    payinfo.getPayinfo());
        } else {
            ErrorToast.show("获取支付参数失败!");
        }
        // Sent even when no parameters were saved, so init can succeed without pay info. Only a
        // network error sends 963.
        sdk.handler.sendEmptyMessage(369);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        sdk.handler.sendEmptyMessage(963);
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
