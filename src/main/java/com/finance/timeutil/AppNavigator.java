/*
 * Starts screens in two ways: a news item's detail screen built from that one item's fields, or an
 * ACTION_VIEW intent for a URL, optionally after recording an analytics event. openUrlWithEvent
 * logs its event and then delegates to openUrl. openNewsDetailByType wraps each field into a
 * one-element list through list().
 */
package com.finance.timeutil;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.minelin.finance.m1010.ui.NewsDetailViewFA;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Opens news details and web pages.
 */
public class AppNavigator {

    /** Opens one news item in NewsDetailViewFA; type "1"-"4" picks the column its link comes from. */
    public static void openNewsDetailByType(Context context, String type, String newsId, String title,
                                            String time, String image, String position) {
        // Types other than "1" to "4" are used as the column name unchanged, so type "7" gives
        // column "7".
        String column = type;
        if ("1".equals(type)) {
            column = "NEWS_DUJIAZHANFA";
        } else if ("2".equals(type)) {
            column = "NEWS_CELVEHUIGU";
        } else if ("3".equals(type)) {
            column = "NEWS_SHOUYE";
        } else if ("4".equals(type)) {
            column = "NEWS_JINRIBAIJIA";
        }
        Bundle bundle = new Bundle();
        // The five newsData_ lists are parallel, each holding this item alone at index 0.
        bundle.putStringArrayList("newsData_ids", list(newsId));
        bundle.putStringArrayList("newsData_titles", list(title));
        bundle.putStringArrayList("newsData_times", list(time));
        bundle.putStringArrayList("newsData_images", list(image));
        bundle.putStringArrayList("newsData_columns", list(column));
        bundle.putString("news_column", column);
        bundle.putString("news_position", position);
        Intent intent = new Intent(context, NewsDetailViewFA.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /** Opens the URL in a viewer; a blank URL (a failed link fetch) opens nothing. */
    public static void openUrl(Context context, String title, String url) {
        if (url == null || url.trim().isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.putExtra(Intent.EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    /**
     * The event is sent before openUrl's blank check, so it is counted even when no page opens.
     */
    public static void openUrlWithEvent(Context context, String eventId, String title, String url) {
        MobclickAgent.onEvent(context, eventId);
        openUrl(context, title, url);
    }

    private static ArrayList<String> list(String value) {
        ArrayList<String> list = new ArrayList<String>();
        list.add(value);
        return list;
    }
}
