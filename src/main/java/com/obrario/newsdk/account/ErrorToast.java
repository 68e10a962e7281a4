/*
 * Passes an initialization error message unchanged to ToastUtil.showToast.
 */
package com.obrario.newsdk.account;

/**
 * 初始化请求的错误提示
 */
public class ErrorToast {

    public static void show(String msg) {
        ToastUtil.showToast(msg);
    }
}
