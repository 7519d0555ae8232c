/*
 * Opens the news detail for list rows backed by topNewsItems.
 */
package com.minelin.finance.home.ui;

import android.view.View;
import android.widget.AdapterView;

import com.finance.timeutil.AppNavigator;

class NewsItemClickListener implements AdapterView.OnItemClickListener {

	final Tab_Home2015A home;

	NewsItemClickListener(Tab_Home2015A home) {
		this.home = home;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Rows 3 to 7 map to entries 0 to 4, so tapping row 5 opens topNewsItems.get(2); other
		// rows, or rows past the list's size, do nothing.
		if (position > 2 && position < 8
				&& home.topNewsItems.size() > position - 3) {
			AppNavigator.openNewsDetailByType(home, "3",
					home.topNewsItems.get(position - 3).getNewsId(),
					home.topNewsItems.get(position - 3).getNewsTitle(),
					home.topNewsItems.get(position - 3).getNewsTime(),
					home.topNewsItems.get(position - 3).getImgUrl(), "0"
			);
		}
	}
}
