// Stand-in for the Umeng share SDK's result listener (not served by any registry).
package com.umeng.socialize;

import com.umeng.socialize.c.c;

public interface UMShareListener {

    void onResult(c platform);

    void onError(c platform, Throwable t);

    void onCancel(c platform);
}
