package com.velsavik.core.app.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.itheima.roundedimageview.RoundedImageView;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.imageloader.PxImageLoader;

/**
 * A cover image with optional rounded corners; bind loads a URL over a grey placeholder, or shows
 * a resource.
 */
public class AspectRatioImageView extends RoundedImageView {

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(String url) {
        PxImageLoader.getSharedInstance().load(url, this, R.color.pxGrey);
    }

    public void bind(int resId) {
        setImageResource(resId);
    }
}
