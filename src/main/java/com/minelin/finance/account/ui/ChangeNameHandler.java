/*
 * A Handler that acts on a rename result for MXXXXChangeName. Message 111 toasts the activity's
 * changeMsg. Message 222 stores newName under "username" in the activity's preferences, toasts
 * success and closes the activity.
 */
package com.minelin.finance.account.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ChangeNameHandler extends Handler {
    final MXXXXChangeName activity;

    ChangeNameHandler(MXXXXChangeName activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 111:
                Toast.makeText(activity, activity.changeMsg, Toast.LENGTH_SHORT)
                        .show();
                break;
            case 222:
                // commit writes synchronously before the toast and finish; any other what value is
                // ignored.
                activity.prefs.edit().putString("username", activity.newName)
                        .commit();
                Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT)
                        .show();
                activity.finish();
                break;
        }
    }
}
