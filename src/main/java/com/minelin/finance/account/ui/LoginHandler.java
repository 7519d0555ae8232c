/*
 * Acts on LoginCallback's results: 111 toasts loginMsg, and 222 writes the user's profile to
 * preferences, stores a hashed password and closes the login screen.
 */
package com.minelin.finance.account.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.finance.timeutil.Encryptor;

class LoginHandler extends Handler {
    final MXXXXLoginA activity;

    LoginHandler(MXXXXLoginA activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 111:
                Toast.makeText(activity, activity.loginMsg, Toast.LENGTH_SHORT)
                        .show();
                break;
            case 222:
                Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT)
                        .show();
                activity.editor = activity.prefs.edit();
                activity.editor.putString("userid", activity.userId);
                activity.editor.putString("username", activity.userName);
                activity.editor.putString("usertel", activity.userTel);
                activity.editor.putString("image", activity.userImage);
                // The hash takes the password held in activity.password, with the phone number
                // from the login reply as the second argument. commit writes synchronously, so the
                // values are saved before finish runs.
                activity.editor.putString("userpswd", Encryptor.hashPassword(activity.password, activity.userTel));
                activity.editor.commit();
                activity.finish();
                break;
        }
    }
}
