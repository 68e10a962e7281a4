package com.obrario.newsdk.bean;

/**
 * Gson-mapped upgrade info; ustatus 0 means the update is optional, durl is the APK url and special the game name.
 */
public class UpdateInfo {
    /**
     * Gson leaves this at 0 when it is missing, which reads as an optional update.
     */
    private int ustatus;
    private String content;
    private String durl;
    private String special;

    public int getUstatus() {
        return this.ustatus;
    }

    public String getContent() {
        return this.content;
    }

    public String getDurl() {
        return this.durl;
    }

    public String getSpecial() {
        return this.special;
    }
}
