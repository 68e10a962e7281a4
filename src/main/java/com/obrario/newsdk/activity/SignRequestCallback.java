/*
 * Handles the reply to the Alipay signing request. It splits the returned string into order info
 * and signature, URL-encodes the signature, and rebuilds the pay string with the activity's sign
 * type. It then starts AlipayPayTask on a new thread with that string. Errors dismiss the progress
 * dialog and show a network toast.
 */
package com.obrario.newsdk.activity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.obrario.newsdk.account.LogUtils;
import com.obrario.newsdk.account.ToastUtil;

import org.xutils.common.Callback;

class SignRequestCallback implements Callback.CommonCallback<String> {
    final GamePayActivity activity;

    SignRequestCallback(GamePayActivity gamePayActivity) {
        this.activity = gamePayActivity;
    }

    @Override
    public void onCancelled(Callback.CancelledException cancelledException) {
    }

    @Override
    public void onError(Throwable throwable, boolean isOnCallback) {
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }
        ToastUtil.showToast("网络异常！");
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onSuccess(String result) {
        String encodedSign;
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }
        ToastUtil.showDebugToast("获取支付宝签名成功！");
        String response = result.trim();
        // The reply must contain "sign_type=", otherwise substring throws. orderInfo stops one
        // character before that marker, dropping the separator.
        String orderInfo = response.substring(0, response.indexOf("sign_type=") - 1);
        // The +5 skips the five characters of "sign=". Example: "a=1&sign_type=RSA&sign=XYZ" gives
        // orderInfo "a=1" and sign "XYZ".
        String sign = response.substring(response.indexOf("sign=") + 5, response.length());
        try {
            // Java always supports UTF-8, so the fallback to the raw signature is not expected to
            // run.
            encodedSign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encodedSign = sign;
        }
        // Continuing the example, payInfo becomes a=1&sign="XYZ"& followed by getSignType().
        String payInfo = new StringBuilder(orderInfo).append("&sign=\"").append(encodedSign).append("\"&").append(this.activity.getSignType()).toString();
        LogUtils.log(payInfo);
        // The pay call runs off the main thread, and AlipayPayTask receives this callback and the
        // pay string.
        new Thread(new AlipayPayTask(this, payInfo))
                .start();
    }
}
