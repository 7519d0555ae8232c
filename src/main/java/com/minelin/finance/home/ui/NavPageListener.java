/*
 * Keeps a RadioGroup indicator in step with a ViewPager and lets home allow refresh only while the
 * pager is idle.
 */
package com.minelin.finance.home.ui;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

class NavPageListener implements ViewPager.OnPageChangeListener {
	final Tab_Home2015A.HomeListAdapter adapter;
	final RadioGroup group;
	NavPageListener(Tab_Home2015A.HomeListAdapter adapter, RadioGroup group) {
		this.adapter = adapter;
		this.group = group;
	}
	@Override
	public void onPageScrolled(int i, float v, int i1) {

	}

	@Override
	public void onPageSelected(int i) {
		// Page i maps to the group's child i, which must exist and be a RadioButton.
		RadioButton rb = (RadioButton) group.getChildAt(i);
		rb.setChecked(true);
	}

	@Override
	public void onPageScrollStateChanged(int i) {
		adapter.home.setRefreshEnabled(i == ViewPager.SCROLL_STATE_IDLE);
	}
}
