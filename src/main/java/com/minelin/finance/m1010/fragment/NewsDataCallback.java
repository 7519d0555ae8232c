/*
 * OkHttp callback for the news detail POST. It stores the raw body and its "msg" value on the
 * fragment. It then sets dataResult to the "data" string and sends 222 when msg is "ok"; otherwise
 * it sets dataResult to a single space and sends 111.
 */
package com.minelin.finance.m1010.fragment;

import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONObject;

class NewsDataCallback implements Callback {
    final NewsDetailFragment fragment;

    NewsDataCallback(NewsDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        Log.e("NewsDetail", "onFailure");
        // A single space, not the initial value, marks the request as finished, which ends the
        // wait in onCreateView.
        fragment.dataResult = " ";
    }

    @Override
    public void onResponse(Response response)
            throws IOException {
        Log.e("NewsDetail", "onResponse");
        try {
            fragment.responseBody = response.body().string();
            Log.e("NewsDetail", "response:" + fragment.responseBody);
            JSONObject dataObj = new JSONObject(fragment.responseBody);
            fragment.responseMsg = dataObj.getString("msg");
            // Only an exact "ok" counts as success. A body that is not JSON, or that lacks "msg"
            // or "data", throws and is handled by the catch below.
            if (!fragment.responseMsg.equals("ok")) {
                Log.e("NewsDetail", "if" + fragment.responseMsg);
                fragment.dataResult = " ";
                fragment.handler.sendEmptyMessage(111);
            } else {
                // This runs on OkHttp's worker thread; dataResult is volatile, so the UI thread
                // polling it sees the write.
                fragment.dataResult = dataObj.getString("data");
                fragment.handler.sendEmptyMessage(222);
            }
        } catch (Exception e) {
            // Read or parse errors also mark the request finished, but no handler message is sent
            // on this path.
            fragment.dataResult = " ";
        }
    }
}
