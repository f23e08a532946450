/*
 * Round avatar views that send every image request through the shared PxImageLoader, either from a
 * URL or from an Avatar reduced to one URL by ImgUrlUtil.getA1. The resource overloads and
 * defaultRes set the drawable directly and do not go through the loader.
 */
package com.velsavik.core.app.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.sdk.models.url.Avatar;
import com.velsavik.sdk.utils.ImgUrlUtil;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A round avatar. bind loads the avatar's small image over the placeholder.
 */
public class AvatarImageView extends CircleImageView {

    public AvatarImageView(Context context) {
        super(context);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Delegates to bind(String), so an Avatar gets the same default placeholder as a plain URL.
     */
    public void bind(Avatar avatar) {
        bind(ImgUrlUtil.getA1(avatar));
    }

    public void bind(String url) {
        PxImageLoader.getSharedInstance().load(url, this, R.drawable.avatar_placeholder);
    }

    /**
     * Same loader call as bind(String), but the caller picks the placeholder shown while the image
     * loads.
     */
    public void bind(String url, int placeholderResId) {
        PxImageLoader.getSharedInstance().load(url, this, placeholderResId);
    }

    /**
     * Shows the placeholder avatar, for a user without one.
     */
    public void defaultRes() {
        setImageResource(R.drawable.avatar_placeholder);
    }

    public void bind(int resId) {
        setImageResource(resId);
    }
}
