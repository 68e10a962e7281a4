/*
 * Receives the result of a gift claim request. On success and on error it dismisses the adapter's
 * progress dialog. A success shows the card number in a gift dialog or the server's error text in
 * a toast. An error checks connectivity to choose between a network message and a claim-failed
 * message.
 */
package com.obrario.newsdk.adapter;

import com.google.gson.Gson;
import com.obrario.newsdk.account.DialogUtil;
import com.obrario.newsdk.account.LogUtils;
import com.obrario.newsdk.account.NetworkUtils;
import com.obrario.newsdk.account.ToastUtil;
import com.obrario.newsdk.bean.GiftNumberInfoRes;

import org.xutils.common.Callback;

class GiftClaimCallback implements Callback.CommonCallback<String> {

	final GiftAdapter adapter;
	GiftClaimCallback(GiftAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onCancelled(Callback.CancelledException cex) {
		
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		adapter.progressDialog.dismiss();
		if (!NetworkUtils.isNetworkAvailable(adapter.activity)) {
			ToastUtil.showToast("网络异常！");
		} else {
			ToastUtil.showToast("领取异常！");
		}
	}

	@Override
	public void onFinished() {
		
	}

	@Override
	public void onSuccess(String result) {
		LogUtils.log("GiftAdapter", result);
		adapter.progressDialog.dismiss();
		GiftNumberInfoRes giftInfo = new Gson().fromJson(result, GiftNumberInfoRes.class);
		// Codes 1 and 2 both carry a card number and differ only in the last argument to
		// showGiftDialog (0 or 1). Any other code shows the server's error text.
		int code = giftInfo.getResult();
		if (1 == code) {
			DialogUtil.showGiftDialog(adapter.activity, giftInfo.getData().getCardnumber(), 0);
		} else if (2 == code) {
			DialogUtil.showGiftDialog(adapter.activity, giftInfo.getData().getCardnumber(), 1);
		} else {
			ToastUtil.showToast(giftInfo.getError());
		}
	}

}
