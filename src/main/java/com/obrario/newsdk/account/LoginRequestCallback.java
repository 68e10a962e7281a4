/*
 * Handles the reply to an account and password login made from a screen that shows a waiting
 * dialog. On result 1 the user info, account and game name are saved, the dialog and activity
 * close, KWSdk.loginSuccessOperate runs and RequestManager.loginCallback receives the login. A
 * rejected login leaves the activity open and shows the error as a dialog or a toast, depending on
 * loginType. A transport error reports loginFailed, and a cancel only dismisses the dialog.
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
import com.obrario.newsdk.dao.LoginDao;
import com.obrario.newsdk.out.KWSdk;

import org.xutils.common.Callback;

class LoginRequestCallback implements Callback.CommonCallback<String> {
    private final Dialog dialog;
    private final Activity activity;
    private final String password;
    private final String account;
    private final String gameName;
    /**
     * Only loginType 1 shows rejections through DialogUtil.showLoginDialog; every other value uses
     * a toast.
     */
    private final int loginType;

    LoginRequestCallback(Dialog dialog, Activity activity, String password, String account, String gameName, int loginType) {
        this.dialog = dialog;
        this.activity = activity;
        this.password = password;
        this.account = account;
        this.gameName = gameName;
        this.loginType = loginType;
    }

    @Override
    public void onSuccess(String result) {
        LogUtils.debug("RequestManager", "login-success---" + result);
        RegistResInfo registResInfo = new Gson().fromJson(result, RegistResInfo.class);
        int resultCode = registResInfo.getResult();
        if (1 == resultCode) {
            UserInfo userInfo = registResInfo.getUserinfo();
            //保存用户信息到SP中
            PreferenceUtils.saveUserInfo(activity, userInfo, password);
            //保存用户信息到sd卡中
            User user = new User(account, password);
            user.setGamename(gameName);
            // The account as the user entered it is saved with the password, not the name the
            // server returns.
            new LoginDao(activity).saveUser(user);

            dialog.dismiss();

            activity.finish();
            LogUtils.info("RequestManager", "启动欢迎回来---");
            //显示欢迎回来控件
            KWSdk.getInstance().loginSuccessOperate(account);

            // Same name choice as the other login paths: j_username when it is non-empty,
            // otherwise username.
            boolean isEmpty = TextUtils.isEmpty(userInfo.getJ_username());
            RequestManager.loginCallback.loginSuccess(isEmpty ? userInfo.getUsername() : userInfo.getJ_username(), userInfo.getUserid(), userInfo.getSessionid());
        } else {
            // A rejection does not call loginFailed, so the outside callback hears nothing while
            // the user retries on the open screen.
            dialog.dismiss();
            // 登陆失败
            if (1 == loginType) {
                DialogUtil.showLoginDialog(activity, registResInfo.getError());
            } else {
                ToastUtil.showToast(registResInfo.getError());
            }
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Log.e("RequestManager", "普通登录异常：" + ex.toString());
        dialog.dismiss();
        // Unlike a rejection, a transport error does notify the outside callback, but it still
        // keeps the activity open.
        RequestManager.loginCallback.loginFailed();
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        dialog.dismiss();
    }

    @Override
    public void onFinished() {

    }
}
