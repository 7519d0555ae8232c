/*
 * Bean holding a banner image's id, type, title, image URL and time.
 */
package com.minelin.finance.a1005.model;

/**
 * A banner image: type "1" opens the news, "0" a fetched link.
 */
public class TopImgItem {

    private String newsId;
    private String type;
    private String title;
    private String imgUrl;
    private String newsTime;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getType() {
        return type;
    }

    /**
     * The only setter for type, under a different name from its getter.
     */
    public void setExtType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Reads the same field as getTitle; together with getNewsTime it mirrors TopNewsItem's
     * accessor names.
     */
    public String getNewsTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * No setter in this class assigns newsTime.
     */
    public String getNewsTime() {
        return newsTime;
    }
}
