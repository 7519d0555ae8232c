package com.minelin.finance.account.ui;

import android.util.Log;

import com.squareup.a.aj;
import com.squareup.a.ap;
import com.squareup.a.l;

import java.io.IOException;

import org.json.JSONObject;

class LoginCallback implements l {
    final MXXXXLoginA activity;

    LoginCallback(MXXXXLoginA activity) {
        this.activity = activity;
    }

    @Override
    public void a(aj request, IOException e) {

    }

    @Override
    public void a(ap response) throws IOException {
        activity.loginResponse = response.h().g();
        Log.e("ZXK", "response:" + activity.loginResponse);
        try {
            JSONObject jo = new JSONObject(activity.loginResponse);
            activity.loginMsg = jo.getString("msg");
            if (!activity.loginMsg.equals("ok")) {
                Log.e("ZXK", "if-->" + activity.loginMsg);
                activity.handler.sendEmptyMessage(111);
            } else {
                JSONObject jo2 = new JSONObject(jo.getString("data"));
                activity.userId = jo2.getString("user_id");
                activity.userName = jo2.getString("user_name");
                activity.userTel = jo2.getString("user_tel");
                activity.userImage = jo2.getString("user_img");
                Log.e("ZXK", "else-->" + "okname:" + activity.userName
                        + " okimage:" + activity.userImage);
                activity.handler.sendEmptyMessage(222);
            }
        } catch (Exception e) {

        }
    }
}
