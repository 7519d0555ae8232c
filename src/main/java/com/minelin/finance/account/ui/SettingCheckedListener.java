/*
 * On each checkbox change in MXXXXSettingA, saves the new state with PushPrefs and checks the
 * master box when the change is a check. It then posts 886 so PushSettingHandler can uncheck the
 * master if no option remains on.
 */
package com.minelin.finance.account.ui;

import android.widget.CompoundButton;

import com.minelin.finance.mxxxx.prefs.PushPrefs;

class SettingCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final MXXXXSettingA activity;

    SettingCheckedListener(MXXXXSettingA activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PushPrefs.saveSwitchState(activity, isChecked);
        if (isChecked) {
            activity.masterCheckBox.setChecked(true);
        }
        activity.handler.sendEmptyMessage(886);
    }
}
