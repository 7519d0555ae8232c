package com.minelin.finance.share.dialog;

import android.content.Context;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.j;

/** What a news page shares: title, text, link and image, with the listener for the result. */
public class ShareDialog {

    private final Context context;
    private final int requestCode;
    private final String title;
    private String url, text;
    private j image;
    private UMShareListener callback;

    public ShareDialog(Context context, int requestCode, String title) {
        this.context = context;
        this.requestCode = requestCode;
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImage(j image) {
        this.image = image;
    }

    public void setCallback(UMShareListener callback) {
        this.callback = callback;
    }

    public void setText(String text) {
        this.text = text;
    }
}
