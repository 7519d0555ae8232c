/*
 * Empties topNewsList, stores the response and news type on home, and calls parseNewsResponse only
 * when the response is non-empty.
 */
package com.minelin.finance.home.ui;

class NewsListSuccessListener implements com.android.volley.Response.Listener<String> {
	final Tab_Home2015A home;
	final String newsType;
	NewsListSuccessListener(Tab_Home2015A home, String newsType) {
		this.home = home;
		this.newsType = newsType;
	}

	@Override
	public void onResponse(String response) {
		if (home.topNewsList != null && home.topNewsList.size() != 0) {
			home.topNewsList.clear();
		}
		home.newsResponse = response;
		home.newsRequestType = newsType;
		// An empty body still replaces newsResponse but is not parsed.
		if (home.newsResponse != null && home.newsResponse.length() > 0) {
			home.parseNewsResponse();
		}
	}
}
