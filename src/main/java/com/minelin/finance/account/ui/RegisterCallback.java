package com.minelin.finance.account.ui;

import android.util.Log;

import com.squareup.a.aj;
import com.squareup.a.ap;
import com.squareup.a.l;

import java.io.IOException;

import org.json.JSONObject;

class RegisterCallback implements l {
    final MXXXXRegisterA activity;

    RegisterCallback(MXXXXRegisterA activity) {
        this.activity = activity;
    }

    @Override
    public void a(aj request, IOException e) {

    }

    @Override
    public void a(ap response) throws IOException {
        activity.registerResponse = response.h().g();
        Log.e("ZXK", "response:" + activity.registerResponse);
        try {
            JSONObject jo = new JSONObject(activity.registerResponse);
            activity.registerMsg = jo.getString("msg");
            if (!activity.registerMsg.equals("ok")) {
                Log.e("ZXK", "if" + activity.registerMsg);
                activity.handler.sendEmptyMessage(222);
            } else {
                activity.handler.sendEmptyMessage(111);
            }
        } catch (Exception e) {

        }
    }
}
