/*
 * Click handler that closes the MXXXXListA share dialog without sharing, by dismissing
 * activity.shareDialog.
 */
package com.minelin.finance.account.ui;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final MXXXXListA activity;

    DismissClickListener(MXXXXListA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareDialog.dismiss();
    }
}
