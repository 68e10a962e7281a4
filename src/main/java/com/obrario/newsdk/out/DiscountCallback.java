/*
 * Handles the discount request of the startup round. It parses the reply with Gson, stores a rate
 * under the "rate" preference and reports to the SDK handler: 369 when the server answered and 963
 * on a network error.
 */
package com.obrario.newsdk.out;

import com.google.gson.Gson;
import com.obrario.newsdk.account.LogUtils;
import com.obrario.newsdk.account.PreferenceUtils;
import com.obrario.newsdk.bean.DiscountResInfo;

import org.xutils.common.Callback;

class DiscountCallback implements Callback.CommonCallback<String> {
    private final KWSdk sdk;

    DiscountCallback(KWSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onSuccess(String result) {
        LogUtils.debug("KWSdk", "初始折扣信息：--" + result);
        DiscountResInfo discountRes = new Gson().fromJson(result,
                DiscountResInfo.class);
        // Any result other than 1 stores "0" in place of the server rate, and the reply still
        // counts as one of the six successes.
        String rate = 1 == discountRes.getResult()
                ? discountRes.getData().getRate()
                : "0";
        PreferenceUtils.put(sdk.gameAct, "rate", rate);
        sdk.handler.sendEmptyMessage(369);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        LogUtils.error("KWSdk", ex.toString());
        sdk.handler.sendEmptyMessage(963);
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
