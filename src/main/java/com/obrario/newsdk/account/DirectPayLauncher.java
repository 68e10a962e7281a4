/*
 * Starts a WeChat H5 payment through the switfpass plugin. pay shows a non-cancelable progress
 * dialog and runs a PrepayTask that is handed this launcher, whose buildRequestEntity supplies the
 * order request as XML. The merchant id is read from the stored payment settings at build time, so
 * savePayInfo should have stored wft_id before.
 */
package com.obrario.newsdk.account;

import android.app.Activity;
import android.app.ProgressDialog;

import com.switfpass.pay.MainApplication;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 威富通微信H5支付：统一下单（PrepayTask）后由威富通插件发起支付，结果回到Activity的onActivityResult
 */
public class DirectPayLauncher {

	final Activity activity;
	private final String orderId;
	private final String orderName;
	private final String amountFen;
	private final String orderBody;

	ProgressDialog progressDialog;

	public DirectPayLauncher(Activity activity, String orderId, String orderName,
			String amountFen, String orderBody) {
		this.activity = activity;
		this.orderId = orderId;
		this.orderName = orderName;
		this.amountFen = amountFen;
		this.orderBody = orderBody;
	}

	/**
	 * 统一下单请求的XML，商户号为支付参数中保存的wft_id
	 */
	String buildRequestEntity() {
		// LinkedHashMap keeps insertion order, so the XML elements appear in the order they are
		// put here.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("service", MainApplication.PAY_WX_WAP);
		// getString returns null when wft_id was never saved, and StringBuilder then writes the
		// text "null" into the element.
		params.put("mch_id", PreferenceUtils.getString(activity, "wft_id"));
		params.put("out_trade_no", orderId);
		params.put("body", orderName);
		params.put("attach", orderBody);
		params.put("total_fee", amountFen);
		// A fresh 32-character nonce on each call: a random UUID with its four hyphens removed.
		params.put("nonce_str", UUID.randomUUID().toString().replace("-", ""));
		StringBuilder xml = new StringBuilder("<xml>");
		for (Map.Entry<String, String> e : params.entrySet()) {
			// Each value is wrapped in CDATA, so characters like < and & inside order names need
			// no escaping.
			xml.append('<').append(e.getKey()).append("><![CDATA[").append(e.getValue())
					.append("]]></").append(e.getKey()).append('>');
		}
		return xml.append("</xml>").toString();
	}

	public void pay() {
		// Indeterminate and not cancelable, so the user cannot dismiss it while the order is being
		// fetched.
		progressDialog = ProgressDialog.show(activity, "进度提示", "正在获取支付订单...", true, false);
		new PrepayTask(this).execute();
	}
}
