/*
 * OkHttp callback that stores the raw body on home as videoResponse, then takes the "link" of the
 * first element of the JSON array held as text under "data" into videoUrl.
 */
package com.minelin.finance.home.ui;

import android.util.Log;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

class VideoCallback implements com.squareup.okhttp.Callback {

	final Tab_Home2015A home;

	VideoCallback(Tab_Home2015A home) {
		this.home = home;
	}

	/**
	 * Network failures are ignored, so videoUrl keeps whatever value it had.
	 */
	@Override public void onFailure(Request request, IOException e) {
	}

	@Override public void onResponse(Response response) throws IOException {
		home.videoResponse = response.body().string();
		Log.e("HomeTab", "response4:" + home.videoResponse);

		try {
			JSONObject result = new JSONObject(home.videoResponse);
			JSONArray data = new JSONArray(result.getString("data"));
			JSONObject obj = (JSONObject) data.get(0);
			home.videoUrl = obj.getString("link");
			Log.e("HomeTab", "url1:" + home.videoUrl);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
}
