package com.obrario.newsdk.interf;

/**
 * 操作处理结果回调接口
 */
public interface OperateCallback {
    /**
     * 操作失败统一响应接口
     */
    void OnFailed();
}
