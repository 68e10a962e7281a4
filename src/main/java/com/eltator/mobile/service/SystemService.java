/*
 * Wraps the platform's system endpoints. Each call builds a parameter map, usually just appid via
 * appParams, and hands it to TwHttp.post, which adds the udid and signature, sends the request and
 * returns the parsed JSON. The methods then pick their fields out of that JSON. Every method here
 * except getBbsUrl blocks on the network, so callers must run them off the UI thread.
 */
package com.eltator.mobile.service;

import com.eltator.mobile.model.CoinInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** 应用相关的服务器请求（后台线程调用）。 */
public class SystemService {

	public String getPrivateKey(String appId) throws IOException, JSONException {
		// getString throws JSONException when the reply lacks "key", unlike the opt calls in
		// getGameCoinInfo, which fall back to defaults.
		return TwHttp.post("system/key", appParams(appId)).getString("key");
	}

	public CoinInfo getGameCoinInfo(String appId) throws IOException, JSONException {
		JSONObject json = TwHttp.post("system/coin", appParams(appId));
		// optInt gives 0 when "ret" is missing, and the explicit null fallback keeps a missing
		// rate as null rather than an empty string.
		return new CoinInfo(json.optInt("ret"), json.optString("exchange_rate", null));
	}

	/** 设备信息或角色数据的上报，params 为上报的各项 */
	public JSONObject upload(String kind, Map<String, String> params) throws IOException, JSONException {
		// kind becomes the last path segment, so kind "device" posts to system/device; params is
		// passed as is, with udid and sign added by TwHttp.
		return TwHttp.post("system/" + kind, params);
	}

	/** 游戏社区页的地址 */
	public static String getBbsUrl(String appId) {
		// Plain concatenation: appId is not URL-encoded here.
		return TwHttp.BASE_URL + "bbs?appid=" + appId;
	}

	private static Map<String, String> appParams(String appId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("appid", appId);
		return params;
	}
}
