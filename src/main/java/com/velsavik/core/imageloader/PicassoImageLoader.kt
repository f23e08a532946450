/*
 * Adapts Picasso to the app's ImageLoader interface, turning each call into a Picasso request from
 * a URL (through the formatUrl extension) or a Uri. configure must run first, because both fields
 * are lateinit and any load before it throws UninitializedPropertyAccessException. Requests may be
 * resized and cropped when both dimensions are given, may get a placeholder, and deliver into an
 * ImageView, a Target or a Callback. Zoomable views keep their pending Target in the view tag so
 * that the next load cancels it. Blocking getters and prefetch helpers share the same Picasso
 * instance.
 */
package com.velsavik.core.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.velsavik.core.rest.RestManager
import com.velsavik.sdk.kotlinextend.formatUrl
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import it.sephiroth.android.library.imagezoom.ImageViewTouch
import java.io.IOException
import okhttp3.OkHttpClient
import rx.Completable
import rx.Observable
import rx.schedulers.Schedulers

class PicassoImageLoader : ImageLoader {

    /**
     * Assigned only in configure; it is the downloader behind the shared Picasso instance.
     */
    private lateinit var picassoDownloader: PicassoDownloader

    private lateinit var picasso: Picasso

    override fun configure(context: Context) {
        // Each request gets a referer header set to the REST base URL; when that URL is empty the
        // request goes out with no referer.
        val builder = OkHttpClient.Builder().addInterceptor { chain ->
            val originalRequest = chain.request()
            val requestBuilder = originalRequest.newBuilder()

            val host = RestManager.getBaseUrl()

            if (host.isNotEmpty()) {
                requestBuilder.addHeader("referer", host)
            }

            chain.proceed(requestBuilder.build())
        }
        picassoDownloader = PicassoDownloader(builder, context)

        // The global listener discards every failure, so load errors surface only through
        // per-request callbacks or Targets.
        picasso = Picasso.Builder(context)
                .downloader(picassoDownloader)
                .addRequestHandler(VideoRequestHandler())
                .indicatorsEnabled(false)
                .listener { _, _, exception: Exception ->
                    //NOP
                }
                .build()
    }

    override fun load(url: String?,
                      imageView: ImageView,
                      targetWidth: Int?,
                      targetHeight: Int?,
                      placeholderResId: Int?) {
        val requestCreator = picasso.formatUrl(url)

        // Resizing needs both dimensions: width 200 with a null height skips resize, and the image
        // loads at source size.
        targetWidth?.let {
            targetHeight?.let {
                requestCreator.resize(targetWidth, targetHeight).centerCrop()
            }
        }

        placeholderResId?.let {
            requestCreator.placeholder(it)
        }

        requestCreator.into(imageView)
    }

    override fun load(url: String?,
                      imageView: ImageView,
                      transformation: PxTransformation) {
        picasso.formatUrl(url).transform(transformation).into(imageView)
    }

    override fun load(uri: Uri?,
                      imageView: ImageView,
                      targetWidth: Int?,
                      targetHeight: Int?,
                      placeholderResId: Int?) {
        val requestCreator = picasso.load(uri)

        targetWidth?.let {
            targetHeight?.let {
                requestCreator.resize(targetWidth, targetHeight).centerCrop()
            }
        }

        placeholderResId?.let {
            requestCreator.placeholder(it)
        }

        // Only Uri loads get OrientationTransformation; the URL overloads do not.
        uri?.let {
            requestCreator.transform(OrientationTransformation(imageView.context, uri))
        }

        requestCreator.into(imageView)
    }


    override fun loadCenterInside(uri: Uri?,
                                  imageView: ImageView,
                                  targetWidth: Int?,
                                  targetHeight: Int?,
                                  placeholderResId: Int?) {
        val requestCreator = picasso.load(uri)

        targetWidth?.let {
            targetHeight?.let {
                // Unlike the other overloads, centerInside scales the image to fit inside the
                // bounds without cropping, so a 400x200 source in 100x100 becomes 100x50.
                requestCreator.resize(targetWidth, targetHeight).centerInside()
            }
        }

        placeholderResId?.let {
            requestCreator.placeholder(it)
        }

        uri?.let {
            requestCreator.transform(OrientationTransformation(imageView.context, uri))
        }

        requestCreator.into(imageView)
    }

    override fun loadWithCallback(url: String?,
                                  targetWidth: Int?,
                                  targetHeight: Int?,
                                  callback: ImageLoader.OnBitmapLoadCallback) {
        val requestCreator = picasso.formatUrl(url)

        targetWidth?.let {
            targetHeight?.let {
                requestCreator.resize(targetWidth, targetHeight).centerCrop()
            }
        }

        requestCreator.into(object : Target {
            override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                callback.onBitmapFailed()
            }

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                callback.onPrepareLoad()
            }

            override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                // A null bitmap is dropped, so the callback hears neither success nor failure for
                // that load.
                bitmap?.let { callback.onBitmapLoaded(bitmap) }
            }
        })
    }

    override fun loadWithCallback(url: String?, imageView: ImageView, placeholderResId: Int?, callback: ImageLoader.OnImageLoadFinished?) {
        val requestCreator = picasso.formatUrl(url)

        placeholderResId?.let {
            requestCreator.placeholder(it)
        }

        // With a null callback the image still loads; only the notification is skipped.
        requestCreator.into(imageView, object : Callback {
            override fun onSuccess() {
                callback?.onImageLoaded()
            }

            override fun onError(e: Exception) {
                callback?.onImageFailed()
            }
        })
    }

    override fun loadWithCallback(context: Context,
                                  uri: Uri?,
                                  targetWidth: Int?,
                                  targetHeight: Int?,
                                  callback: ImageLoader.OnBitmapLoadCallback) {
        val requestCreator = picasso.load(uri)

        targetWidth?.let {
            targetHeight?.let {
                requestCreator.resize(targetWidth, targetHeight).centerCrop()
            }
        }

        uri?.let {
            requestCreator.transform(OrientationTransformation(context, uri))
        }

        requestCreator.into(object : Target {
            override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                callback.onBitmapFailed()
            }

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                callback.onPrepareLoad()
            }

            override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                bitmap?.let { callback.onBitmapLoaded(bitmap) }
            }
        })
    }

    override fun loadAndFit(url: String?, imageView: ImageView, placeholderResId: Int?) {
        val requestCreator = picasso.formatUrl(url)

        placeholderResId?.let {
            requestCreator.placeholder(it)
        }

        requestCreator.fit().centerCrop().into(imageView)
    }

    override fun loadAndFitWithCallback(url: String?, imageView: ImageView, callback: ImageLoader.OnImageLoadFinished?) {
        // This is the one view load that uses picasso.load(url) rather than formatUrl, so the URL
        // goes to Picasso unchanged. fit() waits until the ImageView has a measured size before
        // resizing.
        picasso.load(url).fit().centerCrop().into(imageView, object : Callback {
            override fun onSuccess() {
                callback?.onImageLoaded()
            }

            override fun onError(e: Exception) {
                callback?.onImageFailed()
            }
        })
    }

    override fun loadAndCancelUnfinishedRequest(imageView: ImageViewTouch, url: String?, clear: Boolean) {
        // Same as the overload below, with no loading indicator to show or hide.
        loadAndCancelUnfinishedRequest(imageView, null, url, clear)
    }

    override fun loadAndCancelUnfinishedRequest(imageView: ImageViewTouch, loadingView: View?, url: String?, clear: Boolean) {
        // The pending target is kept in the view's tag so it can be cancelled on the next load
        val target = imageView.tag as? Target

        // If the tag holds anything other than a Target, the cast yields null and nothing is
        // cancelled.
        target?.let {
            picasso.cancelRequest(target)
        }

        if (clear) {
            // With clear set, the old image is removed at once instead of staying on screen until
            // the new bitmap arrives.
            imageView.clear()
        }

        val newTarget = object : Target {
            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                loadingView?.visibility = View.VISIBLE
            }

            override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                // Reusing the current display matrix keeps the user's zoom and pan when the new
                // bitmap replaces the old one.
                val currentMatrix = imageView.displayMatrix

                imageView.setImageBitmap(bitmap, currentMatrix, MIN_ZOOM, MAX_ZOOM)

                // Clearing the tag after success means the next call finds no Target to cancel;
                // after a failure the tag stays set.
                imageView.tag = null

                loadingView?.visibility = View.GONE
            }

            override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {
                loadingView?.visibility = View.GONE
            }
        }

        picasso.formatUrl(url).into(newTarget)

        // The tag also keeps a strong reference to the Target, which Picasso itself holds only
        // weakly, so it lives until the load completes or is cancelled.
        imageView.tag = newTarget
    }

    @Throws(IllegalStateException::class)
    override fun loadImageBitmap(url: String?): Bitmap? {
        // get() blocks, so a call on the main thread throws IllegalStateException instead of
        // running.
        check(Looper.myLooper() != Looper.getMainLooper(), {"The method loadImageBitmap(url) is a synchronous one, and it shouldn't be called on the main thread"})

        return try {
            picasso.formatUrl(url).get()
        } catch (e: IOException) {
            // Only IOException becomes null; any other exception from get() reaches the caller.
            null
        }
    }

    @Throws(IllegalStateException::class)
    override fun loadImageBitmap(url: String?, targetWidth: Int, targetHeight: Int): Bitmap? {
        check(Looper.myLooper() != Looper.getMainLooper(), {"The method loadImageBitmap(url) is a synchronous one, and it shouldn't be called on the main thread"})

        return try {
            val requestCreator = picasso.formatUrl(url)
            // A zero in either dimension skips resizing: 300x0 returns the bitmap at source size.
            if (targetWidth != 0 && targetHeight != 0) {
                requestCreator.resize(targetWidth, targetHeight).centerCrop()
            }
            requestCreator.get()
        } catch (e: IOException) {
            null
        }
    }

    /**
     * Fire-and-forget: each URL gets its own fetch on the io scheduler, no subscription is kept,
     * and errors are not reported.
     */
    override fun prefetch(urls: List<String>) {
        urls.forEach { url ->
            Completable.fromAction {
                picasso.formatUrl(url).fetch()
            }.subscribeOn(Schedulers.io()).subscribe()
        }
    }

    override fun prefetchImages(urls: List<String>): Observable<Int> {
        val observables: MutableList<Observable<Int>> = mutableListOf()
        // Observable.create is lazy, so no fetch starts until the returned Observable is
        // subscribed.
        urls.forEach { url ->
            val observable = Observable.create<Int> { subscriber ->
                picasso.formatUrl(url).fetch(object : Callback {
                    override fun onSuccess() {
                        // Each success emits exactly one 1, so a subscriber can count finished
                        // downloads.
                        subscriber.onNext(1)
                        subscriber.onCompleted()
                    }
                    override fun onError(e: Exception) {
                        subscriber.onError(e)
                    }
                })
            }
            observables.add(observable)

        }
        // mergeDelayError holds errors until every fetch ends: with three URLs and one failure,
        // two 1s arrive, then onError. An empty list completes at once.
        return Observable.mergeDelayError(observables)
    }

    override fun cancel(imageView: ImageView) {
        // This cancels only requests bound to this ImageView; Target-based loads for the same view
        // are untouched.
        picasso.cancelRequest(imageView)
    }

    companion object {
        /**
         * Zoom limits passed to ImageViewTouch each time a bitmap is set in
         * loadAndCancelUnfinishedRequest.
         */
        private const val MIN_ZOOM = 1.0f
        private const val MAX_ZOOM = 3.5f
    }
}
