/*
 * Single-method interface, so a lambda or anonymous class can implement it.
 */
package com.obrario.newsdk.interf;

/**
 * 取消退出游戏回调
 */
public interface CancelExitGameCallback {
    void cancelExit();
}
