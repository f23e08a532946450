/*
 * Works like PicassoImageLoader, but it has its own disk cache directory and gives its downloader
 * an extra argument of 5. configure builds mPicasso and must run before any load or prefetch;
 * PxImageLoader's retry instance calls it from its constructor. The load variants differ only in
 * which placeholder, transformation or callback they add to the request.
 */
package com.velsavik.core.picasso;

import android.content.Context;
import android.widget.ImageView;

import com.velsavik.sdk.utils.SDCardUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.File;

public class PicassoRetryImageLoader implements ImageLoader {
    /**
     * One eighth of the maximum heap, in bytes: a 512 MB heap gives 64 MB.
     */
    private static final int PICASSO_DISK_CACHE_SIZE = (int) (Runtime.getRuntime().maxMemory() / 8);

    private Picasso mPicasso;

    @Override
    public void configure(Context context) {
        // A directory beside PicassoImageLoader's cache path, so the two disk caches stay apart.
        File cacheDir = new File(SDCardUtil.getPicassoImageCachePath() + "-retry");

        // Creates the directory, with any missing parents, before the downloader is given it.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        OkHttpDownloader downloader = new OkHttpDownloader(cacheDir, PICASSO_DISK_CACHE_SIZE,5);

        mPicasso = new Picasso.Builder(context.getApplicationContext())
                .downloader(downloader)
                .build();

        // Picasso takes a singleton only once; if PicassoImageLoader or earlier code already set
        // it, the exception is printed and requests still go through this instance's mPicasso.
        try {
            Picasso.setSingletonInstance(mPicasso);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void load(Context context, String imageUrl, ImageView imageView) {
        mPicasso
                .load(imageUrl)
                .into(imageView);
    }

    @Override
    public void load(Context context, String imageUrl, ImageView imageView, int emptyUi) {
        mPicasso
                .load(imageUrl)
                .placeholder(emptyUi)
                .into(imageView);
    }

    @Override
    public void load(Context context, String imageUrl, ImageView imageView, Transformation transformation) {
        mPicasso
                .load(imageUrl)
                .transform(transformation)
                .into(imageView);
    }

    @Override
    public void load(Context context, String imageUrl, ImageView imageView, Callback callback) {
        mPicasso
                .load(imageUrl)
                .into(imageView, callback);
    }

    @Override
    public void load(Context context, String imageUrl, ImageView imageView, int emptyUi, Callback callback) {
        mPicasso
                .load(imageUrl)
                .placeholder(emptyUi)
                .into(imageView, callback);
    }

    @Override
    public void prefetch(Context context, String... imageUrls) {
        // Each URL gets its own fetch, which fills the caches with no view attached; an empty
        // array does nothing.
        for (String url : imageUrls) {
            mPicasso
                    .load(url)
                    .fetch();
        }
    }
}
