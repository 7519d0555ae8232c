package com.finance.timeutil;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Sizes that follow the screen.
 */
public class DisplayUtil {

    /** Full width, 2/5 of the screen width high (the banner). */
    public static FrameLayout.LayoutParams getPagerLayoutParams(Context context) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, width * 2 / 5);
    }
}
