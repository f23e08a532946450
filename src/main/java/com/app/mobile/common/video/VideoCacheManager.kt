package com.app.mobile.common.video

import android.content.Context
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import java.io.File

/**
 * A single, app-wide [SimpleCache] for video data.
 *
 * The LRU evictor caps the disk usage of the cache.
 */
object VideoCacheManager {
    /** 256 MiB of cached video bytes. */
    private const val MAX_BYTES = 256L * 1024 * 1024
    private const val DIR_NAME = "video-cache"

    @Volatile
    private var cache: SimpleCache? = null

    fun get(context: Context): SimpleCache {
        // The second null check inside the lock stops two threads from each building a SimpleCache
        // on the same folder.
        return cache ?: synchronized(this) {
            cache ?: SimpleCache(
                File(context.applicationContext.cacheDir, DIR_NAME),
                LeastRecentlyUsedCacheEvictor(MAX_BYTES),
                StandaloneDatabaseProvider(context.applicationContext)
            ).also { cache = it }
        }
    }
}
