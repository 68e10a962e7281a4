/*
 * Gson target for the recommended game list; list is null, not empty, when the reply has no list
 * key.
 */
package com.obrario.newsdk.bean;

import java.util.List;

/**
 * Gson-mapped recommended games list reply.
 */
public class RecommendGameInfoRes {
    private int result;
    private List<RecommendGameInfo> list;

    public int getResult() {
        return this.result;
    }

    public List<RecommendGameInfo> getList() {
        return this.list;
    }
}
