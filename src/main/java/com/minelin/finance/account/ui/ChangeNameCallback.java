package com.minelin.finance.account.ui;

import android.util.Log;

import com.squareup.a.aj;
import com.squareup.a.ap;
import com.squareup.a.l;

import java.io.IOException;

import org.json.JSONObject;

class ChangeNameCallback implements l {
    final MXXXXChangeName activity;

    ChangeNameCallback(MXXXXChangeName activity) {
        this.activity = activity;
    }

    @Override
    public void a(aj request, IOException e) {

    }

    @Override
    public void a(ap response) throws IOException {
        activity.unusedTime = response.h().g();
        Log.e("ZXK", "response:" + activity.unusedTime);
        try {
            JSONObject jo = new JSONObject(activity.unusedTime);
            activity.unusedKey = jo.getString("msg");
            if (!activity.unusedKey.equals("ok")) {
                Log.e("ZXK", "if-->" + activity.unusedKey);
                activity.handler.sendEmptyMessage(111);
            } else {
                activity.unusedValue = jo.getString("data");
                activity.handler.sendEmptyMessage(222);
            }
        } catch (Exception e) {

        }
    }
}
