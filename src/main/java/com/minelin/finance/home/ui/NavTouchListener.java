package com.minelin.finance.home.ui;

/**
 * The nav pager's touches hold the pull-to-refresh the same way as the banner's.
 */
class NavTouchListener extends ImageTouchListener {

	NavTouchListener(Tab_Home2015A.HomeListAdapter adapter) {
		super(adapter);
	}
}
