// Stand-in for the Adesk ad SDK's JDownloadPolicy: when ad downloads may run.
package com.adesk.adsdk.ads.config;

public enum JDownloadPolicy {
    POLICY_DEFAULT
}
