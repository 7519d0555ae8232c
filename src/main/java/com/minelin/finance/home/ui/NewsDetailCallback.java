package com.minelin.finance.home.ui;

import android.util.Log;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONObject;

class NewsDetailCallback implements com.squareup.okhttp.Callback {

	final Tab_Home2015A home;

	NewsDetailCallback(Tab_Home2015A home) {
		this.home = home;
	}

	/**
	 * A single space, rather than "", ends the wait in BannerClickListener even when the request
	 * fails.
	 */
	@Override public void onFailure(Request request, IOException e) {
		// Error
		Log.e("HomeTab", "onFailure");
		home.adLink = " ";
	}

	@Override public void onResponse(Response response) throws IOException {
		Log.e("HomeTab", "onResponse");
		try {
			home.detailResponse = response.body().string();
			Log.e("HomeTab", "response:" + home.detailResponse);
			JSONObject result = new JSONObject(home.detailResponse);
			// detailMsg holds the server "msg". Any value other than "ok" is toasted through
			// message 333.
			home.detailMsg = result.getString("msg");
			if (!home.detailMsg.equals("ok")) {
				Log.e("HomeTab", "if" + home.detailMsg);
				home.handler.sendEmptyMessage(333);
				// release the click handler that waits for a non-empty link
				home.adLink = " ";
			} else {
				// On "ok", "data" becomes the link the banner click opens.
				home.adLink = result.getString("data");
			}
		} catch (Exception ex) {
			// Read and parse errors also set a single space so the waiting click can proceed.
			home.adLink = " ";
		}
	}
}
