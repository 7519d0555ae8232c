/*
 * Parses the registration reply for MXXXXRegisterA and signals RegisterHandler. Here a msg of ok
 * posts 111, which toasts success and closes the screen, while any other msg posts 222, which
 * toasts registerMsg; success is 111 in this class, not 222 as in the login flow.
 */
package com.minelin.finance.account.ui;

import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONObject;

class RegisterCallback implements Callback {
    final MXXXXRegisterA activity;

    RegisterCallback(MXXXXRegisterA activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Request request, IOException e) {

    }

    @Override
    public void onResponse(Response response) throws IOException {
        activity.registerResponse = response.body().string();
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
            // Unparseable JSON or a missing msg overwrites registerMsg with a fixed network-error
            // text and takes the 222 error path.
            activity.registerMsg = "登陆失败，网络连接异常";
            activity.handler.sendEmptyMessage(222);
        }
    }
}
