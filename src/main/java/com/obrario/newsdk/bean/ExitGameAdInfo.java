/*
 * Holds one exit-game ad entry as four strings with getters and setters. The no-argument
 * constructor leaves every field null so the fields can be set one by one.
 */
package com.obrario.newsdk.bean;

public class ExitGameAdInfo {
    private String content;
    private String murl;
    private String thumb;
    private String url;

    public ExitGameAdInfo() {
    }

    /**
     * The parameter order (url, thumb, murl, content) differs from the field order, so positional
     * callers must follow this signature.
     */
    public ExitGameAdInfo(String url, String thumb, String murl, String content) {
        this.url = url;
        this.thumb = thumb;
        this.murl = murl;
        this.content = content;
    }

    public String getContent() {
        return this.content;
    }

    public String getMurl() {
        return this.murl;
    }

    public String getThumb() {
        return this.thumb;
    }

    public String getUrl() {
        return this.url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMurl(String murl) {
        this.murl = murl;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
