/*
 * Handles the customer service numbers request of the startup round. It saves the parsed reply and
 * sends 369, or sends 963 on a network error.
 */
package com.obrario.newsdk.out;

import com.google.gson.Gson;
import com.obrario.newsdk.account.LogUtils;
import com.obrario.newsdk.account.PreferenceUtils;
import com.obrario.newsdk.bean.ServeNumbersInfo;

import org.xutils.common.Callback;

class ServeNumbersCallback implements Callback.CommonCallback<String> {
    private final KWSdk sdk;

    ServeNumbersCallback(KWSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onSuccess(String result) {
        LogUtils.debug("KWSdk", "客服信息--" + result);
        ServeNumbersInfo serverInfo = new Gson().
                fromJson(result, ServeNumbersInfo.class);
        // Unlike the other callbacks, this one does not check the result field; whatever Gson
        // parsed is saved.
        PreferenceUtils.saveServeNumbers(sdk.gameAct,
                serverInfo);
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
