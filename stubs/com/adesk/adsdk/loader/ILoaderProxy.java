// Stand-in for the Adesk ad SDK's ILoaderProxy: the app's image loader for ad pictures.
package com.adesk.adsdk.loader;

import android.widget.ImageView;

public interface ILoaderProxy {
    void loadImage(ImageView imageView, String url);
}
