package com.peltator.daka.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares an image through Android's share intent. Way 3 goes to QQ's app when it is installed;
 * any other way, and QQ when it is absent, to the system chooser.
 */
public class LocalShareHelper {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private Uri imageUri;
    private Activity activity;
    private int way;
    private String fileType;

    public static LocalShareHelper getBuilder() {
        return new LocalShareHelper();
    }

    public LocalShareHelper addImageUri(Uri imageUri) {
        this.imageUri = imageUri;
        return this;
    }

    public LocalShareHelper from(Activity activity) {
        this.activity = activity;
        return this;
    }

    public LocalShareHelper to(int way) {
        this.way = way;
        return this;
    }

    public LocalShareHelper setFileType(String fileType) {
        this.fileType = fileType;
        return this;
    }

    public void launch() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(fileType);
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (way == 3) {
            Intent qq = new Intent(intent).setPackage(QQ_PACKAGE);
            if (qq.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(qq);
                return;
            }
        }
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }
}
