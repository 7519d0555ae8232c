/*
 * Empties topImgItems, stores the response and its news type on home, then parses it at once
 * through parseTopImgResponse.
 */
package com.minelin.finance.home.ui;

class NewsListCallback implements com.android.volley.Response.Listener<String> {
	final Tab_Home2015A home;
	final String newsType;

	NewsListCallback(Tab_Home2015A home, String newsType) {
		this.home = home;
		this.newsType = newsType;
	}

	@Override
	public void onResponse(String response) {
		if (home.topImgItems != null && home.topImgItems.size() != 0) {
			home.topImgItems.clear();
		}
		home.imgResponse = response;
		home.imgRequestType = newsType;
		home.parseTopImgResponse();
	}
}
