/*
 * Parses the SMS-code reply for MXXXXFindPswdA and signals FindPasswordHandler. A msg of ok posts
 * 444, which toasts that the SMS was sent, and any other msg posts 333, which toasts smsResult;
 * this pairing is the opposite of RegisterCodeCallback's, so the two handlers' codes are not
 * interchangeable.
 */
package com.minelin.finance.account.ui;

import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONObject;

class SmsCodeCallback implements Callback {
    final MXXXXFindPswdA activity;

    SmsCodeCallback(MXXXXFindPswdA activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Request request, IOException e) {

    }

    @Override
    public void onResponse(Response response) throws IOException {
        activity.smsResponse = response.body().string();
        Log.e("ZXK", "response2:" + activity.smsResponse);
        try {
            JSONObject jo = new JSONObject(activity.smsResponse);
            activity.smsResult = jo.getString("msg");
            if (!activity.smsResult.equals("ok")) {
                Log.e("ZXK", "if2" + activity.smsResult);
                activity.handler.sendEmptyMessage(333);
            } else {
                activity.handler.sendEmptyMessage(444);
            }
        } catch (Exception e) {
            // Bad JSON or a missing msg replaces smsResult with a fixed network-error text and
            // takes the 333 error path.
            activity.smsResult = "登陆失败，网络连接异常";
            activity.handler.sendEmptyMessage(333);
        }
    }
}
