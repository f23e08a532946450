/*
 * Declares the image-loading operations that PxImageLoader delegates to: a one-time configure,
 * several load variants into an ImageView, and prefetch. configure must be called before any load,
 * because the Picasso implementations build their loader there.
 */
package com.velsavik.core.picasso;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Transformation;

public interface ImageLoader {
    void configure(Context context);

    void load(Context context, String imageUrl, final ImageView imageView);

    void load(Context context, String imageUrl, final ImageView imageView, int emptyUi);

    void load(Context context, String imageUrl, final ImageView imageView, Transformation transformation);

    void load(Context context, String imageUrl, final ImageView imageView, Callback callback);

    void load(Context context, String imageUrl, final ImageView mBackGroundIv, int emptyUi, Callback callback);

    void prefetch(Context context, String... imageUrls);
}
