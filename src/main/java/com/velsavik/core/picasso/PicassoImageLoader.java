/*
 * Implements ImageLoader on a Picasso instance that configure builds with an OkHttp-based
 * downloader caching to disk. configure must run before any load or prefetch, because mPicasso
 * stays null until then; PxImageLoader's constructor makes that call. Each load variant builds one
 * Picasso request, adds a placeholder, transformation or callback if asked, and hands it to the
 * view.
 */
package com.velsavik.core.picasso;

import android.content.Context;
import android.widget.ImageView;

import com.velsavik.sdk.utils.SDCardUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.File;

public class PicassoImageLoader implements ImageLoader {
    /**
     * Sized from the heap limit rather than from disk space: a 256 MB heap gives 33554432 bytes,
     * which is 32 MB.
     */
    private static final int PICASSO_DISK_CACHE_SIZE = (int) (Runtime.getRuntime().maxMemory() / 8);

    private Picasso mPicasso;

    @Override
    public void configure(Context context) {
        File cacheDir = new File(SDCardUtil.getPicassoImageCachePath());

        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        OkHttpDownloader downloader = new OkHttpDownloader(cacheDir, PICASSO_DISK_CACHE_SIZE);

        mPicasso = new Picasso.Builder(context.getApplicationContext())
                .downloader(downloader)
                .build();

        // Picasso accepts a singleton only once, so if one was already set, for example by
        // PicassoRetryImageLoader, the exception is printed and this loader still works through
        // its own mPicasso.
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
        // fetch downloads into the caches without a target view, so later loads of the same URL
        // can be served from them.
        for (String url : imageUrls) {
            mPicasso
                    .load(url)
                    .fetch();
        }
    }
}
