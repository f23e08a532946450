/*
 * Plugs the app's shared image loader into the nine-grid view, drawing each grid cell with a grey
 * placeholder.
 */
package com.velsavik.core.imageloader

import android.content.Context
import android.widget.ImageView
import com.ixnoto.viewer.main.R
import com.lzy.ninegrid.NineGridView

class NineGridImageLoader : NineGridView.ImageLoader {
    override fun onDisplayImage(context: Context, imageView: ImageView, url: String) {
        PxImageLoader.sharedInstance.load(url, imageView, R.color.pxGrey)
    }

    /**
     * Always returns null, so the grid is never given a cached image.
     */
    override fun getCacheImage(url: String): Void? {
        return null
    }
}
