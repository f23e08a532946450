// Stand-in for the Qiyu customer-service SDK (not served; no customer-service page opens here): how the SDK would load images; the app implements it.
package com.qiyukf.unicorn.api;

public interface UnicornImageLoader {
    /** The image at once, or null when it is not at hand. */
    Object loadImageSync(String uri, int width, int height);

    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
