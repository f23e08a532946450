/*
 * Supplies Matisse's picker with Glide-based loading for grid thumbnails and full previews, for
 * still images and GIFs alike. Each method builds one Glide request bound to the given context.
 */
package com.velsavik.sdk.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.velsavik.core.app.utils.MeasUtils;
import com.zhihu.matisse.engine.ImageEngine;

public class PxGlideEngine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // The resize argument is ignored; thumbnails are a square one third of the device width,
        // for example 360 by 360 on a 1080-pixel-wide screen, cropped to fill.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .placeholder(placeholder)
                .override(MeasUtils.getDeviceWidth(context) / 3, MeasUtils.getDeviceWidth(context) / 3)
                .centerCrop()
                .into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // asBitmap decodes a GIF as a still frame, so grid thumbnails do not animate.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .placeholder(placeholder)
                .override(MeasUtils.getDeviceWidth(context) / 3, MeasUtils.getDeviceWidth(context) / 3)
                .centerCrop()
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // fitCenter scales the image to fit within resizeX by resizeY while keeping its aspect
        // ratio.
        Glide.with(context)
                .load(uri)
                .override(resizeX, resizeY)
                .priority(Priority.NORMAL)
                .fitCenter()
                .into(imageView);
    }
    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // asGif keeps the animation; unlike loadImage, no fitCenter is applied.
        Glide.with(context)
                .asGif()
                .load(uri)
                .override(resizeX, resizeY)
                .priority(Priority.NORMAL)
                .into(imageView);
    }
    @Override
    public boolean supportAnimatedGif() {
        // Returning true tells Matisse that GIFs can be shown animated through loadGifImage.
        return true;
    }

}
