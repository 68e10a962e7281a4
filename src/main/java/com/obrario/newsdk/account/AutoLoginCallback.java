/*
 * Handles the server reply to an automatic login made with a known username and password, with no
 * waiting dialog. Only a result field of 1 counts as success: the user info goes to preferences,
 * the account and game name go to LoginDao, the activity closes, KWSdk.loginSuccessOperate runs
 * and RequestManager.loginCallback receives the login. Any other result, or a transport error,
 * opens CommonLoginActivity and closes this activity, so the user falls back to manual login.
 */
package com.obrario.newsdk.account;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.obrario.newsdk.activity.CommonLoginActivity;
import com.obrario.newsdk.bean.RegistResInfo;
import com.obrario.newsdk.bean.User;
import com.obrario.newsdk.bean.UserInfo;
import com.obrario.newsdk.dao.LoginDao;
import com.obrario.newsdk.out.KWSdk;

import org.xutils.common.Callback;

class AutoLoginCallback implements Callback.CommonCallback<String> {
    private final Activity activity;
    private final String password;
    private final String username;
    private final String gameName;

    AutoLoginCallback(Activity activity, String password, String username, String gameName) {
        this.activity = activity;
        this.password = password;
        this.username = username;
        this.gameName = gameName;
    }

    @Override
    public void onSuccess(String result) {
        LogUtils.debug("RequestManager", "login-success---" + result);
        // Gson maps the JSON body onto RegistResInfo, and 1 is the only result code taken as
        // success.
        RegistResInfo registResInfo = new Gson().fromJson(result, RegistResInfo.class);
        int resultCode = registResInfo.getResult();
        if (1 == resultCode) {
            UserInfo userInfo = registResInfo.getUserinfo();
            //保存用户信息到SP中
            PreferenceUtils.saveUserInfo(activity, userInfo, password);
            //保存用户信息到sd卡中
            User user = new User(username, password);
            user.setGamename(gameName);
            // The username given to this callback is saved, not the name returned by the server.
            new LoginDao(activity).saveUser(user);

            activity.finish();
            //显示欢迎回来控件
            KWSdk.getInstance().loginSuccessOperate(username);

            // The name reported outward prefers j_username; when it is null or empty, e.g.
            // j_username "" and username "abc", loginSuccess receives "abc".
            boolean isEmpty = TextUtils.isEmpty(userInfo.getJ_username());
            RequestManager.loginCallback.loginSuccess(isEmpty ? userInfo.getUsername() : userInfo.getJ_username(), userInfo.getUserid(), userInfo.getSessionid());
        } else {
            // A rejected auto login does not call loginFailed; the server's error text is shown
            // and the user is moved to the manual login screen instead.
            ToastUtil.showToast(registResInfo.getError());
            // 跳至登陆界面
            activity.startActivity(new Intent(activity, CommonLoginActivity.class));
            activity.finish();
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Log.e("RequestManager", "自动登录异常：" + ex.toString());
        // Only a transport error reports loginFailed to the outside callback before the redirect.
        RequestManager.loginCallback.loginFailed();
        // 跳至登陆界面
        activity.startActivity(new Intent(activity, CommonLoginActivity.class));
        activity.finish();
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        // Cancelling only shows a toast; the activity stays open and neither loginSuccess nor
        // loginFailed fires.
        ToastUtil.showToast("取消了自动登录！");
    }

    @Override
    public void onFinished() {

    }
}
