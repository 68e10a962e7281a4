/*
 * Gson target for the upgrade check reply; info is null when the reply carries no info key.
 */
package com.obrario.newsdk.bean;

/**
 * Gson-mapped upgrade check reply.
 */
public class UpdateInfoRes {
    private int result;
    private String error;
    private UpdateInfo info;

    public int getResult() {
        return this.result;
    }

    public String getError() {
        return this.error;
    }

    public UpdateInfo getInfo() {
        return this.info;
    }
}
