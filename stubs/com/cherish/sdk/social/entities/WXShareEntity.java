// Stand-in for the cherish SocialHelper's WXShareEntity: what to share to WeChat (an image file).
package com.cherish.sdk.social.entities;

public final class WXShareEntity {

    private final String imagePath;

    private WXShareEntity(String imagePath) {
        this.imagePath = imagePath;
    }

    /** WeChat's app picks chat or moments itself, so timeline is not kept. */
    public static WXShareEntity createImageInfo(boolean timeline, String imagePath) {
        return new WXShareEntity(imagePath);
    }

    public String getImagePath() {
        return imagePath;
    }
}
