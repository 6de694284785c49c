/*
 * Collects a content URI, a MIME type and an activity through chained setters, then sends them as
 * one ACTION_SEND intent wrapped in the system chooser.
 */
package com.peltator.daka.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares an image through the system chooser, whatever the way.
 */
public class LocalShareHelper {

    private Uri imageUri;
    private Activity activity;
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
        return this;
    }

    public LocalShareHelper setFileType(String fileType) {
        this.fileType = fileType;
        return this;
    }

    /**
     * from must be called before launch, since launch starts the chooser from that activity;
     * addImageUri and setFileType fill the stream and the type.
     */
    public void launch() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(fileType);
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        // Lets the receiving app read the URI it is handed, which it needs when the stream is a
        // content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }
}
