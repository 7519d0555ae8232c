/*
 * Reacts to banner page changes: shows the item's title, checks its indicator button, records
 * bannerPage and restarts the auto-advance timer.
 */
package com.minelin.finance.home.ui;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.RadioButton;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final Tab_Home2015A.HomeListAdapter adapter;
	PageChangeListener(Tab_Home2015A.HomeListAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onPageScrolled(int i, float v, int i1) {

	}

	@Override
	public void onPageSelected(int position) {

		// position indexes both topImgList and imgNewsGroup, so they must have the same number of
		// entries.
		Log.e("HomeTab", "topImgItems.get(position).getNews_title()"
				+ adapter.home.topImgList.get(position).getNewsTitle());
		adapter.home.imgNewsTitle.setText(adapter.home.topImgList.get(position)
				.getNewsTitle());
		RadioButton rb = (RadioButton) adapter.home.imgNewsGroup.getChildAt(position);
		rb.setChecked(true);

		// Clearing pending REFRESH_WHAT messages keeps only one advance scheduled; without it each
		// page change would add another timer.
		adapter.home.handler.removeMessages(Tab_Home2015A.REFRESH_WHAT);
		adapter.home.bannerPage = position;
		// Page 0 waits 10000 ms before advancing and every other page 5000 ms; selecting page 3
		// schedules the next move in five seconds.
		int delayTime = position == 0 ? (10 * 1000) : (5 * 1000);
		adapter.home.handler.removeMessages(Tab_Home2015A.REFRESH_WHAT);
		adapter.home.handler.sendEmptyMessageDelayed(Tab_Home2015A.REFRESH_WHAT, delayTime);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		adapter.home.setRefreshEnabled(state == ViewPager.SCROLL_STATE_IDLE);
	}
}
