/*
 * Hands results posted from other threads to its fragment: message 1 carries a news page to
 * append, message 931 a string to mark as read, and any other code is ignored.
 */
package com.minelin.finance.m1010.fragment;

import android.os.Handler;
import android.os.Message;

import com.minelin.finance.m1010.data.NewsResponse;

class NewsListHandler extends Handler {
    final NewsListFragment fragment;

    NewsListHandler(NewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive after the fragment is detached are dropped, because getActivity()
        // is then null.
        if (fragment.getActivity() == null) {
            return;
        }
        switch (msg.what) {
            case 1:
                fragment.appendNews((NewsResponse) msg.obj);
                break;
            case 931:
                fragment.markAsRead((String) msg.obj);
                break;
        }
    }
}
