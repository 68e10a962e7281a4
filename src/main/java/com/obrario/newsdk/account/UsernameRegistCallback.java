/*
 * Handles the reply to a username registration, which also logs the new user in. On result 1 the
 * user info goes to preferences and the username, password and game name go to LoginDao. Then the
 * dialog and activity close, KWSdk.loginSuccessOperate runs and RequestManager.loginCallback
 * receives the login. A rejection shows the server error and notifies the optional OperateCallback
 * without closing the screen. A transport error shows a toast that depends on the network and
 * reports loginFailed.
 */
package com.obrario.newsdk.account;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.obrario.newsdk.bean.RegistResInfo;
import com.obrario.newsdk.bean.User;
import com.obrario.newsdk.bean.UserInfo;
import com.obrario.newsdk.interf.OperateCallback;
import com.obrario.newsdk.dao.LoginDao;
import com.obrario.newsdk.out.KWSdk;

import org.xutils.common.Callback;

class UsernameRegistCallback implements Callback.CommonCallback<String> {
    private final Dialog dialog;
    private final Activity activity;
    private final String password;
    private final String username;
    private final String gameName;
    private final OperateCallback callback;

    UsernameRegistCallback(Dialog dialog, Activity activity, String password, String username, String gameName, OperateCallback callback) {
        this.dialog = dialog;
        this.activity = activity;
        this.password = password;
        this.username = username;
        this.gameName = gameName;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {
        LogUtils.debug("RequestManager", "usernameRegist--" + result);
        RegistResInfo registResInfo = new Gson().fromJson(result, RegistResInfo.class);
        int resultCode = registResInfo.getResult();
        if (1 == resultCode) {
            UserInfo userInfo = registResInfo.getUserinfo();
            //保存用户信息到SP中
            PreferenceUtils.saveUserInfo(activity, userInfo, password);
            //保存用户信息到sd卡中
            User user = new User(username, password);
            user.setGamename(gameName);
            // The new account is saved through saveUser, just as after a normal login, so it is
            // stored locally like any logged-in account.
            new LoginDao(activity).saveUser(user);

            dialog.dismiss();
            ToastUtil.showDebugToast("用户名注册成功-保存了信息到SP和sd卡");
            dialog.dismiss();

            activity.finish();
            //显示欢迎回来控件
            KWSdk.getInstance().loginSuccessOperate(username);

            // j_username is used when it is non-empty; otherwise username is reported.
            boolean isEmpty = TextUtils.isEmpty(userInfo.getJ_username());
            RequestManager.loginCallback.loginSuccess(isEmpty ? userInfo.getUsername() : userInfo.getJ_username(), userInfo.getUserid(), userInfo.getSessionid());
        } else {
            dialog.dismiss();
            ToastUtil.showToast(registResInfo.getError());
            // callback may be null; it hears only about server rejections, never about transport
            // errors.
            if (callback != null) {
                callback.OnFailed();
            }
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Log.e("RequestManager", "用户名注册失败异常：" + ex.toString());
        dialog.dismiss();
        // Without a connection a network message shows; otherwise a registration failure message
        // shows.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtil.showToast("网络异常!");
        } else {
            ToastUtil.showToast("用户名注册失败！！！！！！");
        }
        // loginFailed fires only here; a server rejection never reaches loginCallback.
        RequestManager.loginCallback.loginFailed();
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
