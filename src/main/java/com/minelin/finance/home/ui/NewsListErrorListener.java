/*
 * Volley error listener for the news list that only logs the error under the HomeTab tag.
 */
package com.minelin.finance.home.ui;

import android.util.Log;

import com.android.volley.VolleyError;

class NewsListErrorListener implements com.android.volley.Response.ErrorListener {
	final Tab_Home2015A home;
	NewsListErrorListener(Tab_Home2015A home) {
		this.home = home;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.e("HomeTab", error.getMessage(), error);
	}
}
