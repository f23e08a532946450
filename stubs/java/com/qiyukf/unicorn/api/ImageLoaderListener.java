// Stand-in for the Qiyu customer-service SDK (not served; no customer-service page opens here): told whether an image loaded.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface ImageLoaderListener {
    void onLoadComplete(Bitmap bitmap);

    void onLoadFailed(Throwable throwable);
}
