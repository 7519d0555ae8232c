/*
 * Item click handler for a news list fragment. A click on a news row sends message 931 with that
 * news id to the fragment's handler and opens the row's news. A click on the position just past
 * the last row asks for more news after the last id, using the key, param and extra stored on the
 * fragment.
 */
package com.minelin.finance.m1010.fragment;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
    final NewsListFragment fragment;

    NewsItemClickListener(NewsListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        try {
            if (fragment.newsList != null) {
                // With 10 items, for example, positions 0 to 9 open news, position 10 loads more,
                // and any other position does nothing.
                if ((fragment.newsList.size() > position) && (position >= 0)) {
                    Message msg = fragment.handler.obtainMessage();
                    msg.what = 931;
                    msg.obj = fragment.newsList.get(position)
                            .getNewsID();
                    fragment.handler.sendMessage(msg);
                    fragment.openNewsAt(fragment.newsList, position);
                } else if ((fragment.newsList.size() > 0)
                        && (fragment.newsList.size() == position)) {
                    // The footer item past the last news loads more after the last id
                    String lastId = fragment.newsList
                            .get(fragment.newsList.size() - 1).getNewsID();
                    // Loading more needs a key stored on the fragment; without one, the footer
                    // click does nothing.
                    if (fragment.loadMoreKey != null)
                        fragment.loadMoreNews(fragment.loadMoreKey, fragment.loadMoreParam, fragment.loadMoreExtra, lastId);
                }
            }
        } catch (Exception e) {
            // Exceptions from the handler, opening or loading are logged so the click returns
            // normally.
            e.printStackTrace();
        }
    }
}
