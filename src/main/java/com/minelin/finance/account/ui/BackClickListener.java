/*
 * Click handler that closes the MXXXXListA it was built with by calling finish() on every click.
 */
package com.minelin.finance.account.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final MXXXXListA activity;

    BackClickListener(MXXXXListA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
