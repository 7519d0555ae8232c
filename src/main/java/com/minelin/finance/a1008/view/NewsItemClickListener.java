/*
 * Handles taps on news rows and on the footer row in NewsFragment's list.
 */
package com.minelin.finance.a1008.view;

import android.view.View;
import android.widget.AdapterView;

import com.finance.timeutil.AppNavigator;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
    final NewsFragment owner;

    NewsItemClickListener(NewsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position at or past the item count is the footer. With no items it triggers a full
        // refresh. Otherwise it loads the next page. Example: 30 items puts the footer at 30, so
        // page goes from 0 to 1.
        if (owner.newsItems.size() <= position || position < 0) {
            if (owner.newsItems == null || owner.newsItems.size() <= 0) {
                //重新请求
                owner.onRefresh();
            } else {
                //加载更多新闻
                owner.page++;
                owner.loadNews();
            }

        } else {
            // Type "2" rows ignore row taps and open only through their More link.
            if (!owner.newsType.equals("2")) {
                owner.markAsRead(owner.newsItems.get(position).getId());
                String imgUrl = owner.newsItems.get(position).getImage();
                // Marks the row read before opening detail, so onResume can grey it. The title and
                // description are passed joined by a fixed string.
                AppNavigator.openNewsDetailByType(owner.getActivity(), owner.newsType, owner.newsItems.get(position).getId(), owner.newsItems.get(position).getTitle() + "www.fx678.com" + owner.newsItems.get(position).getDescribe(), owner.newsItems.get(position).getTime(), imgUrl, "0");
            }
        }
    }
}
