/*
 * Sets a ProgressDialog's message before showing it, and dismisses a dialog only while it is
 * showing.
 */
package com.finance.timeutil;

import android.app.ProgressDialog;

/**
 * Shows and hides a busy dialog.
 */
public class LoadingDialogHelper {

    public void show(ProgressDialog dialog, String message) {
        dialog.setMessage(message);
        dialog.show();
    }

    public void dismiss(ProgressDialog dialog) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
