/*
 * Retrofit callback for an image update on MXXXXUserA. It keeps the image URL it was built with
 * and applies it through setUserImageAttribute only when the reply is non-null and its code is
 * "0"; other codes, a null reply and failures change nothing.
 */
package com.minelin.finance.account.ui;

import com.minelin.finance.a0000.network.RestModel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class ResponseCallback implements Callback<RestModel.CommonResponse> {
    final MXXXXUserA userActivity;
    final String imageUrl;

    ResponseCallback(MXXXXUserA userActivity, String imageUrl) {
        this.userActivity = userActivity;
        this.imageUrl = imageUrl;
    }

    @Override
    public void success(RestModel.CommonResponse commonResponse, Response response) {
        if (commonResponse != null && "0".equals(commonResponse.getCode())) {
            userActivity.setUserImageAttribute(imageUrl);
        }
    }

    @Override
    public void failure(RetrofitError error) {

    }
}
