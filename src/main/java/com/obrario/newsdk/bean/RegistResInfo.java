package com.obrario.newsdk.bean;

/**
 * Gson-mapped login/registration reply; userinfo holds the logged-in user.
 */
public class RegistResInfo {
    private int result;
    private String error;
    /**
     * Null when the reply has no userinfo object, so check result first.
     */
    private UserInfo userinfo;

    public int getResult() {
        return this.result;
    }

    public String getError() {
        return this.error;
    }

    public UserInfo getUserinfo() {
        return this.userinfo;
    }
}
