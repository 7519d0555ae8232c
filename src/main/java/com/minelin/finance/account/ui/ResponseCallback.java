package com.minelin.finance.account.ui;

import com.minelin.finance.a0000.network.RestModel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class ResponseCallback implements Callback<RestModel.CommonResponse> {
    final MXXXXUserA userActivity;
    final String userKey;

    ResponseCallback(MXXXXUserA userActivity, String userKey) {
        this.userActivity = userActivity;
        this.userKey = userKey;
    }

    @Override
    public void success(RestModel.CommonResponse commonResponse, Response response) {
        if (commonResponse != null && "0".equals(commonResponse.getCode())) {
            userActivity.setUserImageAttribute(userKey);
        }
    }

    @Override
    public void failure(RetrofitError error) {

    }
}
