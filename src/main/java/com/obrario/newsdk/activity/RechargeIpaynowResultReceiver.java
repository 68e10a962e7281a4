/*
 * Receives the iPayNow plugin's transaction result for the recharge screen. Code 00 toasts
 * success, marks UserCenterActivity for refresh and closes the activity, and 02 opens the error
 * dialog. 01, 03 and any other code only add to the debug log summary, with no toast or dialog.
 */
package com.obrario.newsdk.activity;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.obrario.newsdk.account.LogUtils;
import com.obrario.newsdk.account.ToastUtil;

class RechargeIpaynowResultReceiver implements ReceivePayResult {

    final RechargeActivity activity;

    RechargeIpaynowResultReceiver(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIpaynowTransResult(ResponseParams params) {
        String respCode = params.respCode;
        String errorCode = params.errorCode;
        String respMsg = params.respMsg;
        StringBuilder builder = new StringBuilder();
        // respCode is compared with equals, so the plugin must supply a non-null code.
        if (respCode.equals("00")) {
            builder.append("交易状态:成功");
            ToastUtil.showToast("充值成功");
            UserCenterActivity.pendingRefresh = true;
            activity.finish();
        } else if (respCode.equals("02")) {
            builder.append("交易状态:取消");
            activity.showErrorDialog();
        } else if (respCode.equals("01")) {
            // For 01 the summary holds the failure status, a newline, then errorCode and respMsg;
            // nothing is shown to the user.
            builder.append("交易状态:失败")
                    .append("\n").append("错误码:").append(errorCode).append("原因:" + respMsg);
        } else if (respCode.equals("03")) {
            builder.append("交易状态:未知").append("\n")
                    .append("原因:" + respMsg);
        } else {
            builder.append("respCode=").append(respCode).append("\n")
                    .append("respMsg=").append(respMsg);
        }
        LogUtils.debug("RechargeActivity", "onIpaynowTransResult:" + builder.toString());
    }
}
