package com.minelin.finance.home.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Handler
 */
class HomeHandler extends Handler {
	final Tab_Home2015A home;

	HomeHandler(Tab_Home2015A home) {
		this.home = home;
	}

	@Override
	public void handleMessage(Message msg) {
		// 111 and 222 reparse stored responses, REFRESH_WHAT drives the banner auto-advance, and
		// 333 toasts detailMsg.
		switch (msg.what) {
			case 111:
				home.parseTopImgResponse();
				break;
			case 222:
				home.parseNewsResponse();
				break;
			case Tab_Home2015A.REFRESH_WHAT:
				// Advances only while the list is at its top, wrapping after the last page. With 4
				// images and current 3, (3+1)%4 = 0.
				try {
					if (home.imgNewsPager != null && home.homeListView != null
							&& home.homeListView.getFirstVisiblePosition() == 0) {
						int next = (home.imgNewsPager.getCurrentItem() + 1) % home.topImgArray.length();
						home.imgNewsPager.setCurrentItem(next);
					}
				} catch (Exception e3) {
				}
				// Re-posts itself unless the array is empty. Position 1 means page 0 is showing, so
				// page 0 stays 10 s and the others 5 s.
				try {
					if (home.imgNewsPager != null && home.topImgArray.length() != 0) {
						int position = (home.imgNewsPager.getCurrentItem() + 1) % home.topImgArray.length();
						if (position == 1) {
							sendEmptyMessageDelayed(Tab_Home2015A.REFRESH_WHAT, 10 * 1000);
						} else {
							sendEmptyMessageDelayed(Tab_Home2015A.REFRESH_WHAT, 5 * 1000);
						}
					}
				} catch (Exception e2) {
				}
				break;
			case 333:
				Toast.makeText(home, home.detailMsg, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
		}
	}
}
