package com.obrario.newsdk.interf;

/**
 * sdk初始化结果回调
 */
public interface KWSdkInitCallback extends OperateCallback {
    /**
     * 初始化成功
     */
    void OnSuccess();
}
