/*
 * Background Runnable that hands the signed order string to the Alipay SDK's pay call and waits
 * for its result. It then posts the raw result string to the activity's handler as message 1 for
 * OldGameAlipayHandler to parse.
 */
package com.obrario.newsdk.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class OldGameAlipayPayTask implements Runnable {

    final OldGameAlipaySignCallback signCallback;
    private final String signedOrder;

    OldGameAlipayPayTask(OldGameAlipaySignCallback signCallback, String payInfo) {
        this.signCallback = signCallback;
        this.signedOrder = payInfo;
    }

    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(signCallback.activity);
        // 调用支付接口，获取支付结果
        String result = alipay.pay(signedOrder, true);

        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;

        signCallback.activity.handler.sendMessage(msg);
    }
}
