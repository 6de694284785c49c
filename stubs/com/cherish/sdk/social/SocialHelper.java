// Stand-in for the cherish SocialHelper: shares an image file to WeChat's app through an ACTION_SEND intent.
package com.cherish.sdk.social;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.cherish.sdk.social.callback.SocialShareCallback;
import com.cherish.sdk.social.entities.WXShareEntity;

import java.io.File;

public final class SocialHelper {

    private static final int ERR_NO_IMAGE = 1;
    private static final int ERR_NOT_INSTALLED = 2;
    private static final int ERR_SHARE_FAILED = 3;
    private static final String WX_PACKAGE = "com.tencent.mm";

    private static SocialHelper instance;

    private SocialHelper() {
    }

    public static Builder getBuilder() {
        return new Builder();
    }

    public static SocialHelper getInstance() {
        if (instance == null) {
            throw new IllegalStateException("SocialHelper.getBuilder().build() has not been called");
        }
        return instance;
    }

    public void shareWX(Activity activity, SocialShareCallback callback, WXShareEntity entity) {
        if (entity == null || entity.getImagePath() == null) {
            callback.socialError(ERR_NO_IMAGE, "no image to share");
            return;
        }
        try {
            activity.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            callback.socialError(ERR_NOT_INSTALLED, "WeChat is not installed");
            return;
        }
        try {
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                    new File(entity.getImagePath()));
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage(WX_PACKAGE);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
        } catch (IllegalArgumentException | ActivityNotFoundException e) {
            callback.socialError(ERR_SHARE_FAILED, e.getMessage());
            return;
        }
        callback.shareSuccess();
    }

    public static final class Builder {
        public Builder setDebugMode(boolean debugMode) {
            return this;
        }

        public Builder setWxAppId(String wxAppId) {
            return this;
        }

        public Builder setWxAppSecret(String wxAppSecret) {
            return this;
        }

        public SocialHelper build() {
            instance = new SocialHelper();
            return instance;
        }
    }
}
