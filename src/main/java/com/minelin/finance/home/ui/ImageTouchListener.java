package com.minelin.finance.home.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * While a finger drags a pager, pull-to-refresh is off; lifting it turns it back on
 * (the page listener keeps it off until the pager is idle).
 */
class ImageTouchListener implements View.OnTouchListener {

	final Tab_Home2015A.HomeListAdapter adapter;

	ImageTouchListener(Tab_Home2015A.HomeListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_MOVE) {
			adapter.home.setRefreshEnabled(false);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			adapter.home.setRefreshEnabled(true);
		}
		return false;
	}
}
