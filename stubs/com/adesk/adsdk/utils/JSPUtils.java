// Stand-in for the Adesk ad SDK's JSPUtils: string key-values kept in SharedPreferences.
package com.adesk.adsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class JSPUtils {

    private static final String PREFS_NAME = "jadsdk_sp";
    private static Context appContext;

    private final SharedPreferences prefs;

    private JSPUtils(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** Called by JAdSDK.build with the application context. */
    public static void init(Context context) {
        appContext = context;
    }

    public static JSPUtils getInstance() {
        if (appContext == null) {
            throw new IllegalStateException("JAdSDK.build(context) has not been called");
        }
        return new JSPUtils(appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }
}
