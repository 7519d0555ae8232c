package com.minelin.finance.home.ui;

import android.util.Log;

import com.a.a.x;

class NewsListErrorListener implements com.a.a.s.a_2 {
	final Tab_Home2015A home;
	NewsListErrorListener(Tab_Home2015A home) {
		this.home = home;
	}

	@Override
	public void a(x error) {
		// Only logs the error. No home-screen state changes.
		Log.e("HomeTab", error.getMessage(), error);
	}
}
