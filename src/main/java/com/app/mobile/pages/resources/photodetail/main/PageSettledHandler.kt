package com.app.mobile.pages.resources.photodetail.main

import com.app.mobile.pages.resources.photodetail.PhotoDetailViewModel
import com.app.mobile.pages.resources.photodetail.resourceElementContext
import com.app.mobile.services.models.Resource
import com.app.mobile.services.tracker.PXTracker

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector

/**
 * Per-settled-page detail-page-turn tracking.
 *
 * Emissions while a scroll is in progress are ignored. A turn is only tracked when the
 * page changed after a user drag, so code-driven scrollToPage calls leave it untracked.
 * The direction is taken relative to the last settled page, and the drag flag is reset
 * once a page has settled.
 */
internal class PageSettledHandler(
    private val lastSettledPage: Ref.IntRef,
    private val hasUserDrag: Ref.BooleanRef,
    private val resourceProvider: (Int) -> Resource?,
    private val viewModel: PhotoDetailViewModel
) : FlowCollector<Pair<Int, Boolean>> {
    override suspend fun emit(value: Pair<Int, Boolean>) {
        val (i, isScrollInProgress) = value
        if (isScrollInProgress) return
        // Settling back on the same page, for example after an aborted drag, clears the flag
        // without tracking.
        if (i == lastSettledPage.element) {
            hasUserDrag.element = false
            return
        }
        if (hasUserDrag.element) {
            resourceProvider(i)?.let { resource ->
                viewModel.getItem(resource)
                    .resourceElementContext(PXTracker.ElementId.DETAIL_PAGE_TURN)
                    .let { ctx ->
                        val pageId = ctx.pageId
                        val contentId = ctx.contentId
                        val contentType = ctx.contentType
                        // If any context field is null, the turn is dropped silently.
                        if (pageId != null && contentId != null && contentType != null) {
                            PXTracker.trackDetailPageTurn(
                                pageId,
                                contentId,
                                contentType,
                                if (i > lastSettledPage.element) PXTracker.DetailPageTurnDirection.NEXT
                                else PXTracker.DetailPageTurnDirection.PREVIOUS
                            )
                        }
                    }
            }
        }
        // The page is updated even when untracked, so after a code-driven scroll the new page
        // becomes the reference.
        lastSettledPage.element = i
        hasUserDrag.element = false
    }
}
