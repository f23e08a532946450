/*
 * Adapts PxImageLoader to the UnicornImageLoader interface. loadImage fetches the bitmap
 * synchronously on a new background thread, then posts the result to the main looper, so the
 * listener is called on the UI thread.
 */
package com.velsavik.core.imageloader

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper

import com.velsavik.sdk.utils.ExceptionHandler
import com.qiyukf.unicorn.api.ImageLoaderListener
import com.qiyukf.unicorn.api.UnicornImageLoader

class PxUnicornImageLoader : UnicornImageLoader {

    override fun loadImage(uri: String, width: Int, height: Int, listener: ImageLoaderListener) {
        try {
            Thread(Runnable {
                //同步方法获取图片Bitmap，也可以用Glide
                val bitmap = PxImageLoader.sharedInstance.loadImageBitmap(uri, width, height)
                Handler(Looper.getMainLooper()).post {
                    if (bitmap == null) {
                        listener.onLoadFailed(null)
                    } else {
                        listener.onLoadComplete(bitmap)
                    }
                }
            }).start()
        } catch (e: Exception) {
            // Only failures in creating or starting the thread reach this handler; exceptions
            // inside the runnable are not caught here.
            ExceptionHandler.logException(e)
        }
    }

    override fun loadImageSync(uri: String, width: Int, height: Int): Void? {

        return null
    }
}
