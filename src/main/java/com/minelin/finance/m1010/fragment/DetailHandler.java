/*
 * Handler that NewsDetailFragment creates as its handler field; NewsDataCallback sends it code 111
 * or 222, and since its switch has no case, every code reaches default.
 */
package com.minelin.finance.m1010.fragment;

import android.os.Handler;
import android.os.Message;

class DetailHandler extends Handler {
    final NewsDetailFragment fragment;

    DetailHandler(NewsDetailFragment newsDetailFragment) {
        super();
        this.fragment = newsDetailFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any code a caller sends, including 111 and 222, takes the default branch here.
        switch (msg.what) {
            default:
                break;
        }
    }
}
