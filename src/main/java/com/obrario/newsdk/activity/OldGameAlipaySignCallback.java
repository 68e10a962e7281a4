/*
 * Receives the server's reply to the Alipay sign request, rebuilds it into the order string passed
 * to the Alipay SDK, and starts OldGameAlipayPayTask on a new thread. The loading dialog is
 * dismissed first on both success and error. On error only a network toast is shown and no payment
 * starts.
 */
package com.obrario.newsdk.activity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.obrario.newsdk.account.LogUtils;
import com.obrario.newsdk.account.ToastUtil;

import org.xutils.common.Callback;

class OldGameAlipaySignCallback implements Callback.CommonCallback<String> {

    final OldGamePayActivity activity;

    OldGameAlipaySignCallback(OldGamePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }

        ToastUtil.showDebugToast("获取支付宝签名成功！");

        // 去空格
        result = result.trim();

        // Splits the reply around its signature fields. For "a=1&b=2&sign_type=RSA&sign=xyz",
        // orderInfo becomes "a=1&b=2", because the -1 drops the & before sign_type=. encodedSign
        // becomes "xyz", everything after the first "sign=", and the +5 is the length of "sign=".
        String orderInfo = result.substring(0, result.indexOf("sign_type=") - 1);
        String encodedSign = result.substring(result.indexOf("sign=") + 5, result.length());
        try {
            // URL-encodes the signature so that +, / and = keep their meaning inside the order
            // string; for example "ab+/=" becomes "ab%2B%2F%3D". If UTF-8 were unsupported, the
            // raw signature would be kept.
            encodedSign = URLEncoder.encode(encodedSign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        StringBuilder builder = new StringBuilder();
        builder.append(orderInfo);
        // Builds orderInfo, then &sign="<encoded>"&, then the activity's sign-type text; for
        // example a=1&b=2&sign="xyz"& followed by getSignType().
        builder.append("&sign=\"").append(encodedSign).append("\"&").append(activity.getSignType());

        /**
         * 完整的符合支付宝参数规范的订单信息
         */
        final String payInfo = builder.toString();
        LogUtils.print(builder.toString());

        // The pay result returns through the activity's handler as message 1, not to this
        // callback.
        Runnable payRunnable = new OldGameAlipayPayTask(this, payInfo);
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        ToastUtil.showToast("网络异常！");
    }

    @Override
    public void onCancelled(CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }

}
