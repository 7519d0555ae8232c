package com.minelin.finance.account.ui;

import android.util.Log;

import com.squareup.a.aj;
import com.squareup.a.ap;
import com.squareup.a.l;

import java.io.IOException;

import org.json.JSONObject;

class FindPasswordCallback implements l {
    final MXXXXFindPswdA activity;

    FindPasswordCallback(MXXXXFindPswdA activity) {
        this.activity = activity;
    }

    @Override
    public void a(aj request, IOException e) {

    }

    @Override
    public void a(ap response) throws IOException {
        activity.lastUserTel = response.h().g();
        try {
            JSONObject jo = new JSONObject(activity.lastUserTel);
            activity.lastPassword = jo.getString("msg");
            if (!activity.lastPassword.equals("ok")) {
                Log.e("ZXK", "if" + activity.lastPassword);
                activity.handler.sendEmptyMessage(111);
            } else {
                activity.helpText = jo.getString("data");
                activity.handler.sendEmptyMessage(222);
            }
        } catch (Exception e) {

        }
    }
}
