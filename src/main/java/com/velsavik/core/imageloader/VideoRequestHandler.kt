/*
 * Picasso request handler that turns a video file URI into a full-screen thumbnail bitmap.
 * canHandleRequest claims only URIs that PxFileUtil reports as video types, and load then reads
 * the frame from the URI's local path.
 */
package com.velsavik.core.imageloader

import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.provider.MediaStore
import com.velsavik.sdk.utils.PxFileUtil
import com.squareup.picasso.Picasso
import com.squareup.picasso.Request
import com.squareup.picasso.RequestHandler
import java.io.IOException

class VideoRequestHandler : RequestHandler() {

    override fun canHandleRequest(data: Request): Boolean {
        return PxFileUtil.getSharInstance().isVideoFileType(data.uri)
    }

    @Throws(IOException::class)
    override fun load(data: Request, networkPolicy: Int): Result? {
        val path = data.uri.path
        var bitmap: Bitmap? = null
        if (path != null) {
            bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND)
        }
        // A missing path or a failed thumbnail yields no Result rather than an empty bitmap.
        if (bitmap == null) return null
        return Result(bitmap, Picasso.LoadedFrom.DISK)
    }
}
