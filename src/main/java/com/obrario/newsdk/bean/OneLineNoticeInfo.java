package com.obrario.newsdk.bean;

/**
 * Gson-mapped one-line notice with an optional link.
 */
public class OneLineNoticeInfo {
    private String content;
    /**
     * Null when the notice has no link.
     */
    private String url;

    public String getContent() {
        return this.content;
    }

    public String getUrl() {
        return this.url;
    }
}
