/*
 * Forwards the game's calls to TwControlCenter and keeps a few values in shared preferences
 * through ImageUtils. twInitSDK reads ELTATOR_APPID and ELTATOR_APPKEY from the manifest meta-data
 * and passes them to TwControlCenter.initial. twLogin stores the login listener in
 * EltaTorCallBackListener before starting the login. twUpData and twSaveU8Account write game_role,
 * and twSaveU8Account also writes eltator_account.
 */
package com.eltator.mobile;

import android.content.Context;
import android.content.res.Configuration;

import com.eltator.mobile.base.CommonFunctionUtils;
import com.eltator.mobile.base.TwAppInfo;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.service.SystemService;
import com.eltator.mobile.status.TwBaseInfo;
import com.eltator.mobile.utils.ImageUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Tw 平台对接入方的入口，转到 TwControlCenter。应用号和应用密钥取自应用 meta-data ELTATOR_APPID、ELTATOR_APPKEY。
 */
public class TwPlatform {

	private static final String TAG = "TwPlatform";
	private static TwPlatform instance;

	public static synchronized TwPlatform sharedInstance() {
		if (instance == null) {
			instance = new TwPlatform();
		}
		return instance;
	}

	public void twSavePlatformType(Context ctx, String platformType) {
		ImageUtils.setSharePreferences(ctx, "eltator_platformType", platformType);
	}

	/** orientation 为 Configuration 的方向，换成 TwControlCenter 的编码：竖屏 0，横屏 1，其他 2 */
	public void twSetScreenOrientation(int orientation) {
		// For example, ORIENTATION_PORTRAIT gives 0, ORIENTATION_LANDSCAPE gives 1, and anything
		// else, such as ORIENTATION_UNDEFINED, gives 2.
		int code = 2;
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			code = 0;
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			code = 1;
		}
		TwControlCenter.getInstance().setScreenOrientation(code);
	}

	public void twInitSDK(Context ctx) {
		// Missing meta-data gives a null app id or key, which is passed to initial as is.
		TwAppInfo appInfo = new TwAppInfo(ctx, CommonFunctionUtils.getMetaValue(ctx, "ELTATOR_APPID"),
				CommonFunctionUtils.getMetaValue(ctx, "ELTATOR_APPKEY"));
		int code = TwControlCenter.getInstance().initial(appInfo);
		// The result code of initial is only logged, not returned.
		Log.i(TAG, "initial: " + code);
	}

	public void twLogin(Context ctx, EltaTorCallBackListener.OnLoginProcessListener listener) {
		// The listener is registered before login starts, so result messages have a receiver.
		EltaTorCallBackListener.mOnLoginProcessListener = listener;
		TwControlCenter.getInstance().login(ctx, false, "");
	}

	/** 上报角色数据（后台发送），角色名同时记为 game_role */
	public void twUpData(Context ctx, int dataType, String platformType, int serverID, String serverName,
			String userID, String roleID, String roleName, String roleLevel, int moneyNum) {
		ImageUtils.setSharePreferences(ctx, "game_role", roleName);
		final Map<String, String> params = new HashMap<String, String>();
		params.put("appid", TwBaseInfo.gAppId);
		// The account is read at call time, so it is whichever account is stored at that moment.
		params.put("account", TwControlCenter.getInstance().getAccount(ctx));
		params.put("data_type", String.valueOf(dataType));
		params.put("platform_type", platformType);
		params.put("server_id", String.valueOf(serverID));
		params.put("server_name", serverName);
		params.put("user_id", userID);
		params.put("role_id", roleID);
		params.put("role_name", roleName);
		params.put("role_level", roleLevel);
		params.put("money", String.valueOf(moneyNum));
		// The upload runs on a new thread and its result is only logged. params is fully built on
		// the calling thread before the thread starts.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					new SystemService().upload("role", params);
				} catch (Exception e) {
					Log.i(TAG, "twUpData: " + e);
				}
			}
		}).start();
	}

	/** 用 U8 账号登录的用户走 Tw 充值时，把 U8 账号当作 Tw 账号 */
	public void twSaveU8Account(Context ctx, String username, String roleName) {
		// Overwrites eltator_account, the key that TwLoginControl sets on login and clears on
		// logout.
		ImageUtils.setSharePreferences(ctx, "eltator_account", username);
		ImageUtils.setSharePreferences(ctx, "game_role", roleName);
	}
}
