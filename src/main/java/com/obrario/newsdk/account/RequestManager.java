/*
 * Builds and sends signed HTTP POST requests to one SDK server for login, registration, password
 * and phone changes, orders and payment, messages, role data and startup info. init must run
 * first, because it fills the static appId, appKey, version and specialId fields that nearly every
 * request reads. Session values such as sessionid, username, userid, deviceId and title are read
 * from stored preferences at the moment each call is made. Most methods put their fields into a
 * TreeMap, pass that map with appKey to ToastUtil.sign, and then post the resulting sign together
 * with the same fields as body parameters, with cookies turned off. Each post is asynchronous: the
 * result goes either to a callback supplied by the caller or to a dedicated callback object, which
 * also receives any loading dialog shown before the request.
 */
package com.obrario.newsdk.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.obrario.newsdk.interf.LoginCallback;
import com.obrario.newsdk.interf.OperateCallback;
import com.obrario.newsdk.interf.RoleInfoCallback;

import java.util.TreeMap;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Has no instance state; all members are static. Every request method returns as soon as the post
 * is queued, and only login hands back a handle that can cancel its request.
 */
public class RequestManager {

	public static LoginCallback loginCallback;
	/**
	 * Channel id read from manifest meta-data by init. It is the appId field of nearly every
	 * request and of nearly every signed map.
	 */
	public static String appId;
	/**
	 * Secret passed to ToastUtil.sign for each signed request. It is never added to a request
	 * body.
	 */
	public static String appKey;
	/**
	 * Value passed into init. Most account and payment requests sign and send it under the key
	 * specialid.
	 */
	public static String specialId;
	/**
	 * Read from the manifest by init. Only the upgrade request in loadStartupInfo sends or signs
	 * it.
	 */
	public static String version;

	/**
	 * 初始化，从清单的meta-data中读取渠道、密钥和版本
	 */
	public static void init(Activity activity, String specialId) {
		// Assigned before the manifest lookup, so specialId is set even when that lookup throws.
		RequestManager.specialId = specialId;
		try {
			// Without the GET_META_DATA flag the returned metaData would be null, and the reads
			// below would fail.
			ApplicationInfo appInfo = activity.getPackageManager().
					getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			// Bundle.getString returns null when a key is absent. It also returns null when the
			// manifest value was parsed as a number, because such values are stored as numeric
			// types. A null metaData throws here and is caught below.
			appId = appInfo.metaData.getString("KUWIWAN_CHANNEL");
			appKey = appInfo.metaData.getString("KUWIWAN_APPKEY");
			version = appInfo.metaData.getString("KUWIWAN_VERSION");
		} catch (Exception e) {
			// On any failure the three fields keep their earlier values, which are null on the
			// first call. Every later sign is then computed with those values.
			e.printStackTrace();
		}
		// Runs after a failure as well, so null values show up in this log.
		LogUtils.debug("RequestManager", "appId=" + appId
				+ "version=" + version
				+ "specialid=" + specialId);
	}

	/**
	 * 设置登录回调
	 */
	public static void setLoginCallback(LoginCallback loginCallback) {
		// Replaces any listener set before, so only the most recent one is held.
		RequestManager.loginCallback = loginCallback;
	}

	/**
	 * 登录（不显示加载框，可取消）
	 */
	public static Callback.Cancelable login(Activity activity, String username, String password, boolean showLoading) {
		// Read before the request so AutoLoginCallback receives the title stored under the key
		// title.
		String gameName = PreferenceUtils.getString(activity, "title");

		// TreeMap keeps its keys in natural String order, so the map that ToastUtil.sign receives
		// iterates as appId, password, specialid, username. Each of these keys is also posted
		// below as a body field with the same name.
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("appId", appId);
		params.put("specialid", specialId);
		params.put("username", username);
		params.put("password", password);
		String md5Sign = ToastUtil.sign(appKey, params);

		LogUtils.debug("RequestManager", "login-sign===" + md5Sign);

		RequestParams rp = new RequestParams("http://www.sdk-server.example/index.php?m=sdk&c=yxsdk&a=login");
		// With cancel-fast set, calling cancel on the handle returned below is meant to stop this
		// request promptly.
		rp.setCancelFast(true);
		rp.setUseCookie(false);// 禁用cookie
		rp.addBodyParameter("sign", md5Sign);
		rp.addBodyParameter("appId", appId);
		rp.addBodyParameter("specialid", specialId);
		rp.addBodyParameter("username", username);
		rp.addBodyParameter("password", password);

		// The Cancelable from post is returned so the caller can abort this login.
		// AutoLoginCallback receives the password, username and title.
		return x.http().post(rp, new AutoLoginCallback(activity, password, username, gameName));
	}

	/**
	 * 获取订单记录
	 * @param model 为0时请求orderlist1，否则请求orderlist
	 */
	public static void getOrderList(int model, Activity activity, Callback.CommonCallback<String> callback) {
		// Both stored values are signed and sent, so this request depends on the session saved in
		// preferences.
		String sessionId = PreferenceUtils.getString(activity, "sessionid");
		String username = PreferenceUtils.getString(activity, "username");

		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("specialid", specialId);
		params.put("appId", appId);
		params.put("username", username);
		params.put("sessionid", sessionId);
		String md5Sign = ToastUtil.sign(appKey, params);

		RequestParams rp = model == 0 ? new RequestParams("http://www.sdk-server.example/index.php?m=sdk&c=yxsdk&a=orderlist1")
				: new RequestParams("http://www.sdk-server.example/index.php?m=sdk&c=yxsdk&a=orderlist");
		rp.setUseCookie(false);

		rp.addBodyParameter("sign", md5Sign);
		rp.addBodyParameter("appId", appId);
		rp.addBodyParameter("specialid", specialId);
		rp.addBodyParameter("username", username);
		rp.addBodyParameter("sessionid", sessionId);

		LogUtils.debug("RequestManager", "getRecordMsg===" + rp.toJSONString());
		x.http().post(rp, callback);
	}

	/**
	 * 请求计费点激活状态
	 */
	public static void activatePay(Activity activity) {
		// The dialog is created before the request and passed to DiscountCallback. Nothing in this
		// method closes it.
		Dialog loadingDialog = DialogUtil.showLoadingDialog(activity, "请求中...");
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("appId", appId);
		params.put("specialid", specialId);
		// Only appId and specialid are signed and sent, so no user session is involved.
		String md5Sign = ToastUtil.sign(appKey, params);

		RequestParams rp = new RequestParams("http://www.sdk-server.example/index.php?m=sdk&c=yxsdk&a=payactive");
		rp.setUseCookie(false);

		rp.addBodyParameter("sign", md5Sign);
		rp.addBodyParameter("appId", appId);
		rp.addBodyParameter("specialid", specialId);

		x.http().post(rp, new DiscountCallback(loadingDialog, activity));
	}

	/**
	 * 通过手机号快速注册
	 */
	public static void mobileFastRegister(Activity activity, String mobile, OperateCallback callback) {
		Dialog loadingDialog = DialogUtil.showLoadingDialog(activity, "注册中...");// 显示加载框

		// The preference key is deviceId, while the request field below is deviceid.
		String deviceId = PreferenceUtils.getString(activity, "deviceId");

		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("appId", appId);
		params.put("specialid", specialId);
		// The mobile number is signed and sent twice, once under username and once under mobile.
		params.put("username", mobile);
		params.put("mobile", mobile);
		params.put("deviceid", deviceId);
		String md5Sign = ToastUtil.sign(appKey, params);

		RequestParams rp = new RequestParams("http://www.sdk-server.example/index.php?m=sdk&c=yxsdk&a=mobilefastRegister");
		rp.setUseCookie(false);

		rp.addBodyParameter("sign", md5Sign);
		rp.addBodyParameter("appId", appId);
		rp.addBodyParameter("specialid", specialId);
		rp.addBodyParameter("username", mobile);
		rp.addBodyParameter("mobile", mobile);
		rp.addBodyParameter("deviceid", deviceId);

		// PhoneRegistCallback receives the dialog, the activity, the number and the caller's
		// OperateCallback.
		x.http().post(rp, new PhoneRegistCallback(loadingDialog, activity, mobile, callback));
	}

	/**
	 * 登录
	 */
	public static void loginWithDialog(Activity activity, String username, String password, int loginType) {
		String title = PreferenceUtils.getString(activity, "title");

		// Shown before signing, and handed to LoginRequestCallback along with loginType.
		Dialog loadingDialog = DialogUtil.showLoadingDialog(activity, "登录中...");// 显示加载框

		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("appId", appId);
		params.put("specialid", specialId);
		params.put("username", username);
		params.put("password", password);
		String md5Sign = ToastUtil.sign(appKey, params);

		LogUtils.debug("RequestManager", "login-sign===" + md5Sign);

		// Posts to the same endpoint with the same fields as login. Unlike login, it shows a
		// dialog, leaves cancel-fast at its default and returns no handle.
		RequestParams rp = new RequestParams("http://www.sdk-server.example/index.php?m=sdk&c=yxsdk&a=login");
		rp.setUseCookie(false);

		rp.addBodyParameter("sign", md5Sign);
		rp.addBodyParameter("appId", appId);
		rp.addBodyParameter("specialid", specialId);
		rp.addBodyParameter("username", username);
		rp.addBodyParameter("password", password);

		LogUtils.debug("RequestManager", "登录---" + username);
		x.http().post(rp, new LoginRequestCallback(loadingDialog, activity, password, username, title, loginType));
	}

	/**
	 * 注册(直接用账号)
	 */
	public static void register(Activity activity, String username, String password, OperateCallback callback) {
		String title = PreferenceUtils.getString(activity, "title");
		String deviceId = PreferenceUtils.getString(activity, "deviceId");

		// The dialog goes to UsernameRegistCallback together with the caller's OperateCallback.
		Dialog loadingDialog = DialogUtil.showLoadingDialog(activity, "注册中...");// 显示加载框

		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("specialid", specialId);
		params.put("appId", appId);
		params.put("username", username);
		params.put("password", password);
		params.put("deviceid", deviceId);
		// Signs five fields: specialid, appId, username, password and deviceid. The same five are
		// posted next to sign.
		String md5Sign = ToastUtil.sign(appKey, params);

		RequestParams rp = new RequestParams("http://www.sdk-server.example/index.php?m=sdk&c=yxsdk&a=register");
		rp.setUseCookie(false);

		rp.addBodyParameter("sign", md5Sign);
		rp.addBodyParameter("appId", appId);
		rp.addBodyParameter("specialid", specialId);
		rp.addBodyParameter("username", username);
		rp.addBodyParameter("password", password);
		rp.addBodyParameter("deviceid", deviceId);

		x.http().post(rp, new UsernameRegistCallback(loadingDialog, activity, password, username, title, callback));
	}

	/**
	 * 修改密码
	 */
	public static void modifyPassword(Activity activity, String password, String newPassword, String reNewPassword) {
		String title = PreferenceUtils.getString(activity, "title");

		Dialog loadingDialog = DialogUtil.showLoadingDialog(activity, "修改中...");// 显示加载框

		// The current session and account come from preferences, so the user has to be logged in
		// for the signed values to be filled.
		String sessionId = PreferenceUtils.getString(activity, "sessionid");
		String username = PreferenceUtils.getString(activity, "username");

		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("appId", appId);
		params.put("specialid", specialId);
		params.put("sessionid", sessionId);
		params.put("username", username);
		params.put("password", password);
		params.put("newpwd", newPassword);
		params.put("renewpwd", reNewPassword);
		// Both new-password entries are signed and sent under separate keys, newpwd and renewpwd,
		// along with the current password.
		String md5Sign = ToastUtil.sign(appKey, params);

		RequestParams rp = new RequestParams("http://www.sdk-server.example/index.php?m=sdk&c=yxsdk&a=modifyPassword");
		rp.setUseCookie(false);

		rp.addBodyParameter("sign", md5Sign);
		rp.addBodyParameter("appId", appId);
		rp.addBodyParameter("specialid", specialId);
		rp.addBodyParameter("sessionid", sessionId);
		rp.addBodyParameter("username", username);
		rp.addBodyParameter("password", password);
		rp.addBodyParameter("newpwd", newPassword);
		rp.addBodyParameter("renewpwd", reNewPassword);

		LogUtils.debug("RequestManager", "changePsw==" + username);
		// ModifyPasswordCallback receives reNewPassword, which is the second entry, and not
		// newPassword.
		x.http().post(rp, new ModifyPasswordCallback(loadingDialog, activity, reNewPassword, username, title));
	}

	/**
	 * 手机绑定/修改
	 */
	public static void bindMobile(Activity activity, String oldMobile, String newMobile, String authCode,
								  int requestCode) {
		Dialog loadingDialog = DialogUtil.showLoadingDialog(activity, "绑定中...");// 显示加载框

		// specialid is neither signed nor sent by this request.
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("appId", appId);
		String sessionId = PreferenceUtils.getString(activity, "sessionid");
		String username = PreferenceUtils.getString(activity, "username");

		params.put("sessionid", sessionId);
		params.put("username", username);
		params.put("mobile", oldMobile);
		// When requestCode is 1, newmobile is added to both the sign and the body. For any other
		// value, such as 0, it is left out of both, and the sign covers appId, encrypt, mobile,
		// sessionid and username. This check and the one below must stay in step.
		if (1 == requestCode) {
			params.put("newmobile", newMobile);
		}
		// The verification code travels under the key encrypt.
		params.put("encrypt", authCode);
		String md5Sign = ToastUtil.sign(appKey, params);

		RequestParams rp = new RequestParams("http://www.sdk-server.example/index.php?m=sdk&c=yxsdk&a=mobilechange");
		rp.setUseCookie(false);

		rp.addBodyParameter("sign", md5Sign);
		rp.addBodyParameter("appId", appId);

		if (1 == requestCode) {
			rp.addBodyParameter("newmobile", newMobile);
		}

		rp.addBodyParameter("sessionid", sessionId);
		rp.addBodyParameter("username", username);
		rp.addBodyParameter("mobile", oldMobile);
		rp.addBodyParameter("encrypt", authCode);

		LogUtils.debug("RequestManager", "bindMobile--" + rp.toJSONString());
		// BindPhoneCallback receives requestCode and both numbers, so it can tell a first binding
		// from a change.
		x.http().post(rp, new BindPhoneCallback(loadingDialog, activity, requestCode, oldMobile, newMobile));
	}

	/**
	 * 重置密码
	 */
	public static void resetPassword(Activity activity, String mobile, String authCode, String password,
									 String againPassword) {
		Dialog loadingDialog = DialogUtil.showLoadingDialog(activity, "重置中...");// 显示加载框

		// No session, username or specialid is used. The sign covers appId, encrypt, mobile,
		// password and repassword, so this works without a login.
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("appId", appId);
		params.put("mobile", mobile);
		params.put("encrypt", authCode);
		params.put("password", password);
		params.put("repassword", againPassword);

		String md5Sign = ToastUtil.sign(appKey, params);

		LogUtils.debug("RequestManager", "findPsw-sign=" + md5Sign);

		RequestParams rp = new RequestParams("http://www.sdk-server.example/index.php?m=sdk&c=yxsdk&a=lookPassword");
		rp.setUseCookie(false);

		rp.addBodyParameter("sign", md5Sign);
		rp.addBodyParameter("appId", appId);
		rp.addBodyParameter("mobile", mobile);
		rp.addBodyParameter("encrypt", authCode);
		rp.addBodyParameter("password", password);
		rp.addBodyParameter("repassword", againPassword);

		// FindPasswordCallback receives the new password and the mobile number.
		x.http().post(rp, new FindPasswordCallback(loadingDialog, activity, password, mobile));
	}

	/**
     * 获取支付订单
     */
    public static void createOrder(Activity activity, String rechargePrice, String orderName, String paymentMethod, String orderId, String paytype,
            String kwbAmount, String couponAmount, String paymentName, Callback.CommonCallback<String> callback) {
        String sessionID = PreferenceUtils.getString(activity, "sessionid");
        String username = PreferenceUtils.getString(activity, "username");
        // All three stored values are signed and sent, so a logged-in session is assumed.
        String userid = PreferenceUtils.getString(activity, "userid");

        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("appId", appId);
        params.put("username", username);
        params.put("sessionid", sessionID);
        params.put("specialid", specialId);
        // This endpoint uses the key userId, while payWithKwb uses userid.
        params.put("userId", userid);
        params.put("rechargePrice", rechargePrice);
        // A fixed label is signed and sent in place of a caller-supplied contact name.
        params.put("contactname", "游戏消费");
        params.put("paymentMethod", paymentMethod);
        params.put("orderId", orderId);
        params.put("paytype", paytype);
        // The platform-coin amount goes under kwb and the coupon amount under yhq, in both the
        // sign and the body.
        params.put("kwb", kwbAmount);
        params.put("yhq", couponAmount);
        params.put("payment", paymentName);
        String md5Sign = ToastUtil.sign(appKey, params);

        RequestParams rp = new RequestParams("http://www.sdk-server.example/index.php?m=sdk&c=yxsdk&a=createOrder");
        rp.setUseCookie(false);

        rp.addBodyParameter("sign", md5Sign);
        rp.addBodyParameter("appId", appId);
        rp.addBodyParameter("username", username);
        rp.addBodyParameter("sessionid", sessionID);
        rp.addBodyParameter("specialid", specialId);
        rp.addBodyParameter("userId", userid);
        rp.addBodyParameter("rechargePrice", rechargePrice);
        rp.addBodyParameter("contactname", "游戏消费");
        rp.addBodyParameter("paymentMethod", paymentMethod);
        rp.addBodyParameter("orderId", orderId);
        rp.addBodyParameter("paytype", paytype);
        rp.addBodyParameter("kwb", kwbAmount);
        rp.addBodyParameter("yhq", couponAmount);
        rp.addBodyParameter("payment", paymentName);

        LogUtils.debug("RequestManager", rp.toJSONString());
        // The caller's callback receives the raw response string.
        x.http().post(rp, callback);
    }


    /**
     * 使用平台币支付
     */
    public static void payWithKwb(Activity activity, String rechargePrice, String orderId, String kwbAmount,
                                  String couponAmount, String voucherAmount, String orderName, Callback.CommonCallback<String> callback) {
        String sessionID = PreferenceUtils.getString(activity, "sessionid");
        String username = PreferenceUtils.getString(activity, "username");
        String userid = PreferenceUtils.getString(activity, "userid");

        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("appId", appId);
        params.put("username", username);
        params.put("sessionid", sessionID);
        params.put("specialid", specialId);
        // This request sends the price under value and the user id under userid, and it adds djq
        // for voucherAmount. These keys differ from createOrder.
        params.put("userid", userid);
        params.put("value", rechargePrice);
        params.put("contactname", "游戏消费");
        params.put("orderId", orderId);
        params.put("kwb", kwbAmount);
        params.put("yhq", couponAmount);
        params.put("djq", voucherAmount);
        String md5Sign = ToastUtil.sign(appKey, params);

        // Posts to p_pay1 with the same eleven fields that were signed above.
        RequestParams rp = new RequestParams("http://www.sdk-server.example/index.php?m=sdk&c=yxsdk&a=p_pay1");
        rp.setUseCookie(false);

        rp.addBodyParameter("sign", md5Sign);
        rp.addBodyParameter("appId", appId);
        rp.addBodyParameter("username", username);
        rp.addBodyParameter("sessionid", sessionID);
        rp.addBodyParameter("specialid", specialId);
        rp.addBodyParameter("userid", userid);
        rp.addBodyParameter("value", rechargePrice);
        rp.addBodyParameter("contactname", "游戏消费");
        rp.addBodyParameter("orderId", orderId);
        rp.addBodyParameter("kwb", kwbAmount);
        rp.addBodyParameter("yhq", couponAmount);
        rp.addBodyParameter("djq", voucherAmount);

        LogUtils.debug("RequestManager", "getKWBPayOrder--" + rp.toJSONString());
        x.http().post(rp, callback);
    }


	/**
	 * 获取卡号
	 */
	public static void getCardNumber(Activity activity, String snid, Callback.CommonCallback<String> callback) {
		String sessionId = PreferenceUtils.getString(activity, "sessionid");
		String username = PreferenceUtils.getString(activity, "username");

		// Signs snid, appId, sessionid and username. specialid is not included here.
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("snid", snid);
		params.put("appId", appId);
		params.put("sessionid", sessionId);
		params.put("username", username);
		String md5Sign = ToastUtil.sign(appKey, params);

		RequestParams rp = new RequestParams("http://www.sdk-server.example/index.php?m=sdk&c=yxsdk&a=getCardnumber");

		rp.setUseCookie(false);
		rp.addBodyParameter("sign", md5Sign);
		rp.addBodyParameter("snid", snid);
		rp.addBodyParameter("appId", appId);
		rp.addBodyParameter("sessionid", sessionId);
		rp.addBodyParameter("username", username);

		x.http().post(rp, callback);
	}

	/**
     * 充值平台币
     */
    public static void createKwbRechargeOrder(Activity activity, String rechargePrice, boolean payactive, String payvalue,
            String paymentMethod, String contactname, Callback.CommonCallback<String> callback) {
        String sessionID = PreferenceUtils.getString(activity, "sessionid");
        String username = PreferenceUtils.getString(activity, "username");
        String userid = PreferenceUtils.getString(activity, "userid");

        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("appId", appId);
        params.put("specialid", specialId);
        params.put("username", username);
        params.put("sessionid", sessionID);
        params.put("userId", userid);
        params.put("rechargePrice", rechargePrice);
        params.put("contactname", contactname);
        params.put("paymentMethod", paymentMethod);
        // Fixed orderId and paytype literals are signed and sent with every recharge order.
        params.put("orderId", "demo0000");
        params.put("paytype", "1");
        // A true payactive becomes "2" and a false one becomes "0". The same expression is
        // repeated in the body, so the sign and the body agree.
        params.put("payactive", payactive ? "2" : "0");
        params.put("payvalue", payvalue);
        String md5Sign = ToastUtil.sign(appKey, params);

        RequestParams rp = new RequestParams("http://www.sdk-server.example/index.php?m=sdk&c=yxsdk&a=createKwbOrder");
        rp.setUseCookie(false);

        rp.addBodyParameter("sign", md5Sign);
        rp.addBodyParameter("appId", appId);
        rp.addBodyParameter("specialid", specialId);
        rp.addBodyParameter("username", username);
        rp.addBodyParameter("sessionid", sessionID);
        rp.addBodyParameter("userId", userid);
        rp.addBodyParameter("rechargePrice", rechargePrice);
        rp.addBodyParameter("contactname", contactname);
        rp.addBodyParameter("paymentMethod", paymentMethod);
        rp.addBodyParameter("orderId", "demo0000");
        rp.addBodyParameter("paytype", "1");
        rp.addBodyParameter("payactive", payactive ? "2" : "0");
        rp.addBodyParameter("payvalue", payvalue);

        LogUtils.debug("RequestManager", "getRechargeKWBOrder---" + rp.toJSONString());
        x.http().post(rp, callback);
    }

	/**
	 * 角色信息提交
	 */
	public static void uploadRoleInfo(Activity activity, TreeMap<String, String> roleInfoMap,
									  RoleInfoCallback callback) {
		String username = PreferenceUtils.getString(activity, "username");
		String userid = PreferenceUtils.getString(activity, "userid");

		// Writes into the caller's map in place, overwriting any existing values for these four
		// keys.
		roleInfoMap.put("appId", appId);
		roleInfoMap.put("specialid", specialId);
		roleInfoMap.put("username", username);
		roleInfoMap.put("userid", userid);

		// The sign covers every entry in roleInfoMap, while the body carries only the nine named
		// fields. On entry the map should therefore hold just roleId, roleName, roleLevel, zoneId
		// and zoneName.
		String md5Sign = ToastUtil.sign(appKey, roleInfoMap);

		RequestParams rp = new RequestParams("http://www.sdk-server.example/index.php?m=sdk&c=yxsdk&a=roleinfo");
		rp.setUseCookie(false);
		rp.addBodyParameter("sign", md5Sign);
		rp.addBodyParameter("appId", appId);
		rp.addBodyParameter("specialid", specialId);
		rp.addBodyParameter("username", username);
		rp.addBodyParameter("userid", userid);

		// Map.get returns null for any role key the caller did not provide.
		rp.addBodyParameter("roleId", roleInfoMap.get("roleId"));
		rp.addBodyParameter("roleName", roleInfoMap.get("roleName"));
		rp.addBodyParameter("roleLevel", roleInfoMap.get("roleLevel"));
		rp.addBodyParameter("zoneId", roleInfoMap.get("zoneId"));
		rp.addBodyParameter("zoneName", roleInfoMap.get("zoneName"));

		// The caller's RoleInfoCallback is wrapped in RoleInfoCallbackHandler instead of being
		// passed to post directly.
		x.http().post(rp, new RoleInfoCallbackHandler(callback));
	}

	/** 请求未读消息列表 */
	public static void getUnreadMessages(Activity activity, Callback.CommonCallback<String> callback) {
		String sessionId = PreferenceUtils.getString(activity, "sessionid");
		String username = PreferenceUtils.getString(activity, "username");

		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("appId", appId);
		params.put("sessionid", sessionId);
		params.put("username", username);
		// Always asks for page 1 with 20 items, so only the first page of messages is requested.
		params.put("count", "20");
		params.put("page", "1");
		String md5Sign = ToastUtil.sign(appKey, params);

		RequestParams rp = new RequestParams("http://www.sdk-server.example/index.php?m=sdk&c=yxsdk&a=messages");
		rp.setUseCookie(false);

		rp.addBodyParameter("sign", md5Sign);
		rp.addBodyParameter("appId", appId);
		rp.addBodyParameter("sessionid", sessionId);
		rp.addBodyParameter("username", username);
		rp.addBodyParameter("count", "20");
		rp.addBodyParameter("page", "1");

		LogUtils.debug("RequestManager", "getMyUnReadMsg---" + rp.toJSONString());
		x.http().post(rp, callback);
	}

	/**
	 * 请求将某条消息标为已读状态
	 *
	 * @param messageId 消息ID
	 */
	public static void markMessageRead(Activity activity, Callback.CommonCallback<String> callback, String messageId) {

		String sessionId = PreferenceUtils.getString(activity, "sessionid");
		String username = PreferenceUtils.getString(activity, "username");

		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("appId", appId);
		params.put("sessionid", sessionId);
		params.put("username", username);
		// The message id goes under mid here, while deleteMessage sends it under id.
		params.put("mid", messageId);
		String md5Sign = ToastUtil.sign(appKey, params);

		RequestParams rp = new RequestParams("http://www.sdk-server.example/index.php?m=sdk&c=yxsdk&a=check_messages");
		rp.setUseCookie(false);

		rp.addBodyParameter("sign", md5Sign);
		rp.addBodyParameter("appId", appId);
		rp.addBodyParameter("sessionid", sessionId);
		rp.addBodyParameter("username", username);
		rp.addBodyParameter("mid", messageId);

		LogUtils.debug("RequestManager", "sendHaveReadMsgRequest---" + rp.toJSONString());
		x.http().post(rp, callback);
	}

	/**
	 * 获取支付宝服务器端签名信息
	 */
	public static void getAlipaySign(String cpPayName, String cpPrice, String cpPayBody, String orderNumber,
									 Callback.CommonCallback<String> callback) {
		// Only the four order values are posted, with no sign and no appId, so init is not needed
		// for this call.
		RequestParams rp = new RequestParams("http://www.sdk-server.example/index.php?m=sdk&c=payinfo&a=alipaysign");
		rp.setUseCookie(false);

		rp.addBodyParameter("cpPayName", cpPayName);
		rp.addBodyParameter("cpPrice", cpPrice);
		rp.addBodyParameter("cpPayBoby", cpPayBody);
		rp.addBodyParameter("orderNumber", orderNumber);

		x.http().post(rp, callback);
	}

	/**
	 * 获取验证码
	 */
	public static void sendAuthCode(String phoneNum, Callback.CommonCallback<String> callback) {
		// Needs no activity or session; the sign covers only appId and mobile.
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("appId", appId);
		params.put("mobile", phoneNum);
		String md5Sign = ToastUtil.sign(appKey, params);
		LogUtils.debug("tel", "sign=" + md5Sign);

		RequestParams rp = new RequestParams("http://www.sdk-server.example/index.php?m=sdk&c=yxsdk&a=sendMsg3");
		rp.setUseCookie(false);

		rp.addBodyParameter("sign", md5Sign);
		rp.addBodyParameter("appId", appId);
		rp.addBodyParameter("mobile", phoneNum);

		LogUtils.debug("RequestManager", "getAuthCode" + rp.toJSONString());
		x.http().post(rp, callback);
	}

    /**
     * 获取验证码，有两种接口
     * @param type 为0时请求sendMsg，否则请求sendMsg3
     */
    public static void sendAuthCodeByType(String phoneNum, Callback.CommonCallback<String> callback, int type) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("appId", appId);
        params.put("mobile", phoneNum);
        String md5Sign = ToastUtil.sign(appKey, params);
        LogUtils.debug("tel", "sign=" + md5Sign);


        // Both branches below assign rp, so it is never null by the time it is configured.
        RequestParams rp = null;

        // For example, type 0 posts to sendMsg, while type 1 or 3 posts to sendMsg3.
        if (type == 0) {
            rp = new RequestParams("http://www.sdk-server.example/index.php?m=sdk&c=yxsdk&a=sendMsg");
        } else {
            rp = new RequestParams("http://www.sdk-server.example/index.php?m=sdk&c=yxsdk&a=sendMsg3");
        }

        rp.setUseCookie(false);

        rp.addBodyParameter("sign", md5Sign);
        rp.addBodyParameter("appId", appId);
        rp.addBodyParameter("mobile", phoneNum);

        LogUtils.debug("RequestManager", "getAuthCode" + rp.toJSONString());
        x.http().post(rp, callback);

    }

	/**
	 * 获取公告数据
	 */
	public static void getAnnouncement(Callback.CommonCallback<String> callback) {
		// The sign covers appId alone.
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("appId", appId);

		String md5Sign = ToastUtil.sign(appKey, params);

		RequestParams rp = new RequestParams("http://www.sdk-server.example/index.php?m=sdk&c=yxsdk&a=announce");
		rp.setUseCookie(false);

		rp.addBodyParameter("sign", md5Sign);
		rp.addBodyParameter("appId", appId);

		x.http().post(rp, callback);
	}

	/**
	 * 加载开始游戏信息
	 */
	public static void loadStartupInfo(
			Callback.CommonCallback<String> payInfoCallback,
			Callback.CommonCallback<String> kefuCallback,
			Callback.CommonCallback<String> payActiveCallback,
			Callback.CommonCallback<String> updateCallback,
			Callback.CommonCallback<String> pointCallback,
			Callback.CommonCallback<String> getPicInfoCallback) {
		// Issues six posts back to back without waiting for any of them. Each callback runs on its
		// own, and this code does not fix the order in which they complete.
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("appId", appId);
		params.put("specialid", specialId);

		String md5Sign = ToastUtil.sign(appKey, params);

		RequestParams rp = new RequestParams("http://www.sdk-server.example/index.php?m=sdk&c=payinfo&a=payinfo");
		rp.setUseCookie(false);

		rp.addBodyParameter("sign", md5Sign);
		rp.addBodyParameter("appId", appId);
		rp.addBodyParameter("specialid", specialId);

		// The first request signs and sends appId and specialid.
		x.http().post(rp, payInfoCallback);// 获取支付方式信息
		// 请求客服信息
		rp = new RequestParams("http://www.sdk-server.example/index.php?m=sdk&c=yxsdk&a=kefu");
		rp.setUseCookie(false);
		x.http().post(rp, kefuCallback);

		rp = new RequestParams("http://www.sdk-server.example/index.php?m=sdk&c=yxsdk&a=payactive");
		rp.setUseCookie(false);
		// Reuses md5Sign over appId and specialid, which is the same pair that activatePay signs.
		rp.addBodyParameter("sign", md5Sign);
		rp.addBodyParameter("appId", appId);
		rp.addBodyParameter("specialid", specialId);
		x.http().post(rp, payActiveCallback);// 获取计费点激活信息

		// 升级检查的签名包含版本号
		params.put("version", version);
		// params now holds appId, specialid and version. The md5Sign string computed earlier does
		// not change.
		String versionSign = ToastUtil.sign(appKey, params);
		rp = new RequestParams("http://www.sdk-server.example/index.php?m=sdk&c=yxsdk&a=upgrade");
		rp.setUseCookie(false);
		rp.addBodyParameter("sign", versionSign);
		rp.addBodyParameter("appId", appId);
		rp.addBodyParameter("specialid", specialId);
		rp.addBodyParameter("version", version);
		x.http().post(rp, updateCallback);

		// 上传数据统计点
		rp = new RequestParams("http://www.sdk-server.example/index.php?m=sdk&c=yxsdk&a=point");
		rp.setUseCookie(false);
		// The point request reuses md5Sign, which was computed before version was added, so it
		// covers only the appId and specialid sent here.
		rp.addBodyParameter("sign", md5Sign);
		rp.addBodyParameter("appId", appId);
		rp.addBodyParameter("specialid", specialId);
		x.http().post(rp, pointCallback);

		// 获取启动图片和logo
		rp = new RequestParams("http://www.sdk-server.example/index.php?m=sdk&c=yxsdk&a=getPicInfo");
		rp.setUseCookie(false);
		// getPicInfo posts appId alone, with no sign.
		rp.addBodyParameter("appId", appId);
		x.http().post(rp, getPicInfoCallback);
	}

	/**
	 * 购买时获取用户钱包余额信息(平台币和优惠券)
	 * 获取用户优惠券，显示加载框
	 */
	public static void getCoupons(Activity activity, String orderName, String orderId, String orderPrice) {
		// The dialog goes to VoucherCallback along with the order name, id and price. None of
		// these three order values is sent in the request.
		Dialog loadingDialog = DialogUtil.showLoadingDialog(activity, "加载中...");
		String sessionId = PreferenceUtils.getString(activity, "sessionid");
		String username = PreferenceUtils.getString(activity, "username");

		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("appId", appId);
		params.put("username", username);
		params.put("specialid", specialId);
		params.put("sessionid", sessionId);
		String md5Sign = ToastUtil.sign(appKey, params);

		// Posts to the same getUserYhq endpoint as refreshCouponsAndKwb.
		RequestParams rp = new RequestParams("http://www.sdk-server.example/index.php?m=sdk&c=yxsdk&a=getUserYhq");
		rp.setUseCookie(false);

		rp.addBodyParameter("sign", md5Sign);
		rp.addBodyParameter("appId", appId);
		rp.addBodyParameter("username", username);
		rp.addBodyParameter("specialid", specialId);
		rp.addBodyParameter("sessionid", sessionId);

		LogUtils.debug("RequestManager", "getYouHuiJuanMsg--" + rp.toJSONString());
		x.http().post(rp, new VoucherCallback(loadingDialog, activity, orderName, orderId, orderPrice));
	}

	/**
	 * 购买时获取用户钱包余额信息(平台币和优惠券)
	 */
	public static void refreshCouponsAndKwb(Activity activity, Callback.CommonCallback<String> callback) {
		String sessionId = PreferenceUtils.getString(activity, "sessionid");
		String username = PreferenceUtils.getString(activity, "username");

		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("appId", appId);
		params.put("username", username);
		params.put("specialid", specialId);
		params.put("sessionid", sessionId);
		String md5Sign = ToastUtil.sign(appKey, params);

		// Same endpoint and signed fields as getCoupons, but with no dialog, and the caller's
		// callback receives the response.
		RequestParams rp = new RequestParams("http://www.sdk-server.example/index.php?m=sdk&c=yxsdk&a=getUserYhq");
		rp.setUseCookie(false);

		rp.addBodyParameter("sign", md5Sign);
		rp.addBodyParameter("appId", appId);
		rp.addBodyParameter("username", username);
		rp.addBodyParameter("specialid", specialId);
		rp.addBodyParameter("sessionid", sessionId);

		LogUtils.debug("RequestManager", "updateYhqAndKwbMsg--" + rp.toJSONString());
		x.http().post(rp, callback);
	}

	/**
	 * 删除一条消息记录
	 */
	public static void deleteMessage(Activity activity, Callback.CommonCallback<String> callback, String messageId) {

		String sessionId = PreferenceUtils.getString(activity, "sessionid");
		String username = PreferenceUtils.getString(activity, "username");

		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("appId", appId);
		params.put("sessionid", sessionId);
		params.put("username", username);
		// The message id is signed and sent under id.
		params.put("id", messageId);
		String md5Sign = ToastUtil.sign(appKey, params);

		RequestParams rp = new RequestParams("http://www.sdk-server.example/index.php?m=sdk&c=yxsdk&a=del_messages");
		rp.setUseCookie(false);

		rp.addBodyParameter("sign", md5Sign);
		rp.addBodyParameter("appId", appId);
		rp.addBodyParameter("sessionid", sessionId);
		rp.addBodyParameter("username", username);
		rp.addBodyParameter("id", messageId);

		LogUtils.debug("RequestManager", "deleteMsg---" + rp.toJSONString());
		x.http().post(rp, callback);
	}

	/**
	 * 获取推广游戏数据
	 */
	public static void getSpreadGame(Callback.CommonCallback<String> callback) {
		RequestParams rp = new RequestParams("http://www.sdk-server.example/index.php?m=sdk&c=yxsdk&a=spreadGame");
		rp.setUseCookie(false);

		// No sign or appId; only a fixed count of 8 is posted.
		rp.addBodyParameter("count", "8");

		x.http().post(rp, callback);
	}

	/**
	 * 获取发送号码信息
	 */
	public static void getSendNumber(Callback.CommonCallback<String> callback) {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("specialid", specialId);
		params.put("appId", appId);
		// The sign covers specialid and appId, and both are sent next to it.
		String md5Sign = ToastUtil.sign(appKey, params);

		RequestParams rp = new RequestParams("http://www.sdk-server.example/index.php?m=sdk&c=yxsdk&a=getSendnumber");
		rp.setUseCookie(false);

		rp.addBodyParameter("sign", md5Sign);
		rp.addBodyParameter("appId", appId);
		rp.addBodyParameter("specialid", specialId);

		x.http().post(rp, callback);
	}

	/**
	 * 获取开服描述信息
	 */
	public static void getServerOpenActive(Callback.CommonCallback<String> callback) {
		RequestParams rp = new RequestParams("http://www.sdk-server.example/index.php?m=sdk&c=yxsdk&a=kaifuactive");
		// appId and specialid are posted without a sign.
		rp.addBodyParameter("appId", appId);
		rp.addBodyParameter("specialid", specialId);
		x.http().post(rp, callback);
	}
}
