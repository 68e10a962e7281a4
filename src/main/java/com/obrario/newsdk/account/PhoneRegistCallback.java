/*
 * Handles the reply to a phone-number registration, which also logs the new user in. On result 1
 * the returned user info is saved to preferences with no password, the dialog and activity close,
 * KWSdk.loginSuccessOperate runs for the phone number and RequestManager.loginCallback receives
 * the login. A rejection shows the server error and notifies the optional OperateCallback. A
 * transport error instead shows a toast that depends on the network and reports loginFailed.
 */
package com.obrario.newsdk.account;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.obrario.newsdk.bean.RegistResInfo;
import com.obrario.newsdk.bean.UserInfo;
import com.obrario.newsdk.interf.OperateCallback;
import com.obrario.newsdk.out.KWSdk;

import org.xutils.common.Callback;

class PhoneRegistCallback implements Callback.CommonCallback<String> {
    private final Dialog dialog;
    private final Activity activity;
    private final String phone;
    private final OperateCallback callback;

    PhoneRegistCallback(Dialog dialog, Activity activity, String phone, OperateCallback callback) {
        this.dialog = dialog;
        this.activity = activity;
        this.phone = phone;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {
        LogUtils.debug("RequestManager", "phoneRegist---" + result);
        RegistResInfo registResInfo = new Gson().fromJson(result, RegistResInfo.class);
        int resultCode = registResInfo.getResult();
        if (1 == resultCode) {
            UserInfo userInfo = registResInfo.getUserinfo();
            //保存用户信息到SP中
            PreferenceUtils.saveUserInfo(activity, userInfo, null);

            ToastUtil.showToast("手机号注册成功");

            dialog.dismiss();

            activity.finish();
            //显示欢迎回来控件
            KWSdk.getInstance().loginSuccessOperate(phone);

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
        Log.e("RequestManager", "手机注册失败异常：" + ex.toString());
        dialog.dismiss();
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtil.showToast("网络异常!");
        } else {
            ToastUtil.showToast("手机注册失败!");
        }
        // loginFailed fires only on transport errors; a server rejection never reaches
        // loginCallback.
        RequestManager.loginCallback.loginFailed();
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
