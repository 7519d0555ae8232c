/*
 * Volley string request that posts a server time and a key derived from it, and also stores both
 * on home as expertTime and expertKey.
 */
package com.minelin.finance.home.ui;

import android.util.Log;

import com.android.volley.toolbox.StringRequest;
import com.finance.timeutil.Encryptor;
import com.finance.timeutil.TimeFormat;

import java.util.HashMap;
import java.util.Map;

class ExpertRequest extends StringRequest {
	final Tab_Home2015A home;

	ExpertRequest(Tab_Home2015A home, int method, String url, com.android.volley.Response.Listener<String> listener,
			com.android.volley.Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.home = home;
	}

	@Override
	protected Map<String, String> getParams() {
		// Writes expertTime and expertKey on home each time the parameters are built.
		home.expertTime = TimeFormat.getServerTime(home);
		// The key covers only the first eight characters of the time, which must be at least that
		// long or substring throws.
		home.expertKey = Encryptor
				.encrypt(home.expertTime.substring(0, 8) + "YOUR_API_SALT");
		Log.e("HomeTab", "time1:" + home.expertTime);
		Map<String, String> map = new HashMap<>();
		map.put("time", home.expertTime);
		map.put("key", home.expertKey);
		return map;
	}
}
