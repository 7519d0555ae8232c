/*
 * Volley string request that posts a server time, a key derived from it and its news_type,
 * recording the time and key on home as imgTime and imgKey.
 */
package com.minelin.finance.home.ui;

import android.util.Log;

import com.android.volley.toolbox.StringRequest;
import com.finance.timeutil.Encryptor;
import com.finance.timeutil.TimeFormat;

import java.util.HashMap;
import java.util.Map;

class NewsListRequest extends StringRequest {
	final Tab_Home2015A home;
	final String newsType;

	NewsListRequest(Tab_Home2015A home, int method, String url, com.android.volley.Response.Listener<String> listener,
			com.android.volley.Response.ErrorListener errorListener, String newsType) {
		super(method, url, listener, errorListener);
		this.home = home;
		this.newsType = newsType;
	}

	@Override
	protected Map<String, String> getParams() {
		home.imgTime = TimeFormat.getServerTime(home);
		// The key is Encryptor.encrypt over the time's first eight characters plus a fixed suffix,
		// so the time must be at least eight characters long.
		home.imgKey = Encryptor.encrypt(home.imgTime.substring(0, 8) + "YOUR_API_SALT");
		Log.e("HomeTab", "time2:" + home.imgTime);
		Map<String, String> map = new HashMap<>();
		map.put("time", home.imgTime);
		map.put("key", home.imgKey);
		map.put("news_type", newsType);
		return map;
	}
}
