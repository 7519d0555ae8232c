/*
 * Static helpers that start activities: an explicit screen, with or without a "key" extra, or an
 * ACTION_VIEW intent for a web page or the app's store page.
 */
package com.minelin.finance.a0000.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ActivityLauncher {

    public static void openActivity(Context context, Class<?> target) {
        context.startActivity(new Intent(context, target));
    }

    /** Opens target with the screen key (e.g. "ABOUT") as the extra "key". */
    public static void openActivityWithKey(Context context, String key, Class<?> target) {
        context.startActivity(new Intent(context, target).putExtra("key", key));
    }

    /**
     * Carries key and title as extras alongside the URL, which is parsed exactly as given.
     */
    public static void openWebPage(Context context, String key, String title, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .putExtra("key", key).putExtra("title", title));
    }

    /** The app's page in the store. */
    public static void rateApp(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName())));
    }
}
