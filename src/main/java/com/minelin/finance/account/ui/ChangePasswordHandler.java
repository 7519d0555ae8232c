/*
 * Acts on results posted by ChangePasswordCallback: 111 toasts the server message in changeMsg,
 * and 222 stores the new password in preferences, toasts success and finishes the activity.
 */
package com.minelin.finance.account.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.finance.timeutil.Encryptor;

class ChangePasswordHandler extends Handler {
    final MXXXXChangePswd activity;

    ChangePasswordHandler(MXXXXChangePswd activity) {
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
                activity.prefsEditor = activity.prefs.edit();
                // The stored value is Encryptor.hashPassword of the text currently in newPwdEdit,
                // with the saved usertel as the second argument, or an empty string if usertel was
                // never saved.
                activity.prefsEditor.putString("userpswd", Encryptor.hashPassword(
                        activity.newPwdEdit.getText().toString(), activity.prefs.getString("usertel", "")));
                activity.prefsEditor.commit();
                Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT)
                        .show();
                activity.finish();
                break;
        }
    }
}
