/*
 * Wraps an ImageLoader behind two lazily created process-wide instances, one on PicassoImageLoader
 * and one on PicassoRetryImageLoader, each bound to the application context. Construction
 * configures the wrapped loader, so callers never call configure themselves. Each load checks the
 * URL first: an empty or null URL never reaches the loader, and the overloads that take a
 * placeholder show it directly instead.
 */
package com.velsavik.core.picasso;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.app.mobile.App;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Transformation;

public class PxImageLoader {
    private Context mContext;
    private static volatile PxImageLoader sInstance,sRetryInstance;

    private ImageLoader mImageLoader;

    /**
     * Synchronized so that two threads cannot each build and configure a loader; the retry
     * instance is separate and has its own Picasso.
     */
    public static synchronized PxImageLoader getSharedInstance() {
        if (sInstance == null) {
            sInstance = new PxImageLoader(App.getInstance(), new PicassoImageLoader());
        }
        return sInstance;
    }
    public static synchronized PxImageLoader getSharedRetryInstance() {
        if (sRetryInstance == null) {
            sRetryInstance = new PxImageLoader(App.getInstance(), new PicassoRetryImageLoader());
        }
        return sRetryInstance;
    }

    private PxImageLoader(Context context, ImageLoader imageLoader) {
        this.mContext = context;
        this.mImageLoader = imageLoader;
        mImageLoader.configure(context);
    }

    /**
     * 加载网络图片
     */
    public void load(final String imageUrl, final ImageView mBackGroundIv) {
        // With no placeholder given, an empty URL leaves whatever the view already shows.
        if (!TextUtils.isEmpty(imageUrl)) {
            mImageLoader.load(mContext, imageUrl, mBackGroundIv);
        }
    }

    public void load(final String imageUrl, final ImageView mBackGroundIv, int emptyUi) {
        if (!TextUtils.isEmpty(imageUrl)) {
            mImageLoader.load(mContext, imageUrl, mBackGroundIv, emptyUi);
        } else {
            // emptyUi serves as the image for an empty URL, not only as the placeholder while a
            // load is running.
            mBackGroundIv.setImageResource(emptyUi);
        }
    }

    public void load(final String imageUrl, final ImageView mBackGroundIv, Transformation transformation) {
        if (!TextUtils.isEmpty(imageUrl)) {
            mImageLoader.load(mContext, imageUrl, mBackGroundIv, transformation);
        }
    }

    public void load(final String imageUrl, final ImageView mBackGroundIv, Callback callback) {
        if (!TextUtils.isEmpty(imageUrl)) {
            mImageLoader.load(mContext, imageUrl, mBackGroundIv, callback);
        }
    }

    public void load(final String imageUrl, final ImageView mBackGroundIv, int emptyUi, Callback callback) {
        if (!TextUtils.isEmpty(imageUrl)) {
            mImageLoader.load(mContext, imageUrl, mBackGroundIv, emptyUi, callback);
        } else {
            mBackGroundIv.setImageResource(emptyUi);
        }
    }
}
