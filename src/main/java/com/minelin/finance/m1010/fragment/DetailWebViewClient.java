package com.minelin.finance.m1010.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps pages in the web view and hands the app's own links to NewsDetailFragment.handleWebUrl.
 */
class DetailWebViewClient extends WebViewClient {
    final NewsDetailFragment fragment;

    DetailWebViewClient(NewsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("app.com.minelin.finance.receive://")) {
            fragment.handleWebUrl(view, url);
            return true;
        }
        return false;
    }
}
