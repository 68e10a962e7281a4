/*
 * Handles the notice request of the startup round. A result of 1 saves the notice info. Any other
 * reply saves an empty record and shows the server error, yet still counts as a success with 369,
 * so a bad notice reply does not fail init. A network error sends 963.
 */
package com.obrario.newsdk.out;

import com.google.gson.Gson;
import com.obrario.newsdk.account.ErrorToast;
import com.obrario.newsdk.account.LogUtils;
import com.obrario.newsdk.account.PreferenceUtils;
import com.obrario.newsdk.bean.NoticeInfoRes;

import org.xutils.common.Callback;

class NoticeCallback implements Callback.CommonCallback<String> {
    private final KWSdk sdk;

    NoticeCallback(KWSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onSuccess(String result) {
        LogUtils.debug("KWSdk", "公告信息--" + result);
        NoticeInfoRes nr = new Gson().fromJson(result, NoticeInfoRes.class);
        if (1 == nr.getResult()) {
            // After login, showAdNotice reads this saved notice to decide whether to open
            // NoticeActivity.
            PreferenceUtils.saveNoticeInfo(sdk.gameAct, nr.getInfo(), true);
        } else {
            PreferenceUtils.saveNoticeInfo(sdk.gameAct,
                    null, false);
            ErrorToast.show(nr.getError());
        }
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
