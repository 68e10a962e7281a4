/*
 * Receives the payment plugin's outcome and maps its respCode to SDK callbacks. "00" reports
 * success to the game, clears usedCoupon, flags the user centre for refresh and closes the screen.
 * "02" shows the exit dialog. "03" and unknown codes report failure. A readable summary is logged
 * in every case.
 */
package com.obrario.newsdk.activity;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.obrario.newsdk.account.LogUtils;
import com.obrario.newsdk.out.KWSdk;

class PayResultReceiver implements ReceivePayResult {

	final GamePayActivity activity;

	PayResultReceiver(GamePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onIpaynowTransResult(ResponseParams response) {
		String respCode = response.respCode;
		String errorCode = response.errorCode;
		String respMsg = response.respMsg;

		StringBuilder infoBuilder = new StringBuilder();

		if (respCode.equals("00")) {
			infoBuilder.append("交易状态:成功");
			// 是否使用了优惠券
			if (this.activity.usedCoupon) {
				this.activity.usedCoupon = false;
				UserCenterActivity.pendingRefresh = true;
			}
			KWSdk.getInstance().getKWSdkGamePayCallback().OnPaySuccess();
			this.activity.finish();
		} else if (respCode.equals("02")) {
			infoBuilder.append("交易状态:取消");
			this.activity.showExitDialog();
		} else if (respCode.equals("01")) {
			infoBuilder.append("交易状态:失败").append("\n").append("错误码:")
					.append(errorCode).append("原因:" + respMsg);
		} else if (respCode.equals("03")) {
			infoBuilder.append("交易状态:未知").append("\n").append("原因:" + respMsg);
			KWSdk.getInstance().getKWSdkGamePayCallback().OnPayFailed();
		} else {
			infoBuilder.append("respCode=").append(respCode).append("\n")
					.append("respMsg=").append(respMsg);
			KWSdk.getInstance().getKWSdkGamePayCallback().OnPayFailed();
		}

		LogUtils.log("GamePayActivity","onIpaynowTransResult:" + infoBuilder.toString()	);
	}

}
