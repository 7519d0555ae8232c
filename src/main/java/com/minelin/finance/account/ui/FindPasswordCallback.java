/*
 * Parses the password-lookup reply for MXXXXFindPswdA and hands the outcome to
 * FindPasswordHandler. A msg of ok stores data in foundPassword and posts 222, which puts it into
 * passwordInput; any other msg posts 111 to toast resetMsg.
 */
package com.minelin.finance.account.ui;

import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONObject;

class FindPasswordCallback implements Callback {
    final MXXXXFindPswdA activity;

    FindPasswordCallback(MXXXXFindPswdA activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Request request, IOException e) {

    }

    @Override
    public void onResponse(Response response) throws IOException {
        activity.resetResponse = response.body().string();
        try {
            JSONObject jo = new JSONObject(activity.resetResponse);
            activity.resetMsg = jo.getString("msg");
            if (!activity.resetMsg.equals("ok")) {
                Log.e("ZXK", "if" + activity.resetMsg);
                activity.handler.sendEmptyMessage(111);
            } else {
                // Fields are written before the message is posted so the handler reads the new
                // value. A missing data key throws and takes the catch path instead.
                activity.foundPassword = jo.getString("data");
                activity.handler.sendEmptyMessage(222);
            }
        } catch (Exception e) {
            activity.resetMsg = "登陆失败，网络连接异常";
            activity.handler.sendEmptyMessage(111);
        }
    }
}
