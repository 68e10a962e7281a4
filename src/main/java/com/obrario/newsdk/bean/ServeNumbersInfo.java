/*
 * Holds contact values (qq, showqq, tel, type, weixin) as strings with getters and setters, either
 * filled field by field or through the five-argument constructor.
 */
package com.obrario.newsdk.bean;

public class ServeNumbersInfo {
    private String qq;
    private String showqq;
    private String tel;
    private String type;
    private String weixin;

    public ServeNumbersInfo() {
    }

    /**
     * The parameter order is qq, weixin, tel, showqq, type, which differs from the field order, so
     * positional arguments must follow this signature.
     */
    public ServeNumbersInfo(String qq, String weixin, String tel, String showqq, String type) {
        this.qq = qq;
        this.weixin = weixin;
        this.tel = tel;
        this.showqq = showqq;
        this.type = type;
    }

    public String getQq() {
        return this.qq;
    }

    public String getShowqq() {
        return this.showqq;
    }

    public String getTel() {
        return this.tel;
    }

    public String getType() {
        return this.type;
    }

    public String getWeixin() {
        return this.weixin;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setShowqq(String showqq) {
        this.showqq = showqq;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }
}
