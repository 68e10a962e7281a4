/*
 * Gson target for the message list reply; UnreadCountCallback reads list only when result is 1 and
 * list is non-null, since list stays null when the key is absent.
 */
package com.obrario.newsdk.bean;

import java.util.List;

/**
 * Gson-mapped message list reply.
 */
public class UnReadMsgInfoRes {
    private int result;
    private String error;
    private List<UnReadMsgInfo> list;

    public int getResult() {
        return this.result;
    }

    public String getError() {
        return this.error;
    }

    public List<UnReadMsgInfo> getList() {
        return this.list;
    }
}
