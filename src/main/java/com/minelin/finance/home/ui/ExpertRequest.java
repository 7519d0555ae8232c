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
		// Writes videoTime and videoKey on home each time the parameters are built.
		home.videoTime = TimeFormat.getServerTime(home);
		home.videoKey = Encryptor
				.encrypt(home.videoTime.substring(0, 8) + "YOUR_API_SALT");
		Log.e("HomeTab", "time1:" + home.videoTime);
		Map<String, String> map = new HashMap<>();
		map.put("time", home.videoTime);
		map.put("key", home.videoKey);
		return map;
	}
}
