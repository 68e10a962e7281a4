/*
 * Handles the version update request of the startup round. It sets the SDK's update info, which
 * InitHandler checks after six successes to choose between the update dialog and OnSuccess.
 */
package com.obrario.newsdk.out;

import com.google.gson.Gson;
import com.obrario.newsdk.account.ErrorToast;
import com.obrario.newsdk.account.LogUtils;
import com.obrario.newsdk.bean.UpdateInfoRes;

import org.xutils.common.Callback;

class UpdateInfoCallback implements Callback.CommonCallback<String> {
    private final KWSdk sdk;

    UpdateInfoCallback(KWSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onSuccess(String result) {
        LogUtils.log("升级json--" + result);
        UpdateInfoRes ure = new Gson().fromJson(result, UpdateInfoRes.class);
        if (1 == ure.getResult()) {
            // info is set when result is 1 and cleared otherwise, and a non-null info diverts
            // init to the update dialog.
            sdk.info = ure.getInfo();
            LogUtils.log("升级信息：是否强更--" + sdk.info.getUstatus()
                    + "\n升级内容--" + sdk.info.getContent()
                    + "\n下载地址--" + sdk.info.getDurl());
        } else {
            sdk.info = null;
            // A non-1 reply still sends 369, so it does not fail init; the error only shows as a
            // toast.
            ErrorToast.show(ure.getError());
        }
        sdk.handler.sendEmptyMessage(369);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // A network error leaves info as it was, so a value from an earlier round is kept.
        sdk.handler.sendEmptyMessage(963);
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
