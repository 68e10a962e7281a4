/*
 * Receives the iPayNow plugin's transaction result for the old-game pay screen, acts on the
 * response code and logs a readable summary. Code 00 (success) reports success to the game's pay
 * callback and closes the activity. 02 (cancel) opens the exit dialog. 03 and any unlisted code
 * report failure, while 01 (failure) is only logged.
 */
package com.obrario.newsdk.activity;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.obrario.newsdk.out.KWSdk;
import com.obrario.newsdk.account.LogUtils;

class OldGamePayResultReceiver implements ReceivePayResult {

    final OldGamePayActivity activity;

    OldGamePayResultReceiver(OldGamePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIpaynowTransResult(ResponseParams params) {
        String respCode = params.respCode;
        String errorCode = params.errorCode;
        String respMsg = params.respMsg;
        StringBuilder infoBuilder = new StringBuilder();
        // respCode is compared with equals, so the plugin must supply a non-null code.
        if (respCode.equals("00")) {
            infoBuilder.append("交易状态:成功");

            // Same one-time discount handling as OldGameAlipayHandler: the flag is cleared and
            // UserCenterActivity is marked for refresh.
            if (activity.usedDiscount) {
                activity.usedDiscount = false;
                UserCenterActivity.pendingRefresh = true;
            }
            KWSdk.getInstance().getKWSdkGamePayCallback().OnPaySuccess();
            activity.finish();
        } else if (respCode.equals("02")) {
            infoBuilder.append("交易状态:取消");
            activity.showExitDialog();
        } else if (respCode.equals("01")) {
            // For 01 the summary holds the failure status, then a newline, then errorCode and
            // respMsg. No callback or dialog follows.
            infoBuilder.append("交易状态:失败").append("\n").append("错误码:").append(errorCode)
                    .append("原因:" + respMsg);
        } else if (respCode.equals("03")) {
            infoBuilder.append("交易状态:未知").append("\n").append("原因:" + respMsg);
            KWSdk.getInstance().getKWSdkGamePayCallback().OnPayFailed();
        } else {
            infoBuilder.append("respCode=").append(respCode).append("\n").append("respMsg=")
                    .append(respMsg);
            KWSdk.getInstance().getKWSdkGamePayCallback().OnPayFailed();
        }
        LogUtils.debug("GamePayActivity", "onIpaynowTransResult:" + infoBuilder.toString());
    }
}
