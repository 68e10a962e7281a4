/*
 * Immutable row value pairing a user name with a game name and a login time, all kept exactly as
 * the strings passed to the constructor, with no parsing or validation.
 */
package com.obrario.newsdk.bean;

/**
 * 账户最近登录的游戏与时间（tb_logingame 的一行）
 */
public class LoginGameInfo {
    private final String userName;
    private final String gameName;
    private final String loginTime;

    public LoginGameInfo(String userName, String gameName, String loginTime) {
        this.userName = userName;
        this.gameName = gameName;
        this.loginTime = loginTime;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getGameName() {
        return this.gameName;
    }

    public String getLoginTime() {
        return this.loginTime;
    }
}
