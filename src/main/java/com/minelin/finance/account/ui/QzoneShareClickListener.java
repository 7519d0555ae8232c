/*
 * On click, shares to QZONE through a ShareAction that uses the activity's share listener, a fixed
 * title and text, homeUrl as the link and shareMedia, then dismisses shareDialog right after
 * starting the share.
 */
package com.minelin.finance.account.ui;

import android.view.View;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

class QzoneShareClickListener implements View.OnClickListener {
    final MXXXXListA activity;

    QzoneShareClickListener(MXXXXListA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE)
                .setCallback(activity.shareListener)
                .withTitle("只要你想做单，你对方向不是很明确，你就能来找我们交流")
                .withText("只要你想做单，你对方向不是很明确，你就能来找我们交流")
                .withTargetUrl(activity.homeUrl).withMedia(activity.shareMedia)
                .share();
        activity.shareDialog.dismiss();
    }
}
