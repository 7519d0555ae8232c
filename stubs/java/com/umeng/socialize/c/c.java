// Stand-in for the Umeng share SDK's platform enum (not served by any registry), under the name the app uses.
package com.umeng.socialize.c;

public enum c {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE
}
