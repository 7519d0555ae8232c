package com.minelin.finance.market.fragment;

import android.support.v4.view.ViewPager;

import com.umeng.analytics.MobclickAgent;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final PricelistSlidingF fragment;

	PageChangeListener(PricelistSlidingF fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrolled(int i, float v, int i1) {
	}

	@Override
	public void onPageSelected(int i) {
		// Same event names as the start tab in onViewCreated, one per exchange.
		fragment.selectedIndex = i;
		MobclickAgent.onEvent(fragment.getContext(),
				(PricelistSlidingF.flag.equals("flag_yb") ? "M_WEN_" : "M_MARKET_")
						+ fragment.tabItems.get(i).get("_key"));
	}

	@Override
	public void onPageScrollStateChanged(int i) {
	}
}
