/*
 * Lets the nine-grid view load its cells through the shared, non-retry PxImageLoader and its
 * Picasso instance.
 */
package com.velsavik.core.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ixnoto.viewer.main.R;
import com.lzy.ninegrid.NineGridView;

public class NineGridImageLoader implements NineGridView.ImageLoader {
    @Override
    public void onDisplayImage(Context context, ImageView imageView, String url) {
        // An empty or null URL skips the network and shows the grey colour directly.
        PxImageLoader.getSharedInstance().load(url, imageView, R.color.pxGrey);
    }

    @Override
    public Bitmap getCacheImage(String url) {
        return null;
    }
}
