/*
 * Opens home's notice URL with the title fixed at construction, passing the event name M_NOTICE.
 */
package com.minelin.finance.home.ui;

import android.view.View;

import com.finance.timeutil.AppNavigator;

class NoticeClickListener implements View.OnClickListener {

	final Tab_Home2015A.HomeListAdapter adapter;
	final String noticeTitle;

	NoticeClickListener(Tab_Home2015A.HomeListAdapter adapter, String noticeTitle) {
		this.adapter = adapter;
		this.noticeTitle = noticeTitle;
	}

	@Override
	public void onClick(View v) {
		// With no noticeInfo loaded the URL is an empty string rather than null.
		AppNavigator.openUrlWithEvent(adapter.home, "M_NOTICE", noticeTitle,
				adapter.home.noticeInfo == null ? "" : adapter.home.noticeInfo.url);
	}
}
