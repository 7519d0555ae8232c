/*
 * On each page selection, records the position on the fragment and logs an analytics event. The
 * event name is a prefix, chosen by whether PricelistSlidingF.flag is flag_yb, followed by that
 * tab's _key. Scroll events are ignored, and flag must not be null.
 */
package com.minelin.finance.market.fragment;

import android.support.v4.view.ViewPager;

import com.umeng.analytics.MobclickAgent;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final PricelistSlidingF fragment;

	PageChangeListener(PricelistSlidingF fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Same event names as the start tab in onViewCreated, one per exchange.
		fragment.selectedIndex = position;
		MobclickAgent.onEvent(fragment.getContext(),
				(PricelistSlidingF.flag.equals("flag_yb") ? "M_WEN_" : "M_MARKET_")
						+ fragment.tabItems.get(position).get("_key"));
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
