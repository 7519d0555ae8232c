/*
 * Keeps the raw response on home, then reads "news_title" from the JSON object held as text under
 * "data" into vfText.
 */
package com.minelin.finance.home.ui;

import android.util.Log;

import org.json.JSONObject;

class ExpertSuccessListener implements com.android.volley.Response.Listener<String> {
	final Tab_Home2015A home;
	ExpertSuccessListener(Tab_Home2015A home) {
		this.home = home;
	}

	@Override
	public void onResponse(String response) {
		home.expertResponse = response;
		Log.e("HomeTab", "----------response1:" + home.expertResponse);
		try {
			JSONObject result = new JSONObject(home.expertResponse);
			// getString throws when "data" is absent; that and malformed JSON are swallowed,
			// leaving vfText unchanged.
			if(result.getString("data") != null){
				JSONObject data = new JSONObject(result.getString("data"));
				home.vfText = data.getString("news_title");
			}
		} catch (Exception e) {

		}
	}
}
