package com.minelin.finance.account.ui;

import android.util.Log;

import com.squareup.a.aj;
import com.squareup.a.ap;
import com.squareup.a.l;

import java.io.IOException;

import org.json.JSONObject;

class RegisterCodeCallback implements l {
    final MXXXXRegisterA activity;

    RegisterCodeCallback(MXXXXRegisterA activity) {
        this.activity = activity;
    }

    @Override
    public void a(aj request, IOException e) {

    }

    @Override
    public void a(ap response) throws IOException {
        activity.smsResponse = response.h().g();
        Log.e("ZXK", "response2:" + activity.smsResponse);
        try {
            JSONObject jo = new JSONObject(activity.smsResponse);
            activity.smsResult = jo.getString("data");
            if (!activity.smsResult.equals("ok")) {
                Log.e("ZXK", "if2" + activity.smsResult);
                activity.handler.sendEmptyMessage(333);
            } else {
                activity.handler.sendEmptyMessage(444);
            }
        } catch (Exception e) {

        }
    }
}
