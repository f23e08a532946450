package com.app.mobile.pages.resources.photodetail.main

import androidx.compose.foundation.pager.PagerState

import com.app.mobile.pages.resources.photodetail.PhotoDetailViewModel
import com.app.mobile.services.models.Resource

import kotlin.jvm.internal.Ref

/**
 * Reacts to changes of the (page, key) pair shown by the pager.
 *
 * When the page index stays the same but the resource key under it changes (the list
 * was re-indexed), it looks up the previously shown resource's new index and scrolls
 * the pager there. Otherwise it publishes the resource on the current page as the
 * current photo.
 */
internal class PageKeyChangeHandler(
    private val lastPage: Ref.ObjectRef<Int?>,
    private val currentResourceKey: Ref.ObjectRef<Any?>,
    private val count: () -> Int,
    private val pagerState: PagerState,
    private val resourceProvider: (Int) -> Resource?,
    private val viewModel: PhotoDetailViewModel,
    private val onCurrentResourceChanged: (Resource) -> Unit,
    private val key: (Int) -> Any?
) {
    suspend operator fun invoke(pair: Pair<Int, Any?>) {
        val (page, resourceKey) = pair
        // A null key is ignored without updating the stored page or key, so the next non-null pair
        // is compared against the last accepted one.
        if (resourceKey == null) return

        // Same page but a different key means the list was re-indexed under the pager, so the
        // pager should follow the previously shown resource.
        if (lastPage.element != null &&
            lastPage.element == page &&
            currentResourceKey.element != null &&
            currentResourceKey.element != resourceKey
        ) {
            val totalItems = count()
            // Linear scan over all items. The first index whose key matches wins.
            val newIndex = (0 until totalItems).firstOrNull { i ->
                resourceKeyAt(key, resourceProvider, i) == currentResourceKey.element
            }
            // If the old resource is gone or already on this page, it falls through and publishes
            // whatever is now on the page.
            if (newIndex != null && newIndex != page) {
                pagerState.scrollToPage(newIndex)
                // State is left unchanged here. The scroll produces a new (page, key) pair, which
                // then publishes and records it.
                return
            }
        }

        val resource = resourceProvider(page) ?: return
        viewModel.updateCurrentPhoto(viewModel.getItem(resource))
        // The first call only records state and publishes the photo, without invoking the change
        // callback.
        if (lastPage.element != null) {
            onCurrentResourceChanged(resource)
        }

        lastPage.element = page
        currentResourceKey.element = resourceKey
    }
}
