package com.minelin.finance.home.ui;

import android.util.Log;

import com.a.a.x;

/**
 * Only logs the error. No home-screen state changes.
 */
class ExpertErrorListener implements com.a.a.s.a_2 {

	final Tab_Home2015A home;

	ExpertErrorListener(Tab_Home2015A home) {
		this.home = home;
	}

	@Override
	public void a(x error) {
		Log.e("HomeTab", error.getMessage(), error);
	}

}
