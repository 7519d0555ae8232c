/*
 * Turns registration and SMS-code results into UI on MXXXXRegisterA: 111 and 222 report
 * registration, 333 and 444 report the code request, and 898 advances the resend countdown. The
 * remaining seconds live in the preference timeback, which 333 sets and each 898 decrements, while
 * timeback_start holds the start time in whole seconds.
 */
package com.minelin.finance.account.ui;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.minelin.finance.R;

class RegisterHandler extends Handler {
    final MXXXXRegisterA activity;

    RegisterHandler(MXXXXRegisterA activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 111:
                Toast.makeText(activity, "注册成功", Toast.LENGTH_SHORT)
                        .show();
                activity.finish();
                break;
            case 222:
                Toast.makeText(activity, activity.registerMsg, Toast.LENGTH_SHORT)
                        .show();
                break;
            case 333:
                Toast.makeText(activity, "短信验证码已发送", Toast.LENGTH_SHORT)
                        .show();
                // Start a 120-second resend countdown, ticking once per second
                SharedPreferences.Editor backTimeEdit = activity.prefs
                        .edit();
                // Both values go through one editor and one commit, so the count and the start
                // time are written together before the timer starts.
                backTimeEdit.putInt("timeback", 120);
                backTimeEdit
                        .putLong("timeback_start",
                                System.currentTimeMillis() / 1000);
                backTimeEdit.commit();
                // Any earlier task is cancelled first, so only one task from this handler stays
                // scheduled on countdownTimer.
                if (activity.countdownTask != null) {
                    activity.countdownTask.cancel();
                }
                activity.countdownTask = activity.new CountdownTask();
                activity.countdownTimer
                        .schedule(activity.countdownTask, 0, 1000);
                break;
            case 444:
                Toast.makeText(activity, activity.smsResult, Toast.LENGTH_SHORT)
                        .show();
                break;
            case 898:
                // One countdown tick: lock the button until the remaining seconds run out
                if (activity.prefs.getInt("timeback", 0) > 1) {
                    activity.prefs
                            .edit()
                            .putInt("timeback",
                                    activity.prefs.getInt("timeback", 0) - 1)
                            .commit();
                    activity.verifyButton.setClickable(false);
                    activity.verifyButton
                            .setBackgroundResource(R.drawable.rect_with_edge_grey);
                    activity.verifyButton
                            .setText(activity.prefs.getInt("timeback",
                                    0) + "秒后可重新获取");
                } else {
                    activity.prefs.edit().putLong("timeback_start", 0)
                            .commit();
                    activity.verifyButton.setText("获取验证码");
                    activity.verifyButton.setClickable(true);
                    activity.verifyButton
                            .setBackgroundResource(R.drawable.rect_with_edge_activity_bg);
                    activity.countdownTask.cancel();
                }
                break;
        }
    }
}
