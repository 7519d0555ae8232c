package com.finance.timeutil;

import android.content.Context;

/**
 * URLs of the home page's content lists (signed by NetworkUtil.signUrl).
 */
public class UrlBuilder {

    public static String buildNoticeUrl(Context context) {
        return "http://news.example/index/notice?s=YOUR_SECRET";
    }

    public static String buildTopUrl(Context context) {
        return "http://news.example/index/experts?s=YOUR_SECRET";
    }
}
