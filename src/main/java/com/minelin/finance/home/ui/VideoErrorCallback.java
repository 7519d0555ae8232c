/*
 * OkHttp callback shaped like VideoCallback but writing videoResponseAlt and newsPageUrl: the raw
 * body is kept, then the "link" of the first element of the "data" array becomes newsPageUrl.
 */
package com.minelin.finance.home.ui;

import android.util.Log;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

class VideoErrorCallback implements com.squareup.okhttp.Callback {

	final Tab_Home2015A home;

	VideoErrorCallback(Tab_Home2015A home) {
		this.home = home;
	}

	@Override public void onFailure(Request request, IOException e) {

	}

	@Override public void onResponse(Response response) throws IOException {
		home.videoResponseAlt = response.body().string();
		Log.e("HomeTab", "response5:" + home.videoResponseAlt);
		// A missing key, empty array or malformed JSON is printed and leaves newsPageUrl
		// unchanged, as do network failures, which are ignored.
		try {
			JSONObject result = new JSONObject(home.videoResponseAlt);
			JSONArray data = new JSONArray(result.getString("data"));
			JSONObject obj = (JSONObject) data.get(0);
			home.newsPageUrl = obj.getString("link");
			Log.e("HomeTab", "url2:" + home.newsPageUrl);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

}
