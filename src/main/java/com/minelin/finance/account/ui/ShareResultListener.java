package com.minelin.finance.account.ui;

import android.util.Log;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.c.c;

class ShareResultListener implements UMShareListener {

    final MXXXXListA activity;

    ShareResultListener(MXXXXListA activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(c platform) {
        Log.d("plat", "platform" + platform);
    }

    @Override
    public void onError(c platform, Throwable t) {

    }

    @Override
    public void onCancel(c platform) {

    }
}
