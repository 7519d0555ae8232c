/*
 * Sets the inherited list loading to query by source, using the key "oid" with the "oid" argument
 * and no extra.
 */
package com.minelin.finance.m1010.fragment;

import android.os.Bundle;

/**
 * The news of one source ("oid").
 */
public class OidNewsFragment extends NewsListFragment {

    @Override
    void initLoadKeys(Bundle args) {
        loadMoreKey = "oid";
        loadMoreParam = args.getString("oid");
        loadMoreExtra = null;
    }
}
