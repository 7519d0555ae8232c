/*
 * Task that NewsDetailFragment posts to its WebView; when run, it loads the fragment's current
 * pageUrl and logs any exception instead of throwing it.
 */
package com.minelin.finance.m1010.fragment;

class LoadUrlRunnable implements Runnable {
    final NewsDetailFragment fragment;

    LoadUrlRunnable(NewsDetailFragment newsDetailFragment) {
        super();
        this.fragment = newsDetailFragment;
    }

    @Override
    public void run() {
        try {
            // pageUrl is read when the task runs, not when it is posted.
            fragment.webView.loadUrl(fragment.pageUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
