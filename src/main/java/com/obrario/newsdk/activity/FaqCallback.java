/*
 * Receives the help-page link set from the server and passes the one URL that matches the screen's
 * fromType to the activity's loadUrl.
 */
package com.obrario.newsdk.activity;

import com.google.gson.Gson;
import com.obrario.newsdk.account.LogUtils;
import com.obrario.newsdk.bean.KfAndActionResInfo;

import org.xutils.common.Callback;

class FaqCallback implements Callback.CommonCallback<String> {

	final FAQActivity activity;

	FaqCallback(FAQActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancelled(Callback.CancelledException cex) {
	}

	@Override
	public void onError(Throwable throwable, boolean isOnCallback) {
	}

	@Override
	public void onFinished() {
	}

	@Override
	public void onSuccess(String result) {
		LogUtils.log("FAQActivity", result);
		KfAndActionResInfo res = new Gson().fromJson(result,
				KfAndActionResInfo.class);
		if (1 == res.getResult()) {
			// fromType values 1 to 4 select hurl, curl, lurl and kurl in that order. Any other
			// value, a result other than 1, or a network error leaves nothing loaded. Each URL has
			// surrounding whitespace trimmed before loading.
			switch (this.activity.fromType) {
			case 1:
				this.activity.loadUrl(res.getHurl().trim());
				break;
			case 2:
				this.activity.loadUrl(res.getCurl().trim());
				break;
			case 3:
				this.activity.loadUrl(res.getLurl().trim());
				break;
			case 4:
				this.activity.loadUrl(res.getKurl().trim());
				break;
			default:
				break;
			}
		}
	}

}
