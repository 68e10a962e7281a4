/*
 * Builds the parameter map for each account request and posts it with TwHttp.post to a login/
 * path, returning the server's JSON reply. getHistoryAccount also turns the reply's list into
 * LoginInfo objects. Network and parse errors are thrown to the caller.
 */
package com.eltator.mobile.service;

import com.eltator.mobile.model.LoginInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 账号相关的服务器请求（后台线程调用）。 */
public class LoginService {

	/** 本机登录过的账号，最近登录的在前 */
	public List<LoginInfo> getHistoryAccount(String appId, Map<String, String> params, String platformType)
			throws IOException, JSONException {
		// Copies params so the caller's map stays unchanged; appid and platform_type override any
		// entries with the same names.
		Map<String, String> all = new HashMap<String, String>(params);
		all.put("appid", appId);
		all.put("platform_type", platformType);
		// getJSONArray and getString throw if list, u or p is missing; entries keep the server's
		// order.
		JSONArray list = TwHttp.post("login/history", all).getJSONArray("list");
		List<LoginInfo> result = new ArrayList<LoginInfo>();
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.getJSONObject(i);
			result.add(new LoginInfo(item.getString("u"), item.getString("p")));
		}
		return result;
	}

	/** isInput 为真时 password 是手输的密码，否则是历史账号的登录凭据；成功时带 uname、sessionid、uid */
	public JSONObject login(String appId, String account, String password, boolean isInput)
			throws IOException, JSONException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("appid", appId);
		params.put("account", account);
		// Only one of password or token is sent; for example, isInput false sends the credential
		// under token.
		params.put(isInput ? "password" : "token", password);
		return TwHttp.post("login/login", params);
	}

	public JSONObject register(String appId, String account, String password) throws IOException, JSONException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("appid", appId);
		params.put("account", account);
		params.put("password", password);
		return TwHttp.post("login/register", params);
	}

	public JSONObject logout(String appId, String sessionid) throws IOException, JSONException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("appid", appId);
		params.put("sessionid", sessionid);
		return TwHttp.post("login/logout", params);
	}

	public JSONObject changePassword(String appId, String account, String oldPassword, String newPassword)
			throws IOException, JSONException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("appid", appId);
		params.put("account", account);
		// The old password goes under the same password key that login uses, and the new one under
		// new_password.
		params.put("password", oldPassword);
		params.put("new_password", newPassword);
		return TwHttp.post("login/password", params);
	}

	/** 账号进入的游戏服 */
	public JSONObject uploadServer(String appId, String account, String serverId) throws IOException, JSONException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("appid", appId);
		params.put("account", account);
		params.put("server_id", serverId);
		return TwHttp.post("login/upload", params);
	}
}
