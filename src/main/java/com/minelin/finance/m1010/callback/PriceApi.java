package com.minelin.finance.m1010.callback;

import com.minelin.finance.m1010.data.Price;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface PriceApi {

    /**
     * Retrofit runs this asynchronously and hands the parsed Price list to callback.
     */
    @GET("/custom.php")
    void priceResponse(
            @Query("excode") String excode,
            @Query("code") String code,
            @Query("time") String time,
            @Query("token") String token,
            @Query("key") String key,
            Callback<ArrayList<Price>> callback);
}
