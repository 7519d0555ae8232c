/*
 * A dialog with several share buttons and a close button. The share buttons are matched by index
 * to PLATFORMS. A click on one builds a ShareAction with the title, text, link, image and callback
 * set so far, so the setters must run before the click. Every click, whether share or close,
 * dismisses the dialog.
 */
package com.minelin.finance.share.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.minelin.finance.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/** Shares a news page's title, text, link and image on the platform whose button is clicked. */
public class ShareDialog extends Dialog implements View.OnClickListener {

    /**
     * BUTTONS and PLATFORMS are parallel arrays: the button at index i shares to the platform at
     * index i, so the two must change together.
     */
    private static final int[] BUTTONS = {R.id.btn_wx, R.id.btn_pyq, R.id.btn_xlwb, R.id.btn_qq, R.id.btn_qqzone};
    private static final SHARE_MEDIA[] PLATFORMS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};

    private final Context context;
    private final int requestCode;
    private final String title;
    private String url, text;
    private UMImage image;
    private UMShareListener callback;

    public ShareDialog(Context context, int requestCode, String title) {
        super(context);
        this.context = context;
        this.requestCode = requestCode;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1002_sharedialog);
        for (int id : BUTTONS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.btn_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < BUTTONS.length; i++) {
            if (v.getId() == BUTTONS[i]) {
                // context is cast to Activity, so the dialog must be built with an Activity.
                new ShareAction((Activity) context).setPlatform(PLATFORMS[i]).setCallback(callback)
                        .withTitle(title).withText(text).withTargetUrl(url).withMedia(image).share();
            }
        }
        // Runs after any share has started, and also for the close button.
        dismiss();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImage(UMImage image) {
        this.image = image;
    }

    public void setCallback(UMShareListener callback) {
        this.callback = callback;
    }

    public void setText(String text) {
        this.text = text;
    }
}
