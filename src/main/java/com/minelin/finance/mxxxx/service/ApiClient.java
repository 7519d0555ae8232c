/*
 * Wraps the account endpoints as blocking form POSTs that return a parsed ApiResponse. Each public
 * method passes alternating field names and values to post. post form-encodes them, runs the call
 * on the calling thread through one shared OkHttpClient, and parses the body. Because the call
 * blocks, it cannot run on the Android main thread.
 */
package com.minelin.finance.mxxxx.service;

import com.minelin.finance.mxxxx.model.ApiResponse;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

/** Synchronous account requests (for the AsyncTask paths); null when the request fails. */
public class ApiClient {

    private final OkHttpClient client = new OkHttpClient();

    public ApiResponse login(Object deviceId, String tel, String password, String time) {
        // The device id may be any object; it is sent as its String.valueOf form, which is "null"
        // for null.
        return post("http://api.example/index/login", "device_id", String.valueOf(deviceId), "user_tel", tel,
                "user_password", password, "time", time);
    }

    public ApiResponse sendCode(String tel, String time) {
        return post("http://api.example/index/sendMobileCode", "user_tel", tel, "time", time);
    }

    public ApiResponse requestPassword(String tel, String time) {
        return post("http://api.site.example/index/sendMobileCodeVilidate", "user_tel", tel, "time", time);
    }

    public ApiResponse resetPassword(String tel, String code, String time) {
        return post("http://api.site.example/index/forgetPwd", "user_tel", tel, "user_code", code, "time", time);
    }

    public ApiResponse resetPassword(String token, String userId, String password, String time) {
        return post("http://server.example/index/resetPwd", "token", token, "user_id", userId,
                "new_pwd", password, "time", time);
    }

    public ApiResponse changeName(String token, String userId, String name, String time) {
        return post("http://server.example/index/changeUserName", "token", token, "user_id", userId,
                "user_name", name, "time", time);
    }

    private ApiResponse post(String url, String... keyValues) {
        FormEncodingBuilder form = new FormEncodingBuilder();
        // keyValues must hold pairs, with the key at each even index and its value at the next odd
        // index. A null value is sent as an empty string.
        for (int i = 0; i < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        try {
            Request request = new Request.Builder().url(url).post(form.build()).build();
            return ApiResponse.parse(client.newCall(request).execute().body().string());
        } catch (Exception e) {
            return null;
        }
    }
}
