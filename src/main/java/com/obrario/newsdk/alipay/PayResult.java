/*
 * Splits the raw result on ';' and keeps the text inside resultStatus={...}; e.g. the part
 * resultStatus={6001} yields 6001, while a missing part or empty input leaves the status null.
 */
package com.obrario.newsdk.alipay;

import android.text.TextUtils;

/**
 * 解析支付宝支付结果，如 resultStatus={9000};memo={...};result={...}
 */
public class PayResult {

	private String resultStatus;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String param : rawResult.split(";")) {
			if (param.startsWith("resultStatus={") && param.endsWith("}")) {
				resultStatus = param.substring("resultStatus={".length(), param.length() - 1);
			}
		}
	}

	/**
	 * 支付状态码：9000 成功，6001 用户取消，8000 处理中，其他为失败
	 */
	public String getResultStatus() {
		return resultStatus;
	}
}
