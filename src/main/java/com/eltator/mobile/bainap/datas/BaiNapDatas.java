/*
 * Lazy singleton that implements OnLoginSendListener and logs each login it is told about.
 * isBaiNapSwitchOn reads BAINAP_SWITCH from the meta-data.
 */
package com.eltator.mobile.bainap.datas;

import com.eltator.mobile.TwLoginControl;
import com.eltator.mobile.base.CommonFunctionUtils;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.status.TwBaseInfo;

/**
 * 百纳数据统计：开关由应用 meta-data BAINAP_SWITCH（"1" 为开）决定，开启时记录每次登录。
 */
public class BaiNapDatas implements TwLoginControl.OnLoginSendListener {

	private static final String TAG = "BaiNapDatas";
	private static BaiNapDatas instance;

	public static synchronized BaiNapDatas getInstance() {
		if (instance == null) {
			instance = new BaiNapDatas();
		}
		return instance;
	}

	public boolean isBaiNapSwitchOn() {
		// False when TwBaseInfo.gContext is unset or the value is anything but "1". A meta-data
		// integer 1 is read as "1" by getMetaValue, so it counts as on.
		return TwBaseInfo.gContext != null
				&& "1".equals(CommonFunctionUtils.getMetaValue(TwBaseInfo.gContext, "BAINAP_SWITCH"));
	}

	@Override
	public void onLoginSend(String uname, String uid) {
		Log.i(TAG, "login: " + uname + " uid=" + uid + " appid=" + TwBaseInfo.gAppId);
	}
}
