/*
 * Handles the reply to a bind-phone request. The waiting dialog is dismissed first on both the
 * success and error paths. On result 1 the activity closes and the bound number is stored under
 * the "mobile" preference. Failures show the server's error text, or a toast chosen by the current
 * network state.
 */
package com.obrario.newsdk.account;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import com.google.gson.Gson;
import com.obrario.newsdk.bean.AuthCodeRes;

import org.xutils.common.Callback;

class BindPhoneCallback implements Callback.CommonCallback<String> {
    private final Dialog dialog;
    private final Activity activity;
    /**
     * type picks which number is stored on success: 0 stores mobile, and any other value stores
     * newMobile.
     */
    private final int type;
    private final String mobile;
    private final String newMobile;

    BindPhoneCallback(Dialog dialog, Activity activity, int type, String mobile, String newMobile) {
        this.dialog = dialog;
        this.activity = activity;
        this.type = type;
        this.mobile = mobile;
        this.newMobile = newMobile;
    }

    @Override
    public void onSuccess(String result) {
        dialog.dismiss();
        AuthCodeRes res = new Gson().fromJson(result, AuthCodeRes.class);
        int resultCode = res.getResult();
        if (1 == resultCode) {
            activity.finish();
            // E.g. type 1 stores newMobile, replacing the previously saved number.
            if (type == 0) {
                PreferenceUtils.put(activity, "mobile", mobile);
            } else {
                PreferenceUtils.put(activity, "mobile", newMobile);
            }
            ToastUtil.showToast("绑定成功！");
        } else {
            ToastUtil.showToast(res.getError());
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Log.e("RequestManager", "绑定手机异常：" + ex.toString());
        dialog.dismiss();
        // The toast depends on the cause: no connection when the error arrives gives a network
        // message, otherwise a generic bind failure.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtil.showToast("网络异常!");
        } else {
            ToastUtil.showToast("绑定失败!");
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
