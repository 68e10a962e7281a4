package com.obrario.newsdk.bean;

/**
 * Gson-mapped recommended game.
 */
public class RecommendGameInfo {
    private String title;
    /**
     * DownloadManager keys its records by URL, so two games with the same downurl share one
     * download record.
     */
    private String downurl;
    /** icon url, game type, package size and description shown by GameItemHolder */
    private String thumb;
    private String type;
    private String size;
    private String description;

    public String getTitle() {
        return this.title;
    }

    public String getDownurl() {
        return this.downurl;
    }

    public String getThumb() {
        return this.thumb;
    }

    public String getType() {
        return this.type;
    }

    public String getSize() {
        return this.size;
    }

    public String getDescription() {
        return this.description;
    }
}
