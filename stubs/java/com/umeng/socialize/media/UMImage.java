// Stand-in for the Umeng share SDK's shared image (not served by any registry): it keeps the image URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return url;
    }
}
