/*
 * Holds a user's account data as strings, with a getter and setter for each and no validation. The
 * values are ids, usernames, mobile, session id, title, amount and yhq. There is no constructor
 * taking values, so each field stays null until its setter runs.
 */
package com.obrario.newsdk.bean;

public class UserInfo {
    /**
     * Every field here is a string, including amount, so any numeric use needs parsing by the
     * caller.
     */
    private String amount;
    private String j_username;
    private String mobile;
    private String sessionid;
    private String title;
    private String userid;
    private String username;
    private String yhq;

    public String getAmount() {
        return this.amount;
    }

    public String getJ_username() {
        return this.j_username;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getSessionid() {
        return this.sessionid;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUserid() {
        return this.userid;
    }

    public String getUsername() {
        return this.username;
    }

    public String getYhq() {
        return this.yhq;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setJ_username(String j_username) {
        this.j_username = j_username;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setYhq(String yhq) {
        this.yhq = yhq;
    }
}
