/*
 * Opens the detail screen for a type "2" row when its More link is tapped. It first records the
 * row's id as read, then passes the same arguments that a row tap passes for other types. The
 * position is captured when getView binds the row.
 */
package com.minelin.finance.a1008.view;

import android.view.View;

import com.finance.timeutil.AppNavigator;

class NewsMoreClickListener implements View.OnClickListener {
    final NewsFragment.NewsAdapter owner;
    final int position;

    NewsMoreClickListener(NewsFragment.NewsAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // The id is stored before navigating, so NewsFragment.onResume greys this row on return.
        owner.fragment.markAsRead(owner.fragment.newsItems.get(position).getId());

        AppNavigator.openNewsDetailByType(owner.fragment.getActivity(), NewsFragment.newsType, owner.fragment.newsItems.get(position).getId(), owner.fragment.newsItems.get(position).getTitle() + "www.fx678.com" + owner.fragment.newsItems.get(position).getDescribe(), owner.fragment.newsItems.get(position).getTime(), owner.fragment.newsItems.get(position).getImage(), "0");

    }
}
