package com.app.mobile.pages.resources.photodetail.main

import com.app.mobile.pages.resources.photodetail.ResourceItem
import com.app.mobile.services.operations.ResourceInReviewRule

/**
 * The in-review entry of a roulette action: the same as its footer control (like or unlike,
 * collect, comment input); the slideshow only shows the resource.
 */
internal fun rouletteEntry(item: ResourceItem?, action: RouletteAction): ResourceInReviewRule.Entry =
    when (action) {
        RouletteAction.LIKE ->
            if (item?.isLiking() == true) ResourceInReviewRule.Entry.FOOTER_UNLIKE
            else ResourceInReviewRule.Entry.FOOTER_LIKE
        RouletteAction.COLLECT -> ResourceInReviewRule.Entry.FOOTER_COLLECT
        RouletteAction.COMMENT -> ResourceInReviewRule.Entry.FOOTER_COMMENT_INPUT
        RouletteAction.SLIDE_SHOW -> ResourceInReviewRule.Entry.SLIDE_SHOW
    }

/**
 * A resource in review counts as such in the detail, except in a gallery's detail, which ignores
 * the review state (see PhotoDetailViewModel.refreshAfterInReviewRejected).
 */
internal fun treatedAsInReview(item: ResourceItem?, isGalleryDetail: Boolean): Boolean =
    !isGalleryDetail && item?.isInReview == true
