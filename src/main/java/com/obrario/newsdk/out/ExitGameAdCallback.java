/*
 * Handles the exit-game ad request of the startup round. A result of 1 saves the ad info and
 * prebuilds the exit dialog. Any other reply saves an empty record and drops the cached dialog,
 * yet both branches count as a success with 369. A network error saves the empty record and sends
 * 963.
 */
package com.obrario.newsdk.out;

import com.google.gson.Gson;
import com.obrario.newsdk.account.LogUtils;
import com.obrario.newsdk.account.PreferenceUtils;
import com.obrario.newsdk.bean.ExitGameInfoRes;

import org.xutils.common.Callback;

class ExitGameAdCallback implements Callback.CommonCallback<String> {

    private final KWSdk sdk;

    ExitGameAdCallback(KWSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onSuccess(String result) {
        LogUtils.debug("KWSdk", "退出游戏广告信息--" + result);
        ExitGameInfoRes egir = new Gson().fromJson(result, ExitGameInfoRes.class);
        if (1 == egir.getResult()) {
            PreferenceUtils.saveExitGameAdInfo(sdk.gameAct,
                    egir.getInfo(),
                    true);
            sdk.cacheExitGameDlg();
        } else {
            PreferenceUtils.saveExitGameAdInfo(sdk.gameAct,
                    null,
                    false);
            sdk.exitGameDialog = null;
        }
        sdk.handler.sendEmptyMessage(369);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // Unlike the non-1 reply branch, this path leaves the cached exitGameDialog as it was.
        PreferenceUtils.saveExitGameAdInfo(sdk.gameAct,
                null,
                false);
        sdk.handler.sendEmptyMessage(963);
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
