/*
 * Plain data holder for one news row. NewsListCallback fills it from JSON. NewsFragment sets its
 * read state and draws it.
 */
package com.minelin.finance.a1008.model;

public class NewsItem {

    /**
     * The id is compared as text inside the comma-separated read-id string kept by NewsFragment.
     */
    private String id;
    /**
     * This is a full image URL: NewsListCallback adds a fixed prefix to the server's path.
     */
    private String image;
    private String time;
    private String title;
    /**
     * Shown only for type "2" rows. It is empty when the JSON has no head_content.
     */
    private String describe;
    /**
     * refreshReadState only ever sets this to 1, and nothing here resets it to 0.
     */
    public int readState = 0;//0：未读，1：已读

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getReadState() {
        return readState;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getDescribe() {
        return describe;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    /**
     * Used only for the debug log in NewsFragment.appendNews.
     */
    @Override
    public String toString() {
        return "News{" +
                "id='" + id + "'" +
                "title='" + title + '\'' +
                ", time='" + time + '\'' +
                ", image='" + image + '\'' +
                ", describe='" + describe + '\'' +
                ", readState='" + readState + '\'' +
                '}';
    }
}
