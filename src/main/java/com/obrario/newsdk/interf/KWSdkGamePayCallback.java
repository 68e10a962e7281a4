/*
 * Three methods, one per payment outcome: success, failure and cancel.
 */
package com.obrario.newsdk.interf;

/**
 * 游戏商品支付结果回调
 */
public interface KWSdkGamePayCallback {
    void OnPaySuccess();

    void OnPayFailed();

    void OnPayCancel();
}
