/*
 * Carries per-channel payment settings as strings, each with a getter and setter. There are status
 * values for several channels, two ids and a weixinpay value. None of them is validated or parsed
 * here.
 */
package com.obrario.newsdk.bean;

public class PayMsgInfo {
    private String alipay_status;
    private String jh_id;
    private String jh_weixin_status;
    private String jh_yinglian_status;
    private String weixinpay;
    private String wft_id;
    private String wft_status;

    /**
     * The no-argument constructor leaves all seven fields null.
     */
    public PayMsgInfo() {
    }

    /**
     * Only the four status fields are set here. jh_id, weixinpay and wft_id stay null until their
     * setters run.
     */
    public PayMsgInfo(String alipay_status, String jh_weixin_status, String jh_yinglian_status, String wft_status) {
        this.alipay_status = alipay_status;
        this.jh_weixin_status = jh_weixin_status;
        this.jh_yinglian_status = jh_yinglian_status;
        this.wft_status = wft_status;
    }

    public String getAlipay_status() {
        return this.alipay_status;
    }

    public String getJh_id() {
        return this.jh_id;
    }

    public String getJh_weixin_status() {
        return this.jh_weixin_status;
    }

    public String getJh_yinglian_status() {
        return this.jh_yinglian_status;
    }

    public String getWeixinpay() {
        return this.weixinpay;
    }

    public String getWft_id() {
        return this.wft_id;
    }

    public String getWft_status() {
        return this.wft_status;
    }

    public void setAlipay_status(String alipay_status) {
        this.alipay_status = alipay_status;
    }

    public void setJh_id(String jh_id) {
        this.jh_id = jh_id;
    }

    public void setJh_weixin_status(String jh_weixin_status) {
        this.jh_weixin_status = jh_weixin_status;
    }

    public void setJh_yinglian_status(String jh_yinglian_status) {
        this.jh_yinglian_status = jh_yinglian_status;
    }

    public void setWeixinpay(String weixinpay) {
        this.weixinpay = weixinpay;
    }

    public void setWft_id(String wft_id) {
        this.wft_id = wft_id;
    }

    public void setWft_status(String wft_status) {
        this.wft_status = wft_status;
    }
}
