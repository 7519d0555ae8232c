/*
 * Bean holding a news row's id, title, image URL and publish time.
 */
package com.minelin.finance.a1005.model;

/**
 * A news row of the home list.
 */
public class TopNewsItem {

    private String newsId;
    private String title;
    private String imgUrl;
    private String publishTime;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * An alias of getTitle that reads the same title field.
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

    public String getPublishTime() {
        return publishTime;
    }

    /**
     * An alias of getPublishTime, so this class answers getNewsTitle and getNewsTime just as
     * TopImgItem does.
     */
    public String getNewsTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }
}
