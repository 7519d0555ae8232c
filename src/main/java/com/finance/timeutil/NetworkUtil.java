package com.finance.timeutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state and signed content URLs.
 */
public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Appends time and key = MD5(time) to the URL's query. */
    public String signUrl(String url) {
        String time = TimeFormat.getServerTime(null);
        return url + "&time=" + time + "&key=" + TimeFormat.computeKey(time);
    }
}
