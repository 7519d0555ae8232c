/*
 * Reads and writes push settings in the private preferences file push_config. Each call opens that
 * file by name.
 */
package com.minelin.finance.mxxxx.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PushPrefs {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("push_config", Context.MODE_PRIVATE);
    }

    public static void saveSwitchState(Context context, boolean on) {
        // commit writes synchronously, so this call blocks until the value is saved.
        prefs(context).edit().putBoolean("push_switch", on).commit();
    }

    /** Index into the detail page's text sizes; -1 when none was chosen. */
    public static int getTextSizeIndex(Context context) {
        return prefs(context).getInt("text_size", -1);
    }
}
