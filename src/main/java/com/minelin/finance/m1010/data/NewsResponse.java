/*
 * Shape of one page of a column's news answer: a msg string and a list of News.
 * NewsListFragment.appendNews accepts a page only when msg equals "ok" and data is non-null. It
 * treats fewer than 20 items as the last page.
 */
package com.minelin.finance.m1010.data;

import java.util.ArrayList;

/**
 * One page of a column's news list, as the list servers answer it (msg "ok" and the news in data).
 */
public class NewsResponse {

    /**
     * Compared with "ok" by appendNews. Any other value, including null, counts as a failed load.
     */
    private String msg;
    /**
     * Can be null. appendNews checks for null before appending the items in their given order.
     */
    private ArrayList<News> data;

    public String getMsg() {
        return msg;
    }

    public ArrayList<News> getData() {
        return data;
    }

    public static class News {
        /**
         * Also the key for the read marker: the adapter looks it up in the comma-joined
         * read_news_id preference.
         */
        private String newsID;
        private String oid;
        private String pid;
        private String newsTitle;
        /**
         * Shown in the row exactly as given, with no date parsing.
         */
        private String newsTime;
        /**
         * A null or empty value hides the row's image in bindNewsRow.
         */
        private String firstColImage;
        private String newsColumn;

        public String getNewsID() {
            return newsID;
        }

        public void setNewsID(String newsID) {
            this.newsID = newsID;
        }

        public String getOid() {
            return oid;
        }

        public void setOid(String oid) {
            this.oid = oid;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getNewsTitle() {
            return newsTitle;
        }

        public void setNewsTitle(String newsTitle) {
            this.newsTitle = newsTitle;
        }

        public String getNewsTime() {
            return newsTime;
        }

        public void setNewsTime(String newsTime) {
            this.newsTime = newsTime;
        }

        public String getFirstColImage() {
            return firstColImage;
        }

        public void setFirstColImage(String firstColImage) {
            this.firstColImage = firstColImage;
        }

        public String getNewsColumn() {
            return newsColumn;
        }

        public void setNewsColumn(String newsColumn) {
            this.newsColumn = newsColumn;
        }
    }
}
