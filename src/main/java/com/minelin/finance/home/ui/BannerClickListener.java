/*
 * Opens the banner item at index when clicked, choosing the route by its type string: "1" opens
 * the in-app news detail, "0" opens a web link fetched for that item, and any other type does
 * nothing.
 */
package com.minelin.finance.home.ui;

import android.view.View;

import com.finance.timeutil.AppNavigator;

class BannerClickListener implements View.OnClickListener {

	final Tab_Home2015A.BannerPagerAdapter adapter;

	final int index;

	BannerClickListener(Tab_Home2015A.BannerPagerAdapter adapter, int index) {
		this.adapter = adapter;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		if (adapter.home.topImgList.get(index).getType().equals("1")) {
			AppNavigator.openNewsDetailByType(adapter.home, "3",
					adapter.home.topImgList.get(index).getNewsId(),
					adapter.home.topImgList.get(index).getNewsTitle(),
					adapter.home.topImgList.get(index).getNewsTime(),
					adapter.home.topImgList.get(index).getImgUrl(), "0"
			);
		} else if (adapter.home.topImgList.get(index).getType().equals("0")) {
			adapter.home.loadNewsDetail(adapter.home.topImgList.get(index).getNewsId());
			adapter.home.linkToOpen = adapter.home.adLink;
			// wait until the detail callback has delivered the link
			while(adapter.home.linkToOpen.equals("")){
				adapter.home.linkToOpen = adapter.home.adLink;
			}
			AppNavigator.openUrl(adapter.home,
					adapter.home.topImgList.get(index).getNewsTitle(),
					adapter.home.linkToOpen);
			// Both link fields are reset to empty so the next type "0" click waits for a fresh
			// link instead of reusing this one.
			adapter.home.linkToOpen = "";
			adapter.home.adLink = "";
		}
	}
}
