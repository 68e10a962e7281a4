package com.u8.sdk;

import android.app.Activity;

import com.u8.sdk.control.U8ThirdSDK;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host aggregation framework (U8), not project code: it holds the game's Activity
 * and app id, drives the plug-in object U8ThirdSDK.getInstance() for the game, passes the plug-in's
 * results to the game's listener, makes the token from the login it is given and forwards the game's
 * lifecycle to the activity callback the plug-in sets.
 */
public class U8SDK {

	/** What the game hears from the framework. */
	public interface Listener {
		void onResult(int code, String msg);

		void onLoginResult(UToken token);

		void onLogout();
	}

	private static U8SDK instance;
	private Activity context;
	private int appID;
	private Listener listener;
	private UToken uToken;
	private ActivityCallbackAdapter activityCallback;
	/** framework-side user ids, one per platform account */
	private final Map<String, Integer> userIds = new HashMap<String, Integer>();

	public static U8SDK getInstance() {
		if (instance == null) {
			instance = new U8SDK();
		}
		return instance;
	}

	// ---- called by the game ----

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void init(Activity activity, int appID, SDKParams params) {
		this.context = activity;
		this.appID = appID;
		U8ThirdSDK.getInstance().initSDK(params);
	}

	public void login() {
		U8ThirdSDK.getInstance().login();
	}

	public void pay(PayParams params) {
		U8ThirdSDK.getInstance().pay(params);
	}

	public void submitExtraData(UserExtraData data) {
		U8ThirdSDK.getInstance().sendExtraData(data);
	}

	public void logout() {
		U8ThirdSDK.getInstance().logout(context);
	}

	public void exit() {
		U8ThirdSDK.getInstance().exit();
	}

	/** true when the plug-in took the back key */
	public boolean onBackPressed() {
		if (activityCallback == null) {
			return false;
		}
		activityCallback.onBackPressed();
		return true;
	}

	public void onResume() {
		if (activityCallback != null) {
			activityCallback.onResume();
		}
	}

	public void onPause() {
		if (activityCallback != null) {
			activityCallback.onPause();
		}
	}

	public void onDestroy() {
		if (activityCallback != null) {
			activityCallback.onDestroy();
		}
	}

	// ---- called by the plug-in ----

	public Activity getContext() {
		return context;
	}

	public int getAppID() {
		return appID;
	}

	public UToken getUToken() {
		return uToken;
	}

	public void setActivityCallback(ActivityCallbackAdapter callback) {
		this.activityCallback = callback;
	}

	public void onResult(int code, String msg) {
		listener.onResult(code, msg);
	}

	/** The plug-in's login JSON: openid is the platform account, access_token or sessionid its session. */
	public void onLoginResult(String result) {
		try {
			JSONObject json = new JSONObject(result);
			String username = json.getString("openid");
			Integer userID = userIds.get(username);
			if (userID == null) {
				userID = userIds.size() + 1;
				userIds.put(username, userID);
			}
			uToken = new UToken(userID, username, json.optString("access_token", json.optString("sessionid")));
			listener.onLoginResult(uToken);
		} catch (Exception e) {
			uToken = null;
			listener.onResult(5, "login verify failed: " + e.getMessage());
		}
	}

	public void onLogout() {
		uToken = null;
		listener.onLogout();
	}
}
