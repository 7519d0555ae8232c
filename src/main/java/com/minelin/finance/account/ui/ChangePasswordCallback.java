package com.minelin.finance.account.ui;

import android.util.Log;

import com.squareup.a.aj;
import com.squareup.a.ap;
import com.squareup.a.l;

import java.io.IOException;

import org.json.JSONObject;

class ChangePasswordCallback implements l {
    final MXXXXChangePswd activity;

    ChangePasswordCallback(MXXXXChangePswd activity) {
        this.activity = activity;
    }

    @Override
    public void a(aj request, IOException e) {

    }

    @Override
    public void a(ap response) throws IOException {
        activity.unusedValue = response.h().g();
        Log.e("ZXK", "response:" + activity.unusedValue);
        try {
            JSONObject jo = new JSONObject(activity.unusedValue);
            activity.unusedValue2 = jo.getString("msg");
            if (!activity.unusedValue2.equals("ok")) {
                activity.handler.sendEmptyMessage(111);
            } else {
                activity.handler.sendEmptyMessage(222);
            }
        } catch (Exception e) {

        }
    }
}
