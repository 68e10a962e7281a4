/*
 * Collects the outcomes of the six startup requests: message 369 for each answered request and 963
 * for each failed one. Six 369s end init with either the update dialog or OnSuccess. A 963 resets
 * the count and closes the loading dialog. A cancelled request posts neither message.
 */
package com.obrario.newsdk.out;

import android.os.Handler;
import android.os.Message;

import com.obrario.newsdk.account.DialogUtil;
import com.obrario.newsdk.account.LogUtils;

class InitHandler extends Handler {
    private final KWSdk sdk;

    InitHandler(KWSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void handleMessage(Message msg) {
        LogUtils.info("KWSdk", "收到请求结果");
        if (369 == msg.what) {
            sdk.requestOkCount++;
            LogUtils.debug("KWSdk", "请求成功-" + sdk.requestOkCount);
            // 初始化的6个请求全部成功
            if (6 == sdk.requestOkCount) {
                sdk.sdkInitFail = false;
                sdk.requestOkCount = 0;
                if (sdk.showInitDlg && sdk.loadingDlg != null)
                    sdk.loadingDlg.dismiss();
                // A non-null info set by UpdateInfoCallback sends init to the update dialog, and
                // in that case this handler does not call OnSuccess itself.
                if (sdk.info != null) {
                    DialogUtil.showUpdateDialog(sdk.gameAct, sdk.info);
                } else {
                    sdk.kwSdkInitCallback.OnSuccess();
                }
            }
        } else if (963 == msg.what) {
            // Zeroing here means successes that arrive after a failure cannot reach six in the
            // same round, because at most five requests remain.
            sdk.requestOkCount = 0;
            LogUtils.error("KWSdk", "请求失败-" + sdk.requestOkCount + sdk.sdkInitFail);
            if (sdk.showInitDlg && sdk.loadingDlg != null) {
                sdk.loadingDlg.dismiss();
                sdk.loadingDlg = null;
            }
            // sdkInitFail ensures OnFailed fires once per failed round even if several requests
            // fail. A full success, or the start of the next round, clears it.
            if (!sdk.sdkInitFail) {
                sdk.sdkInitFail = true;
                LogUtils.debug("KWSdk", "请求失败-" + sdk.sdkInitFail + sdk.kwSdkInitCallback);
                sdk.kwSdkInitCallback.OnFailed();
            }
        }
    }
}
