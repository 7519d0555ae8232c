package com.minelin.finance.a0000.network;

import retrofit.Callback;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;

/** Retrofit calls of the user server and their answers. */
public class RestModel {

    public static class CommonResponse {
        private String code;

        public String getCode() {
            return code;
        }
    }

    public interface UserApi {
        /** Uploads the avatar of user_tel; on code "0" it is served at user_img. */
        @Multipart
        @POST("/index/uploadImg")
        void uploadImage(@Part("user_tel") String tel, @Part("user_img") String imageUrl,
                         @Part("file") TypedFile file, Callback<CommonResponse> callback);
    }
}
