/*
 * Handles the reply to a change-password request for a given username and game. On result 1 the
 * new password replaces the stored one in preferences and in LoginDao. The dialog is then
 * dismissed, a success toast shows and ActivityUtil.finishAll runs. Other results and transport
 * errors only dismiss the dialog and show a message, and the stored credentials stay unchanged.
 */
package com.obrario.newsdk.account;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import com.google.gson.Gson;
import com.obrario.newsdk.bean.AuthCodeRes;
import com.obrario.newsdk.bean.User;
import com.obrario.newsdk.dao.LoginDao;

import org.xutils.common.Callback;

class ModifyPasswordCallback implements Callback.CommonCallback<String> {
    private final Dialog dialog;
    private final Activity activity;
    private final String password;
    private final String username;
    private final String gameName;

    ModifyPasswordCallback(Dialog dialog, Activity activity, String password, String username, String gameName) {
        this.dialog = dialog;
        this.activity = activity;
        this.password = password;
        this.username = username;
        this.gameName = gameName;
    }

    @Override
    public void onSuccess(String result) {
        AuthCodeRes pwdRes = new Gson().fromJson(result, AuthCodeRes.class);
        int resultCode = pwdRes.getResult();
        if (1 == resultCode) {
            // 新密码写入SP
            PreferenceUtils.put(activity, "password", password);
            // 新密码写入配置
            User user = new User(username, password);
            user.setGamename(gameName);
            LoginDao dao = new LoginDao(activity);
            dao.updateUser(user);
            dialog.dismiss();
            ToastUtil.showToast("修改成功！");
            // Success ends with ActivityUtil.finishAll rather than finishing only this activity,
            // as the other callbacks do.
            ActivityUtil.finishAll();
        } else {
            // On a rejection nothing is written, so preferences and LoginDao keep the old
            // password.
            dialog.dismiss();
            ToastUtil.showToast(pwdRes.getError());
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Log.e("RequestManager", "修改密码异常：" + ex.toString());
        dialog.dismiss();
        // Without a connection a network message shows; otherwise a generic modify failure shows.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtil.showToast("网络异常!");
        } else {
            ToastUtil.showToast("修改失败!");
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
