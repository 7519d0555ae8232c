/*
 * Click listener for the OK button of the page's JavaScript confirm dialog. Confirming the pending
 * JsResult makes the page's confirm() call return true.
 */
package com.minelin.finance.m1010.fragment;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmOkListener implements DialogInterface.OnClickListener {
    final NewsDetailFragment.DetailChromeClient chromeClient;
    final JsResult result;

    JsConfirmOkListener(NewsDetailFragment.DetailChromeClient detailChromeClient, JsResult result) {
        super();
        this.chromeClient = detailChromeClient;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The JsResult must be answered before the page's script can continue.
        result.confirm();
    }
}
