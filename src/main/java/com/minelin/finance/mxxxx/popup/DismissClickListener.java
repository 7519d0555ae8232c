/*
 * Click listener that dismisses the PhotoSelectPopup it was given when its view is clicked.
 */
package com.minelin.finance.mxxxx.popup;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final PhotoSelectPopup owner;

    DismissClickListener(PhotoSelectPopup popup) {
        this.owner = popup;
    }

    public void onClick(View v) {
        owner.dismiss();
    }
}
