/*
 * Mutable account record with a no-argument constructor and setters, so it can be built empty and
 * filled field by field; being Serializable, it can be passed whole wherever Java serialization is
 * used.
 */
package com.obrario.newsdk.bean;

import java.io.Serializable;

/**
 * 本地保存的登录账户；logintime 为毫秒时间的文本
 */
public class User implements Serializable {
    /**
     * Fixed at 1 so serialized copies still load after compatible field changes; change it only
     * when previously saved data must be rejected.
     */
    private static final long serialVersionUID = 1L;

    private String username;
    private String password;
    private String gamename;
    private String logintime;

    public User() {
    }

    public User(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getGamename() {
        return this.gamename;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public String getLogintime() {
        return this.logintime;
    }

    public void setLogintime(String logintime) {
        this.logintime = logintime;
    }
}
