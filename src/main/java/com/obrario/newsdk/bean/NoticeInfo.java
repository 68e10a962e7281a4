/*
 * Plain Gson target for one notice: fields are filled by reflection from JSON keys of the same
 * names, so renaming a field breaks the mapping; only getters are exposed.
 */
package com.obrario.newsdk.bean;

/**
 * Gson-mapped notice; type "1" is a picture-only notice, content is HTML.
 */
public class NoticeInfo {
    private String type;
    private String thumb;
    private String title;
    private String content;
    private String url;

    public String getType() {
        return this.type;
    }

    public String getThumb() {
        return this.thumb;
    }

    public String getTitle() {
        return this.title;
    }

    public String getContent() {
        return this.content;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * Includes the full HTML content, so the resulting string can be long.
     */
    @Override
    public String toString() {
        return "NoticeInfo{type=" + type + ", thumb=" + thumb + ", title=" + title
                + ", content=" + content + ", url=" + url + "}";
    }
}
