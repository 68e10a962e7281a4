/*
 * Posts platform-choice and order requests with TwHttp.post under pay/ paths. Both flag requests
 * start from the appid, platform_type, agent_id and place_id map that flagParams builds, and the
 * charge request adds username. Both return the reply's flag string and throw if it is missing.
 * createOrder returns the whole reply.
 */
package com.eltator.mobile.service;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** 平台选择和下单的服务器请求（后台线程调用）。 */
public class PayService {

	/** 登录走哪个平台："1" 为 Tw 平台 */
	public String getLoginPlatformFlag(String appId, String platformType, String agentId, String placeId)
			throws IOException, JSONException {
		return TwHttp.post("pay/loginflag", flagParams(appId, platformType, agentId, placeId)).getString("flag");
	}

	/** 充值走哪个平台："1" 为 Tw 平台 */
	public String getChargePlatformFlag(String appId, String platformType, String username, String agentId,
			String placeId) throws IOException, JSONException {
		// flagParams returns a new map on each call, so adding username here affects only this
		// request.
		Map<String, String> params = flagParams(appId, platformType, agentId, placeId);
		params.put("username", username);
		return TwHttp.post("pay/chargeflag", params).getString("flag");
	}

	/** 下单：amount 以分计；成功时带 order_id 和交给支付库的 pay_info */
	public JSONObject createOrder(String appId, String account, String sessionid, int amount, String description,
			String serverId, String payType) throws IOException, JSONException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("appid", appId);
		params.put("account", account);
		params.put("sessionid", sessionid);
		// amount is in cents (分), for example 600 for 6 yuan, and is sent as its decimal string.
		params.put("amount", String.valueOf(amount));
		params.put("description", description);
		params.put("server_id", serverId);
		params.put("pay_type", payType);
		return TwHttp.post("pay/order", params);
	}

	private static Map<String, String> flagParams(String appId, String platformType, String agentId, String placeId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("appid", appId);
		params.put("platform_type", platformType);
		params.put("agent_id", agentId);
		params.put("place_id", placeId);
		return params;
	}
}
