// Stand-in for the Umeng push SDK (not served by any registry): no push channel, it only keeps the
// enabled state, in the shared preferences "umeng_push".
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private final Context context;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static PushAgent getInstance(Context context) {
        return new PushAgent(context.getApplicationContext());
    }

    public void enable() {
        setEnabled(true);
    }

    public void disable() {
        setEnabled(false);
    }

    private void setEnabled(boolean enabled) {
        context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE).edit()
                .putBoolean("enabled", enabled).commit();
    }
}
