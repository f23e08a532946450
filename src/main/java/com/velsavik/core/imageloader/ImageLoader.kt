/*
 * Declares the image-loading contract the rest of the code depends on. Callers load from a URL or
 * Uri into an ImageView, optionally with target size, placeholder, transformation or a completion
 * callback. They can also receive the Bitmap itself through a callback or as a direct return
 * value, and can prefetch or cancel. Url and uri parameters are nullable, so every implementation
 * must accept null input.
 */
package com.velsavik.core.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.ImageView
import it.sephiroth.android.library.imagezoom.ImageViewTouch
import rx.Observable

/**
 * Describes the interface of a image loader will be used in this project
 *
 */
interface ImageLoader {

    /**
     * Reports only success or failure of a load into an ImageView, with no payload; callers pass
     * it to loadWithCallback or loadAndFitWithCallback, where it may be null.
     */
    interface OnImageLoadFinished {
        fun onImageLoaded()
        fun onImageFailed()
    }

    fun configure(context: Context)

    fun load(
        url: String?,
        imageView: ImageView,
        transformation: PxTransformation
    )

    fun cancel(imageView: ImageView)

    fun load(
        uri: Uri?,
        imageView: ImageView,
        targetWidth: Int?,
        targetHeight: Int?,
        placeholderResId: Int?
    )

    fun load(
        url: String?,
        imageView: ImageView,
        targetWidth: Int?,
        targetHeight: Int?,
        placeholderResId: Int?
    )

    fun loadCenterInside(
        uri: Uri?,
        imageView: ImageView,
        targetWidth: Int?,
        targetHeight: Int?,
        placeholderResId: Int?
    )

    fun prefetch(urls: List<String>)

    fun loadAndFit(
        url: String?,
        imageView: ImageView,
        placeholderResId: Int?
    )

    fun loadWithCallback(
        url: String?,
        imageView: ImageView,
        placeholderResId: Int?,
        callback: OnImageLoadFinished?
    )

    /**
     * Abstract class rather than interface so callers override only onBitmapLoaded; the prepare
     * and failure hooks default to doing nothing.
     */
    abstract class OnBitmapLoadCallback {
        open fun onPrepareLoad() = Unit
        abstract fun onBitmapLoaded(bitmap: Bitmap)
        open fun onBitmapFailed() = Unit
    }

    fun loadWithCallback(
        context: Context,
        uri: Uri?,
        targetWidth: Int?,
        targetHeight: Int?,
        callback: OnBitmapLoadCallback
    )

    fun loadWithCallback(
        url: String?,
        targetWidth: Int?,
        targetHeight: Int?,
        callback: OnBitmapLoadCallback
    )

    /**
     * Hands the Bitmap straight back to the caller instead of through a callback; callers must
     * handle both a null result and the declared IllegalStateException.
     */
    @Throws(IllegalStateException::class)
    fun loadImageBitmap(
        url: String?,
        targetWidth: Int,
        targetHeight: Int
    ): Bitmap?

    @Throws(IllegalStateException::class)
    fun loadImageBitmap(
        url: String?
    ): Bitmap?

    fun loadAndCancelUnfinishedRequest(
        imageView: ImageViewTouch, url: String?, clear: Boolean
    )

    /**
     * Same as the overload above, plus a nullable loadingView to go with the request.
     */
    fun loadAndCancelUnfinishedRequest(
        imageView: ImageViewTouch, loadingView: View?, url: String?, clear: Boolean
    )

    /**
     * Unlike prefetch, this form returns an Observable of Int, so the caller can subscribe to the
     * prefetch.
     */
    fun prefetchImages(urls: List<String>): Observable<Int>

    fun loadAndFitWithCallback(url: String?, imageView: ImageView, callback: OnImageLoadFinished?)

}
