package com.minelin.finance.account.ui;

import android.util.Log;

import com.squareup.a.aj;
import com.squareup.a.ap;
import com.squareup.a.l;

import java.io.IOException;

import org.json.JSONObject;

class SmsCodeCallback implements l {
    final MXXXXFindPswdA activity;

    SmsCodeCallback(MXXXXFindPswdA activity) {
        this.activity = activity;
    }

    @Override
    public void a(aj request, IOException e) {

    }

    @Override
    public void a(ap response) throws IOException {
        activity.verifyUrl = response.h().g();
        Log.e("ZXK", "response2:" + activity.verifyUrl);
        try {
            JSONObject jo = new JSONObject(activity.verifyUrl);
            activity.resetUrl = jo.getString("msg");
            if (!activity.resetUrl.equals("ok")) {
                Log.e("ZXK", "if2" + activity.resetUrl);
                activity.handler.sendEmptyMessage(333);
            } else {
                activity.handler.sendEmptyMessage(444);
            }
        } catch (Exception e) {

        }
    }
}
