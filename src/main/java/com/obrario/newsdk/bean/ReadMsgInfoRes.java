package com.obrario.newsdk.bean;

/**
 * Gson-mapped reply to marking a message read.
 */
public class ReadMsgInfoRes {
    private int result;
    /**
     * The server's message id, the value MessageManager.markRead stores as mesid.
     */
    private String mesid;

    public int getResult() {
        return this.result;
    }

    public String getMesid() {
        return this.mesid;
    }
}
