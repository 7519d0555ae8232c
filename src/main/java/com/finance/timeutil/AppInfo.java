/*
 * Reads the app's manifest meta-data through a static call, and its package name and version
 * through an instance. getMetaData stores the application context in a static field that every
 * instance then reads, so getMetaData must have run before any instance method is called.
 */
package com.finance.timeutil;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's package, version and manifest meta-data. The instance reads the package of the
 * context last given to getMetaData.
 */
public class AppInfo {

    /**
     * Shared by all instances; only getMetaData assigns it.
     */
    private static Context appContext;

    public static String getMetaData(Context context, String key) {
        appContext = context.getApplicationContext();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // Null both when the manifest has no meta-data bundle and when the key is absent from
            // it.
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public String getPackageName() {
        return appContext.getPackageName();
    }

    public String getVersionName() {
        return packageInfo().versionName;
    }

    public int getVersionCode() {
        return packageInfo().versionCode;
    }

    /**
     * A NameNotFoundException here is rethrown as IllegalStateException, so the version getters
     * never return a placeholder.
     */
    private PackageInfo packageInfo() {
        try {
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
