/*
 * Handles the reply to a password-recovery request. On result 1 the new password is written to
 * preferences and to the saved account through LoginDao.updateUser, using the username and title
 * already in preferences. The activity then finishes with result code 1120 and an account name for
 * the caller to prefill. Other results show the server error and keep the screen open; transport
 * errors pick a toast by network state.
 */
package com.obrario.newsdk.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.obrario.newsdk.bean.AuthCodeRes;
import com.obrario.newsdk.bean.User;
import com.obrario.newsdk.dao.LoginDao;

import org.xutils.common.Callback;

class FindPasswordCallback implements Callback.CommonCallback<String> {
    private final Dialog dialog;
    private final Activity activity;
    private final String password;
    private final String mobile;

    FindPasswordCallback(Dialog dialog, Activity activity, String password, String mobile) {
        this.dialog = dialog;
        this.activity = activity;
        this.password = password;
        this.mobile = mobile;
    }

    @Override
    public void onSuccess(String result) {
        dialog.dismiss();
        AuthCodeRes rep = new Gson().fromJson(result, AuthCodeRes.class);
        int resCode = rep.getResult();
        if (1 == resCode) {
            // username and title are read from preferences rather than from this request, so they
            // belong to whichever account was saved there last.
            String username = PreferenceUtils.getString(activity, "username");
            String gameName = PreferenceUtils.getString(activity, "title");
            User user = new User(username, password);
            user.setGamename(gameName);
            // 新密码写入SP
            PreferenceUtils.put(activity, "password", password);
            // 新密码写入配置
            LoginDao dao = new LoginDao(activity);
            dao.updateUser(user);

            ToastUtil.showToast("成功找回密码!");
            // The "mobile" extra is the stored username when there is one; if it is null or empty,
            // the phone number used for recovery is returned instead.
            activity.setResult(1120, new Intent().putExtra("mobile", TextUtils.isEmpty(username) ? mobile : username));
            activity.finish();
        } else {
            ToastUtil.showToast(rep.getError());
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Log.e("RequestManager", "找回密码异常：" + ex.toString());
        dialog.dismiss();
        // Without a connection a network message shows; otherwise a generic recovery failure
        // shows.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtil.showToast("网络异常!");
        } else {
            ToastUtil.showToast("找回密码失败!");
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
