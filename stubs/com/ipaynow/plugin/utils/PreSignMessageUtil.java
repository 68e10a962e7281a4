// Stand-in for the iPaynow plugin's PreSignMessageUtil (the real library is not available): it really builds the
// pre-sign string, "key=value" pairs of the fields that are set, in key order, joined with '&'.
package com.ipaynow.plugin.utils;

import java.util.Map;
import java.util.TreeMap;

public class PreSignMessageUtil {

	public String appId;
	public String mhtOrderName;
	public String mhtOrderAmt;
	public String mhtOrderDetail;
	public String notifyUrl;
	public String mhtOrderNo;
	public String mhtOrderStartTime;
	public String mhtOrderType;
	public String mhtCurrencyType;
	public String mhtOrderTimeOut;
	public String mhtCharset;
	public String mhtReserved;
	public String consumerId;
	public String consumerName;
	public String payChannelType;

	public String generatePreSignMessage() {
		Map<String, String> fields = new TreeMap<String, String>();
		fields.put("appId", appId);
		fields.put("mhtOrderName", mhtOrderName);
		fields.put("mhtOrderAmt", mhtOrderAmt);
		fields.put("mhtOrderDetail", mhtOrderDetail);
		fields.put("notifyUrl", notifyUrl);
		fields.put("mhtOrderNo", mhtOrderNo);
		fields.put("mhtOrderStartTime", mhtOrderStartTime);
		fields.put("mhtOrderType", mhtOrderType);
		fields.put("mhtCurrencyType", mhtCurrencyType);
		fields.put("mhtOrderTimeOut", mhtOrderTimeOut);
		fields.put("mhtCharset", mhtCharset);
		fields.put("mhtReserved", mhtReserved);
		fields.put("consumerId", consumerId);
		fields.put("consumerName", consumerName);
		fields.put("payChannelType", payChannelType);
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : fields.entrySet()) {
			if (e.getValue() != null && e.getValue().length() > 0) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(e.getKey()).append('=').append(e.getValue());
			}
		}
		return sb.toString();
	}
}
