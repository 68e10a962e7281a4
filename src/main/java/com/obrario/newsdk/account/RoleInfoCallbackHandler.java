/*
 * Turns the reply to a role-info request into a call on the caller's RoleInfoCallback. Result 1
 * calls OnSuccess; any other result calls OnFailed with the server's error text; a transport error
 * calls OnFailed with a fixed message. A cancel reports nothing.
 */
package com.obrario.newsdk.account;

import android.util.Log;

import com.google.gson.Gson;
import com.obrario.newsdk.bean.AuthCodeRes;
import com.obrario.newsdk.interf.RoleInfoCallback;

import org.xutils.common.Callback;

class RoleInfoCallbackHandler implements Callback.CommonCallback<String> {
    /**
     * Must be non-null, since the success, rejection and error paths all call it without a check.
     */
    private final RoleInfoCallback callback;

    RoleInfoCallbackHandler(RoleInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {
        AuthCodeRes res = new Gson().fromJson(result, AuthCodeRes.class);
        int resultCode = res.getResult();
        if (1 == resultCode) {
            callback.OnSuccess();
        } else {
            callback.OnFailed(res.getError());
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Log.e("RequestManager", "角色信息异常：" + ex.toString());
        callback.OnFailed("请求失败");
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
