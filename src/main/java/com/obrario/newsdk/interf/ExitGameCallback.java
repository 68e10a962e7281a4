/*
 * Single-method interface, so a lambda or anonymous class can implement it.
 */
package com.obrario.newsdk.interf;

/**
 * 退出游戏回调：游戏在此释放资源
 */
public interface ExitGameCallback {
    void destroyBeforeExit();
}
