package com.minelin.finance.a1005.model;

/**
 * The home page notice: its text and the page it opens.
 */
public class NoticeInfo {

    public String content;
    public String url;
}
