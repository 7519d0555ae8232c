/*
 * Parses the login reply for MXXXXLoginA and passes the result to LoginHandler through the
 * activity's handler. On a msg of ok it copies user_id, user_name, user_tel and user_img into
 * activity fields and posts 222, which saves them; otherwise it posts 111 so that loginMsg is
 * toasted.
 */
package com.minelin.finance.account.ui;

import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONObject;

class LoginCallback implements Callback {
    final MXXXXLoginA activity;

    LoginCallback(MXXXXLoginA activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Request request, IOException e) {

    }

    @Override
    public void onResponse(Response response) throws IOException {
        activity.loginResponse = response.body().string();
        Log.e("ZXK", "response:" + activity.loginResponse);
        try {
            JSONObject jo = new JSONObject(activity.loginResponse);
            activity.loginMsg = jo.getString("msg");
            if (!activity.loginMsg.equals("ok")) {
                Log.e("ZXK", "if-->" + activity.loginMsg);
                activity.handler.sendEmptyMessage(111);
            } else {
                // data is read as a string and parsed again as its own JSON object. Any missing
                // key throws here, so an incomplete profile is reported as a failure rather than
                // posted.
                JSONObject data = new JSONObject(jo.getString("data"));
                activity.userId = data.getString("user_id");
                activity.userName = data.getString("user_name");
                activity.userTel = data.getString("user_tel");
                activity.userImage = data.getString("user_img");
                Log.e("ZXK", "else-->" + "okname:" + activity.userName
                        + " okimage:" + activity.userImage);
                activity.handler.sendEmptyMessage(222);
            }
        } catch (Exception e) {
            activity.loginMsg = "登录失败，网络连接异常";
            activity.handler.sendEmptyMessage(111);
        }
    }
}
