/*
 * Fetches JSON over HTTP and maps it into the home page's notice and expert models. Both fetch
 * methods go through get(), which blocks on the request and rejects any answer whose msg is not
 * "ok". Any exception from the request, that check or the mapping makes the fetch return null
 * rather than a partial result.
 */
package com.finance.timeutil;

import android.content.Context;

import com.minelin.finance.a1005.model.ExpertData;
import com.minelin.finance.a1005.model.ExpertItem;
import com.minelin.finance.a1005.model.NoticeInfo;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the home page's experts and notice; call off the main thread. Null when a load fails.
 */
public class NewsService {

    public static class NoticeResult {
        public NoticeInfo notice;
    }

    /** {"msg":"ok","data":{"content":..,"url":..}} */
    public NoticeResult fetchNotice(String url) {
        try {
            JSONObject data = get(url).getJSONObject("data");
            NoticeResult result = new NoticeResult();
            result.notice = new NoticeInfo();
            // getString throws when content or url is missing, so the caller gets a complete
            // notice or null.
            result.notice.content = data.getString("content");
            result.notice.url = data.getString("url");
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /** {"msg":"ok","summary":..,"data":[{"name":..},..]} */
    public ExpertData fetchExperts(Context context, String url) {
        try {
            JSONObject json = get(url);
            JSONArray array = json.getJSONArray("data");
            ExpertData data = new ExpertData();
            // optString gives an empty string when summary is missing, so only the data array and
            // each entry's name are required; one bad entry discards the whole list.
            data.summary = json.optString("summary");
            for (int i = 0; i < array.length(); i++) {
                ExpertItem item = new ExpertItem();
                item.name = array.getJSONObject(i).getString("name");
                data.items.add(item);
            }
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A synchronous OkHttp call that blocks the calling thread until the whole body is read, which
     * is why callers must stay off the main thread.
     */
    private JSONObject get(String url) throws Exception {
        String body = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        JSONObject json = new JSONObject(body);
        if (!"ok".equals(json.getString("msg"))) {
            throw new IllegalStateException(json.getString("msg"));
        }
        return json;
    }
}
