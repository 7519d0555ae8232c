/*
 * Parses the server reply for MXXXXChangePswd and signals ChangePasswordHandler. A msg of ok posts
 * 222, which saves the new password and closes the screen; any other msg posts 111, which toasts
 * it.
 */
package com.minelin.finance.account.ui;

import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONObject;

class ChangePasswordCallback implements Callback {
    final MXXXXChangePswd activity;

    ChangePasswordCallback(MXXXXChangePswd activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Request request, IOException e) {

    }

    @Override
    public void onResponse(Response response) throws IOException {
        activity.changeResponse = response.body().string();
        Log.e("ZXK", "response:" + activity.changeResponse);
        try {
            JSONObject jo = new JSONObject(activity.changeResponse);
            activity.changeMsg = jo.getString("msg");
            if (!activity.changeMsg.equals("ok")) {
                activity.handler.sendEmptyMessage(111);
            } else {
                activity.handler.sendEmptyMessage(222);
            }
        } catch (Exception e) {
            // A body that is not JSON or has no msg lands here, replacing changeMsg with a fixed
            // network-error text before 111 is posted.
            activity.changeMsg = "登陆失败，网络连接异常";
            activity.handler.sendEmptyMessage(111);
        }
    }
}
