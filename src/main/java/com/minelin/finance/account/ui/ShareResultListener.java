/*
 * Share result callback for MXXXXListA. Only a completed share does anything, logging the
 * platform; errors and cancellations are ignored.
 */
package com.minelin.finance.account.ui;

import android.util.Log;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareResultListener implements UMShareListener {

    final MXXXXListA activity;

    ShareResultListener(MXXXXListA activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        Log.d("plat", "platform" + platform);
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {

    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {

    }
}
