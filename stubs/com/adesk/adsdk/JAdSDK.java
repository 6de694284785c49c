// Stand-in for the Adesk ad SDK's JAdSDK: takes the setup calls and keeps the application context for JSPUtils; shows no ads.
package com.adesk.adsdk;

import android.content.Context;

import com.adesk.adsdk.ads.config.JDownloadPolicy;
import com.adesk.adsdk.loader.ILoaderProxy;
import com.adesk.adsdk.utils.JSPUtils;

public final class JAdSDK {

    private static final JAdSDK INSTANCE = new JAdSDK();

    private JAdSDK() {
    }

    public static JAdSDK get() {
        return INSTANCE;
    }

    public JAdSDK setLoader(ILoaderProxy loader) {
        return this;
    }

    public JAdSDK setDebugMode(boolean debugMode) {
        return this;
    }

    public JAdSDK setDownloadPolicy(JDownloadPolicy downloadPolicy) {
        return this;
    }

    public void build(Context context) {
        JSPUtils.init(context.getApplicationContext());
    }
}
