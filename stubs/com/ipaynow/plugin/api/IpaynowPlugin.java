// Stand-in for the iPaynow payment plugin (the real library is not available): no money moves. pay() reads the
// order out of the signed string and answers "not paid" (respCode "02", cancelled) on the main thread, unless a
// test's own setNextResult(...) call set the respCode of the next payment.
package com.ipaynow.plugin.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

public class IpaynowPlugin {

	private static final IpaynowPlugin INSTANCE = new IpaynowPlugin();

	private static String nextRespCode;

	private Context context;

	private ReceivePayResult receiver;

	public static IpaynowPlugin getInstance() {
		return INSTANCE;
	}

	/** Test hook: the respCode the next pay() answers (e.g. "00"); used once, then back to "02". */
	public static synchronized void setNextResult(String respCode) {
		nextRespCode = respCode;
	}

	public IpaynowPlugin init(Context context) {
		this.context = context;
		return this;
	}

	public IpaynowPlugin setCallResultReceiver(ReceivePayResult receiver) {
		this.receiver = receiver;
		return this;
	}

	public void pay(String preSignStr) {
		final ResponseParams params = new ResponseParams();
		if (context == null || preSignStr == null || !preSignStr.contains("mhtOrderNo=")
				|| !preSignStr.contains("mhtOrderAmt=")) {
			params.respCode = "01";
			params.errorCode = "PE001";
			params.respMsg = "订单参数不完整";
		} else {
			synchronized (IpaynowPlugin.class) {
				params.respCode = nextRespCode == null ? "02" : nextRespCode;
				nextRespCode = null;
			}
			params.respMsg = "00".equals(params.respCode) ? "交易成功" : "交易未完成";
		}
		final ReceivePayResult target = receiver;
		if (target != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					target.onIpaynowTransResult(params);
				}
			});
		}
	}
}
