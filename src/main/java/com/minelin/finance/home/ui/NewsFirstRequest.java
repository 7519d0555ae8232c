/*
 * Volley string request that posts a server time, a key derived from it and the news_type it was
 * built with.
 */
package com.minelin.finance.home.ui;

import android.util.Log;

import com.android.volley.toolbox.StringRequest;
import com.finance.timeutil.Encryptor;
import com.finance.timeutil.TimeFormat;

import java.util.HashMap;
import java.util.Map;

class NewsFirstRequest extends StringRequest {
	final Tab_Home2015A home;
	final String newsType;

	NewsFirstRequest(Tab_Home2015A home, int method, String url, com.android.volley.Response.Listener<String> listener,
			com.android.volley.Response.ErrorListener errorListener, String newsType) {
		super(method, url, listener, errorListener);
		this.home = home;
		this.newsType = newsType;
	}

	@Override
	protected Map<String, String> getParams() {
		// Writes newsListTime and newsListKey on home, replacing the values from any earlier
		// request.
		home.newsListTime = TimeFormat.getServerTime(home);
		// The key is Encryptor.encrypt over the first eight characters of the time plus a fixed
		// suffix; a time shorter than eight characters makes substring throw.
		home.newsListKey = Encryptor.encrypt(home.newsListTime.substring(0, 8) + "YOUR_API_SALT");
		Log.e("HomeTab", "time3:" + home.newsListTime);
		Map<String, String> map = new HashMap<>();
		map.put("time", home.newsListTime);
		map.put("key", home.newsListKey);
		map.put("news_type", newsType);
		return map;
	}
}
