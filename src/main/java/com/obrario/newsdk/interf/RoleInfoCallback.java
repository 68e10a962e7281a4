/*
 * Two outcomes; only the failure carries a message string.
 */
package com.obrario.newsdk.interf;

/**
 * 角色信息上报结果回调
 */
public interface RoleInfoCallback {
    void OnSuccess();

    void OnFailed(String message);
}
