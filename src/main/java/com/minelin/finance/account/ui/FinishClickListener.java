/*
 * Click handler that ends the MXXXXListA it holds by calling finish() whenever the view is
 * clicked.
 */
package com.minelin.finance.account.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final MXXXXListA activity;

    FinishClickListener(MXXXXListA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
