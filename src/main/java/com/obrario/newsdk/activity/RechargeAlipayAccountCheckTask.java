/*
 * Runs off the main thread to ask the Alipay SDK whether an Alipay account is present, then posts
 * the boolean to RechargeActivity's handler as message 2, where RechargeAlipayHandler toasts if it
 * is false.
 */
package com.obrario.newsdk.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class RechargeAlipayAccountCheckTask implements Runnable {

    final RechargeActivity activity;

    RechargeAlipayAccountCheckTask(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask payTask = new PayTask(activity);
        // 调用查询接口，获取查询结果
        boolean isExist = payTask.checkAccountIfExist();

        Message msg = new Message();
        msg.what = 2;
        msg.obj = isExist;

        activity.handler.sendMessage(msg);
    }
}
