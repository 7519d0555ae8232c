/*
 * Turns the outcome of a news page request into message 1 on the fragment's handler, so the page
 * reaches appendNews on that handler's thread and not on OkHttp's callback thread.
 */
package com.minelin.finance.m1010.fragment;

import com.google.gson.Gson;
import com.minelin.finance.m1010.data.NewsResponse;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class NewsPageCallback implements Callback {
    final NewsListFragment fragment;

    NewsPageCallback(NewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        // A network failure is posted as a null page, the same null the fragment gets for an
        // unreadable body.
        fragment.handler.obtainMessage(1, null).sendToTarget();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        NewsResponse page = null;
        try {
            // Any read or JSON error leaves page null, and an empty body also gives null from
            // Gson.
            page = new Gson().fromJson(response.body().string(), NewsResponse.class);
        } catch (Exception e) {
        }
        fragment.handler.obtainMessage(1, page).sendToTarget();
    }
}
