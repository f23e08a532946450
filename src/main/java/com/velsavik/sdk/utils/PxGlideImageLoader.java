/*
 * Loads a remote image with Glide into a bitmap, saves it through PxDiskUtil and passes the saved
 * path to the caller. One lazily created instance is shared, and it keeps no state of its own.
 */
package com.velsavik.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.app.mobile.App;

/**
 * 使用Glide加载图片，保存为分享图片后回调其路径
 */
public class PxGlideImageLoader {

    private static PxGlideImageLoader sInstance;


    private PxGlideImageLoader() {
    }

    public static synchronized PxGlideImageLoader getSharedInstance() {
        if (sInstance == null) {
            sInstance = new PxGlideImageLoader();
        }
        return sInstance;
    }


    /**
     * 加载网络图片
     */
    public void load(String imageUrl, PxGlideImageLoaderCallBack callBack) {
        // The application context keeps the load from being tied to any screen's lifecycle; a
        // CustomTarget without a size loads the bitmap at its original size.
        Glide.with(App.getInstance()).asBitmap().load(imageUrl).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                // Glide delivers this on the main thread, so the save and the callback both run
                // there.
                String bitmapPath = PxDiskUtil.getSharInstance().saveShareBitmap(bitmap);
                // If saving yields no path, the caller is never called; a failed download likewise
                // gives no call, as onLoadFailed is not overridden.
                if (!TextUtils.isEmpty(bitmapPath)) {
                    callBack.call(bitmapPath);
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    public interface PxGlideImageLoaderCallBack {
        void call(String bitmapPath);
    }


}
