package com.velsavik.core.imageloader

import android.content.Context
import com.squareup.picasso.Downloader
import java.io.File
import java.io.IOException
import kotlin.math.roundToLong
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 *   Implementation of a [com.squareup.picasso.Downloader]
 *   backed by an OkHttp client with a regular disk cache.
 */
class PicassoDownloader : Downloader {

    private val httpClientWithRegularCache: OkHttpClient

    constructor(regularCache: Cache, okHttpClientBuilder: OkHttpClient.Builder) {
        // OkHttpClient.Builder.cache mutates the builder. The caller's builder keeps this cache
        // after the call.
        this.httpClientWithRegularCache = okHttpClientBuilder
            .cache(regularCache)
            .build()
    }

    constructor(clientBuilder: OkHttpClient.Builder, context: Context) : this(
        Cache(
            createDefaultCacheDir(
                context,
                PICASSO_CACHE
            ),
            PICASSO_DISK_CACHE_SIZE
        ),
        clientBuilder
    )

    @Throws(IOException::class)
    override fun load(request: Request): Response {
        return httpClientWithRegularCache.newCall(request).execute()
    }

    override fun shutdown() {
        // The client was built with a cache, but cache() is typed nullable, hence the null check
        // in closeCache.
        closeCache(httpClientWithRegularCache.cache)
    }

    companion object {
        private val PICASSO_CACHE = "picasso-cache"
        /**
         * The disk cache size in bytes is a quarter of the max heap. For example, a 256 MB heap
         * gives a 64 MB cache.
         */
        private val PICASSO_DISK_CACHE_SIZE = (Runtime.getRuntime().maxMemory() / 4).toDouble().roundToLong()
        /**
         * Creates the directory for storing the images in disk
         *
         * @param context used to get the disk
         * @param cacheFileName the name of the folder that will store the images
         * @return the cache directory
         */
        private fun createDefaultCacheDir(context: Context, cacheFileName: String): File {
            // The folder is under the app's cache directory, so the system may clear it.
            val cache = File(context.applicationContext.cacheDir, cacheFileName)
            if (!cache.exists()) {
                cache.mkdirs()
            }
            return cache
        }
    }

    /**
     * Closes the cache connection to the disk.
     * @param cache a cache to close
     */
    private fun closeCache(cache: Cache?) {
        if (cache != null) {
            try {
                // Close failures are swallowed, so shutdown never throws IOException.
                cache.close()
            } catch (ignored: IOException) {
            }

        }
    }

}
