/*
 * Parses the OkHttp reply for NewsFragment.requestNews on a background thread. It fills
 * fetchedItems, then hands UI work to the fragment's handler: 111 for a non-ok message, 333 for a
 * non-empty page. An empty page goes to hideFooter.
 */
package com.minelin.finance.a1008.view;

import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.minelin.finance.a1008.model.NewsItem;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

class NewsListCallback implements Callback {
    final NewsFragment owner;

    NewsListCallback(NewsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        Log.e("DEV", "onFailure");
    }

    @Override
    public void onResponse(Response response) throws IOException {
        // The body can be read only once, so the text is kept on the fragment.
        owner.responseJson = response.body().string();
        Log.e("DEV", "response1:" + owner.responseJson);

        try {
            Log.e("DEV", "1");
            JSONObject jsonObject = new JSONObject(owner.responseJson);
            Log.e("DEV", "1.5");

            owner.message = jsonObject.getString("msg");

            // Any msg other than "ok" is toasted through message 111, and the list is left as is.
            if (!owner.message.equals("ok")) {
                Log.e("DEV", "if" + owner.message);
                owner.handler.sendEmptyMessage(111);
            } else if (owner.message.equals("ok")) {
                Log.e("DEV", "2");

                if (owner.fetchedItems != null && owner.fetchedItems.size() != 0) {

                    Log.e("DEV", "2.5");
                    // The shared list is emptied before each page is parsed, so appendNews
                    // receives only this page.
                    owner.fetchedItems.clear();
                }

                Log.e("DEV", "3");
                JSONArray data = jsonObject.getJSONArray("data");
                Log.e("DEV", "4");

                for (int i = 0; i < data.length(); i++) {
                    NewsItem item = new NewsItem();
                    JSONObject newsJson = (JSONObject) data.get(i);
                    Log.e("DEV", "temp:" + newsJson);
                    // news_img is a path that gets a fixed prefix. A missing required key throws,
                    // and the catch below drops the whole page without notice.
                    item.setImage("http://finance.example/Public" + newsJson.getString("news_img"));
                    item.setTime(newsJson.getString("publish_time"));
                    item.setId(newsJson.getString("news_id"));
                    item.setTitle(newsJson.getString("news_title"));
                    // optString returns "" when head_content is absent, so a missing description
                    // does not drop the page.
                    item.setDescribe(newsJson.optString("head_content"));
                    owner.fetchedItems.add(item);
                }
                Log.e("DEV", "7");
                Log.e("DEV", "result.size():" + owner.fetchedItems.size());

                if (owner.fetchedItems != null && owner.fetchedItems.size() != 0) {
                    Log.e("DEV", "7.1");
                    owner.handler.sendEmptyMessage(333);
                } else {
                    Log.e("DEV", "7.2");
                    // Called on this background thread. hideFooter posts 666, so the footer
                    // removal itself runs on the handler's thread.
                    owner.hideFooter();
                }
            }

        } catch (Exception ex) {
        }
    }
}
