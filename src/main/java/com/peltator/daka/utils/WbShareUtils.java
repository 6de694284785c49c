/*
 * Shares a bitmap with a title and text to Weibo. init installs the SDK with the app key and
 * redirect URL, then creates and registers the share handler; it must run before shareToWeibo,
 * which otherwise dereferences a null handler. init returns this so creation and setup can be
 * chained.
 */
package com.peltator.daka.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import com.peltator.daka.constant.GlobalConst;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareHandler;

public class WbShareUtils {

    //微博
    WbShareHandler shareHandler;

    public WbShareUtils init(Activity activity) {
        //微博
        WbSdk.install(activity, new AuthInfo(activity,
                GlobalConst.WEIBO_APP_KEY,
                GlobalConst.WEIBO_REDIRECT_URL, null
        ));
        shareHandler = new WbShareHandler(activity);
        shareHandler.registerApp();

        return this;
    }

    public void shareToWeibo( Bitmap bitmap, String title, String detail) {
        WebpageObject webpageObject = new WebpageObject();


        TextObject textObject = new TextObject();
        textObject.text = detail;
        textObject.title = title;


        WeiboMultiMessage message = new WeiboMultiMessage();
        ImageObject image = new ImageObject();


        // The bitmap goes into the image object that is attached to the message below.
        image.setImageObject(bitmap);


        message.textObject = textObject;
        message.imageObject = image;
        message.mediaObject = webpageObject;
        shareHandler.shareMessage(message, false);
    }
}
