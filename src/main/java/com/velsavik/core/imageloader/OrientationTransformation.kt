/*
 * Picasso transformation that rotates a decoded bitmap to match the orientation recorded for its
 * source Uri, using the app's content resolver.
 */
package com.velsavik.core.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.velsavik.sdk.utils.PxBitmapUtil
import com.squareup.picasso.Transformation

class OrientationTransformation(private val context: Context, private val uri: Uri) :
    Transformation {
    override fun transform(source: Bitmap): Bitmap {
        return PxBitmapUtil.getOrientedBitmap(context.contentResolver, source, uri)
    }

    /**
     * Putting the Uri in the key keeps the transformed cache entries of different source images
     * apart.
     */
    override fun key(): String {
        return "orientationTransform($uri)"
    }
}
