package com.app.mobile.pages.resources.photodetail.main

import android.content.Context
import android.graphics.drawable.Drawable

import com.app.mobile.services.glide.PhotoGlideUrl
import com.app.mobile.services.models.Resource
import com.app.mobile.services.models.cover
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.delay

/**
 * Per-settled-page image prefetch via [Glide.preload].
 *
 * After a short debounce, cancels the preloads still pending from the previous page and
 * preloads the `cover.size1024` images of the next five pages in the swipe direction
 * and the two pages behind.
 */
internal class PagePrefetcher(
    private val lastPage: Ref.IntRef,
    private val pending: MutableList<Target<Drawable>>,
    private val count: () -> Int,
    private val prefetchContext: Context,
    private val resourceProvider: (Int) -> Resource?
) {
    suspend operator fun invoke(i: Int) {
        // Nothing is touched for 150 ms. If the caller is cancelled during the wait, pending
        // preloads stay as they are.
        delay(150L)

        // Staying on the same page counts as forward.
        val direction = if (i >= lastPage.element) 1 else -1
        lastPage.element = i

        pending.forEach { target ->
            Glide.with(prefetchContext).clear(target)
        }
        pending.clear()

        val total = count()
        // For example, i = 10 moving forward gives 11..15, then 9 and 8. Moving backward gives
        // 9..5, then 11 and 12.
        val deltas = (1..5).map { it * direction } +
            (1..2).map { -it * direction }
        deltas.forEach { delta ->
            val targetIndex = i + delta
            if (targetIndex < 0 || targetIndex >= total) return@forEach
            val url = resourceProvider(targetIndex)?.cover?.size1024.orEmpty()
            // Pages without a 1024 cover are skipped and add no target.
            if (url.isEmpty()) return@forEach
            val target = Glide.with(prefetchContext).load(PhotoGlideUrl(url)).preload()
            pending.add(target)
        }
    }
}
