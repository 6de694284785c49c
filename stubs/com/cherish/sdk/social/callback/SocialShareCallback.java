// Stand-in for the cherish SocialHelper's SocialShareCallback: the outcome of a share.
package com.cherish.sdk.social.callback;

public interface SocialShareCallback {
    void shareSuccess();

    void socialError(int errCode, String errMsg);
}
