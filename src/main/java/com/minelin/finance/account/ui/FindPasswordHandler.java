/*
 * Turns messages from FindPasswordCallback and SmsCodeCallback into UI changes on MXXXXFindPswdA:
 * toasts for lookup and SMS results, the recovered password in passwordInput, and the 898
 * countdown that locks verifyButton. The countdown keeps its remaining seconds in the shared
 * preference timeback2, so each 898 message reads, decrements and rewrites that value.
 */
package com.minelin.finance.account.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.minelin.finance.R;

class FindPasswordHandler extends Handler {
    final MXXXXFindPswdA activity;

    FindPasswordHandler(MXXXXFindPswdA activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 111:
                Toast.makeText(activity, activity.resetMsg, Toast.LENGTH_SHORT)
                        .show();
                break;
            case 222:
                Toast.makeText(activity, "密码找回成功，已显示", Toast.LENGTH_SHORT)
                        .show();
                // The recovered password is shown directly in the input field; nothing is written
                // to preferences here.
                activity.passwordInput.setText(activity.foundPassword);
                break;
            case 333:
                Toast.makeText(activity, activity.smsResult, Toast.LENGTH_SHORT)
                        .show();
                break;
            case 444:
                Toast.makeText(activity, "短信发送成功", Toast.LENGTH_SHORT)
                        .show();
                break;
            case 898:
                // One countdown tick: lock the button until the remaining seconds run out
                if (activity.prefs.getInt("timeback2", 0) > 1) {
                    // Example: starting from 3, two ticks show 2 and then 1; the next tick reads
                    // 1, fails the test and restores the button. A missing key reads as 0 and
                    // restores it at once.
                    activity.prefs
                            .edit()
                            .putInt("timeback2",
                                    activity.prefs.getInt("timeback2", 0) - 1)
                            .commit();
                    activity.verifyButton.setClickable(false);
                    activity.verifyButton.setBackgroundResource(R.drawable.rect_with_edge_grey);
                    activity.verifyButton.setText(activity.prefs.getInt("timeback2", 0) + "秒后可重新获取");
                } else {
                    activity.prefs.edit().putLong("timeback2_start2", 0).commit();
                    activity.verifyButton.setText("获取验证码");
                    activity.verifyButton.setClickable(true);
                    activity.verifyButton.setBackgroundResource(R.drawable.rect_with_edge_activity_bg);
                    activity.countdownTask.cancel();
                }
                break;
        }
    }
}
