/*
 * A NewsListFragment that pages news by exchange code instead of by column. After the base
 * onCreateView has built the list and asked for the first news page, this class also requests the
 * exchange's prices once. On success it fills the price box above the list through showPrices. A
 * failed price request is ignored, so the box stays empty.
 */
package com.minelin.finance.m1010.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.finance.timeutil.TimeFormat;
import com.minelin.finance.a1006.data.TokenUtil;
import com.minelin.finance.m1010.callback.PriceApi;
import com.minelin.finance.m1010.data.Price;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * An exchange's news ("excode" extra) under the prices of its contracts.
 */
public class HqNewsFragment extends NewsListFragment implements Callback<ArrayList<Price>> {

    /**
     * Called from the base onCreateView before the first load, so these keys decide that request.
     * An oid is sent only when the argument is present.
     */
    @Override
    void initLoadKeys(Bundle args) {
        loadMoreKey = "excode";
        loadMoreParam = args.getString("excode");
        loadMoreExtra = args.getString("oid");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        String time = TimeFormat.getServerTime(getActivity());
        String code = getArguments().getString("code", "");
        // The request key hashes excode, code and the same time string in that order. For example,
        // with code "" it is MD5(excode + time).
        new RestAdapter.Builder().setEndpoint("http://quote.example").build().create(PriceApi.class)
                .priceResponse(loadMoreParam, code, time, TokenUtil.getToken(""),
                        TimeFormat.computeKey(loadMoreParam + code + time), this);
        return view;
    }

    @Override
    public void success(ArrayList<Price> prices, Response response) {
        // The answer can arrive after the fragment has left its activity. In that case nothing is
        // built, since the rows need getActivity() as their context.
        if (getActivity() != null && prices != null) {
            // The exchange code is passed to each price row as its selected value.
            showPrices(prices, loadMoreParam);
        }
    }

    @Override
    public void failure(RetrofitError error) {
    }
}
