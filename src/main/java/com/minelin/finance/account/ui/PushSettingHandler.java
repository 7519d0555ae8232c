/*
 * Handles messages for MXXXXSettingA: 111 and 222 turn PushAgent on or off through the application
 * context, and 886, posted by SettingCheckedListener after each checkbox change, keeps the master
 * checkbox in step with the three option boxes.
 */
package com.minelin.finance.account.ui;

import android.os.Handler;
import android.os.Message;

import com.umeng.message.PushAgent;

class PushSettingHandler extends Handler {
    final MXXXXSettingA activity;

    PushSettingHandler(MXXXXSettingA activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 111:
                PushAgent.getInstance(activity.getApplicationContext())
                        .enable();
                break;
            case 222:
                PushAgent.getInstance(activity.getApplicationContext())
                        .disable();
                break;
            case 886:
                // Turn the master switch off once no option is checked
                if (!activity.firstCheckBox.isChecked()
                        && !activity.secondCheckBox.isChecked()
                        && !activity.thirdCheckBox.isChecked()) {
                    activity.masterCheckBox.setChecked(false);
                }
                break;
        }
    }
}
