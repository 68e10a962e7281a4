/*
 * Stores the SDK's settings in one private SharedPreferences file. Most records are written as a
 * group of string keys in a single edit and read back into beans with null defaults. Notices are
 * stored as one Gson JSON string. The notice and exit-ad records carry a has-flag that their
 * getters check before reading anything else. Writes use apply, so reads in the same process see
 * them at once.
 */
package com.obrario.newsdk.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.obrario.newsdk.bean.ExitGameAdInfo;
import com.obrario.newsdk.bean.NoticeInfo;
import com.obrario.newsdk.bean.PayMsgInfo;
import com.obrario.newsdk.bean.ServeNumbersInfo;
import com.obrario.newsdk.bean.User;
import com.obrario.newsdk.bean.UserInfo;

/**
 * sdk本地配置（SharedPreferences）：登录用户、支付参数、客服、公告、退出广告等
 */
public class PreferenceUtils {
    private static final String NAME = "kwsdk_config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        // Stores the value's String.valueOf text, e.g. 5 becomes "5", and null removes the key.
        // Because values land as strings, getInt on a key written here throws ClassCastException.
        sp(context).edit().putString(key, value == null ? null : String.valueOf(value)).apply();
    }

    public static String getString(Context context, String key) {
        // A missing key gives null.
        return sp(context).getString(key, null);
    }

    public static String getStringWithDefault(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static int getInt(Context context, String key) {
        // Works for keys written with putInt, such as loginCount; a missing key gives 0.
        return sp(context).getInt(key, 0);
    }

    /**
     * 登录成功时保存用户（账号、id、会话、手机号、余额、优惠券和所给密码），记下最近登录成功并累计登录次数
     */
    public static void saveUserInfo(Context context, UserInfo userInfo, String password) {
        // All fields go into one apply so readers see them together. A null field removes its key,
        // so an earlier user's value does not linger.
        SharedPreferences sp = sp(context);
        // loginCount is read from the stored state before this edit, so each call adds one, e.g. 2
        // becomes 3.
        sp.edit()
                .putString("username", userInfo.getUsername())
                .putString("userid", userInfo.getUserid())
                .putString("sessionid", userInfo.getSessionid())
                .putString("mobile", userInfo.getMobile())
                .putString("amount", userInfo.getAmount())
                .putString("yhq", userInfo.getYhq())
                .putString("password", password)
                .putBoolean("recentLoginSuccess", true)
                .putInt("loginCount", sp.getInt("loginCount", 0) + 1)
                .apply();
    }

    /**
     * @return 最近登录的用户（账号与当前密码），没有时为null
     */
    public static User getUser(Context context) {
        String username = getString(context, "username");
        // The username alone decides whether a user exists; the password may be null when none was
        // saved.
        return username == null ? null : new User(username, getString(context, "password"));
    }

    public static boolean isRecentLoginSuccess(Context context) {
        // False until saveUserInfo sets it; no method here sets it back.
        return sp(context).getBoolean("recentLoginSuccess", false);
    }

    /**
     * 保存支付参数；微信渠道(weixinpay)存为 whichWx，聚合支付应用id(jh_id)存为 jhPayId
     */
    public static void savePayInfo(Context context, PayMsgInfo info) {
        // whichWx and jhPayId are stored under names different from their source fields. wft_id is
        // read back by key in DirectPayLauncher.
        sp(context).edit()
                .putString("alipay_status", info.getAlipay_status())
                .putString("jh_weixin_status", info.getJh_weixin_status())
                .putString("jh_yinglian_status", info.getJh_yinglian_status())
                .putString("wft_status", info.getWft_status())
                .putString("whichWx", info.getWeixinpay())
                .putString("jhPayId", info.getJh_id())
                .putString("wft_id", info.getWft_id())
                .apply();
    }

    public static PayMsgInfo getPayMsgInfo(Context context) {
        SharedPreferences sp = sp(context);
        // Only the four status flags come back in the bean; whichWx, jhPayId and wft_id must be
        // read by key with getString.
        return new PayMsgInfo(sp.getString("alipay_status", null), sp.getString("jh_weixin_status", null),
                sp.getString("jh_yinglian_status", null), sp.getString("wft_status", null));
    }

    public static void saveServeNumbers(Context context, ServeNumbersInfo info) {
        // Keys carry a serve_ prefix; a null field removes its key and reads back as null in
        // getServeNumbersInfo.
        sp(context).edit()
                .putString("serve_qq", info.getQq())
                .putString("serve_weixin", info.getWeixin())
                .putString("serve_tel", info.getTel())
                .putString("serve_showqq", info.getShowqq())
                .putString("serve_type", info.getType())
                .apply();
    }

    public static ServeNumbersInfo getServeNumbersInfo(Context context) {
        SharedPreferences sp = sp(context);
        return new ServeNumbersInfo(sp.getString("serve_qq", null), sp.getString("serve_weixin", null),
                sp.getString("serve_tel", null), sp.getString("serve_showqq", null),
                sp.getString("serve_type", null));
    }

    /**
     * @param has 是否有公告；没有时 getNoticeInfo 返回null
     */
    public static void saveNoticeInfo(Context context, NoticeInfo info, boolean has) {
        // When has is false the JSON key is removed, so an old notice cannot be read back; the
        // whole bean is stored as one JSON string.
        sp(context).edit()
                .putString("noticeInfo", has ? new Gson().toJson(info) : null)
                .putBoolean("hasNotice", has)
                .apply();
    }

    public static NoticeInfo getNoticeInfo(Context context) {
        // The flag is checked first, so a missing or false flag returns null without calling Gson.
        if (!sp(context).getBoolean("hasNotice", false)) {
            return null;
        }
        // If the flag is true but the JSON key is absent, getString yields null and Gson.fromJson
        // returns null for a null string.
        return new Gson().fromJson(getString(context, "noticeInfo"), NoticeInfo.class);
    }

    /**
     * @param has 是否有退出广告；没有时 getExitGameAdInfo 返回null
     */
    public static void saveExitGameAdInfo(Context context, ExitGameAdInfo info, boolean has) {
        // The flag is written in every case, but the fields only when has is true. Fields from an
        // earlier ad stay stored but are hidden behind a false flag.
        SharedPreferences.Editor editor = sp(context).edit().putBoolean("hasExitAd", has);
        if (has) {
            editor.putString("exit_url", info.getUrl())
                    .putString("exit_thumb", info.getThumb())
                    .putString("exit_murl", info.getMurl())
                    .putString("exit_content", info.getContent());
        }
        editor.apply();
    }

    public static ExitGameAdInfo getExitGameAdInfo(Context context) {
        SharedPreferences sp = sp(context);
        // Without the flag, null is returned even if old exit_ keys are still present.
        if (!sp.getBoolean("hasExitAd", false)) {
            return null;
        }
        return new ExitGameAdInfo(sp.getString("exit_url", null), sp.getString("exit_thumb", null),
                sp.getString("exit_murl", null), sp.getString("exit_content", null));
    }

    public static boolean isAgreed(Context context) {
        // Defaults to false, so agreement must be recorded through setAgreed before this returns
        // true.
        return sp(context).getBoolean("agreed", false);
    }

    public static void setAgreed(Context context, boolean agreed) {
        sp(context).edit().putBoolean("agreed", agreed).apply();
    }
}
