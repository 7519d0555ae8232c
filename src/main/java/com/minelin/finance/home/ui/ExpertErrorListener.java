/*
 * Volley error listener that writes the failure's message and stack trace to the HomeTab log and
 * leaves home untouched.
 */
package com.minelin.finance.home.ui;

import android.util.Log;

import com.android.volley.VolleyError;

class ExpertErrorListener implements com.android.volley.Response.ErrorListener {

	final Tab_Home2015A home;

	ExpertErrorListener(Tab_Home2015A home) {
		this.home = home;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.e("HomeTab", error.getMessage(), error);
	}

}
