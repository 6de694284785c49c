// Stand-in for the Weibo SDK's AuthInfo: the app key, redirect url and scope, which the stand-in needs none of.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
