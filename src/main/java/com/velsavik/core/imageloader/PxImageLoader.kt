/*
 * Funnels every image request in the app through one shared ImageLoader, built lazily with a
 * PicassoImageLoader and the context from App.getInstance(). Each public method forwards to that
 * loader, and the shorter overloads fill omitted sizes or placeholders with null before reaching a
 * fuller overload. The constructor is private, so callers go through getSharedInstance() or
 * sharedInstance and configure runs once per process.
 */
package com.velsavik.core.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.app.mobile.App
import it.sephiroth.android.library.imagezoom.ImageViewTouch

class PxImageLoader private constructor(context: Context, private val imageLoader: ImageLoader) {

    /**
     * Runs before any load call can reach the loader, so the backing library is configured by the
     * time the shared instance is returned.
     */
    init {
        imageLoader.configure(context)
    }

    companion object {
        /**
         * Volatile makes the fully built instance visible to threads that read it outside the
         * synchronized block.
         */
        @Volatile
        private var instance: PxImageLoader? = null

        @JvmStatic
        fun getSharedInstance(): PxImageLoader {
            // Double-checked locking: the unlocked check skips synchronization once the instance
            // exists, and the second check inside the lock stops two racing threads from each
            // building and configuring a loader.
            if (instance == null) {
                synchronized(PxImageLoader::class.java) {
                    if (instance == null) {
                        instance = PxImageLoader(App.getInstance(), PicassoImageLoader())
                    }
                }
            }

            return instance!!
        }

        /**
         * The property form of getSharedInstance() for Kotlin callers.
         */
        val sharedInstance: PxImageLoader
            /**
             * On the JVM this getter would also be named getSharedInstance and clash with the
             * function above, so it is renamed for Java callers.
             */
            @JvmName("sharedInstanceProperty") get() = getSharedInstance()
    }

    /**
     * Each shorter String overload passes null for whatever it omits and ends in the five-argument
     * load below.
     */
    fun load(url: String?, imageView: ImageView) =
        this.load(url, imageView, null, null, null)

    fun load(url: String?, imageView: ImageView, placeholderResId: Int?) =
        this.load(url, imageView, null, null, placeholderResId)

    fun load(url: String?, imageView: ImageView, targetWidth: Int?, targetHeight: Int?) =
        this.load(url, imageView, targetWidth, targetHeight, placeholderResId = null)

    fun load(url: String?, imageView: ImageView, targetWidth: Int?, targetHeight: Int?, placeholderResId:Int?) {
        imageLoader.load(
            url,
            imageView,
            targetWidth,
            targetHeight,
            placeholderResId
        )
    }


    fun load(url: String?, imageView: ImageView, transformation: PxTransformation) {
        imageLoader.load(
            url,
            imageView,
            transformation
        )
    }

    fun load(uri: Uri?, imageView: ImageView) {
        this.load(uri, imageView, null, null, null)
    }

    fun load(uri: Uri?, imageView: ImageView, targetWidth: Int?, targetHeight: Int?) =
        this.load(uri, imageView, targetWidth, targetHeight, null)

    /**
     * Unlike the Uri load overloads, this always passes a null placeholder to the loader.
     */
    fun loadCenterInside(uri: Uri?, imageView: ImageView, targetWidth: Int?, targetHeight: Int?) =
        imageLoader.loadCenterInside(uri, imageView, targetWidth, targetHeight, null)

    fun load(uri: Uri?, imageView: ImageView, targetWidth: Int?, targetHeight: Int?, placeholderResId: Int?) {
        imageLoader.load(uri, imageView, targetWidth, targetHeight, placeholderResId)
    }


    /**
     * Forwards with null target width and height through the four-argument overload.
     */
    fun loadWithCallback(url: String?, callback: ImageLoader.OnBitmapLoadCallback) {
        this.loadWithCallback(
            url,
            null,
            null,
            callback
        )
    }

    fun loadWithCallback(url: String?, targetWidth: Int?, targetHeight: Int?, callback: ImageLoader.OnBitmapLoadCallback) {
        imageLoader.loadWithCallback(
            url,
            targetWidth,
            targetHeight,
            callback
        )
    }

    /**
     * The callback here is nullable, unlike the bitmap-callback overloads, so the view-based load
     * may run with no listener.
     */
    fun loadWithCallback(url: String?, imageView: ImageView, placeholderResId: Int?, callback: ImageLoader.OnImageLoadFinished?) {
        imageLoader.loadWithCallback(
            url,
            imageView,
            placeholderResId,
            callback
        )
    }

    fun loadWithCallback(context: Context, uri: Uri?, callback: ImageLoader.OnBitmapLoadCallback) {
        this.loadWithCallback(
            context,
            uri,
            null,
            null,
            callback
        )
    }

    fun loadWithCallback(context: Context, uri: Uri?, targetWidth: Int?, targetHeight: Int?, callback: ImageLoader.OnBitmapLoadCallback) {
        imageLoader.loadWithCallback(
            context,
            uri,
            targetWidth,
            targetHeight,
            callback
        )
    }

    fun loadAndFit(url: String?, imageView: ImageView) =
        imageLoader.loadAndFit(url, imageView, null)

    fun loadAndFit(url: String?, imageView: ImageView, @DrawableRes placeholderResId: Int) =
        imageLoader.loadAndFit(url, imageView, placeholderResId)

    fun loadAndFitWithCallback(url: String?, imageView: ImageView, callback: ImageLoader.OnImageLoadFinished?) {
        imageLoader.loadAndFitWithCallback(
            url,
            imageView,
            callback
        )
    }

    /**
     * Calls the loader's variant that takes no loading view; url and clear are passed as given.
     */
    fun loadAndCancelUnfinishedRequest(imageView: ImageViewTouch, url: String?, clear: Boolean) {
        imageLoader.loadAndCancelUnfinishedRequest(
            imageView,
            url,
            clear
        )
    }

    fun loadAndCancelUnfinishedRequest(imageView: ImageViewTouch, loadingView: View?, url: String?, clear: Boolean) {
        imageLoader.loadAndCancelUnfinishedRequest(
            imageView,
            loadingView,
            url,
            clear
        )
    }

    @Throws(IllegalStateException::class)
    fun loadImageBitmap(url: String?): Bitmap? = imageLoader.loadImageBitmap(url)


    @Throws(IllegalStateException::class)
    fun loadImageBitmap(url: String?, targetWidth: Int, targetHeight: Int): Bitmap? =
        imageLoader.loadImageBitmap(
            url,
            targetWidth,
            targetHeight
        )

    fun cancelRequest(imageView: ImageView) {
        imageLoader.cancel(imageView)
    }
}
