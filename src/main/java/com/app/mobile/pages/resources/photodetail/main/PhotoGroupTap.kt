package com.app.mobile.pages.resources.photodetail.main

import androidx.compose.foundation.lazy.LazyListItemInfo

/**
 * Decides what a confirmed single tap in the post body does: toggles the status in full screen,
 * opens a preview when a photo is hit and no mask is shown, otherwise nothing.
 */
internal fun groupPhotoSingleTap(
    isFullScreen: Boolean,
    hitIndex: Int?,
    isMaskShown: Boolean,
): GroupPhotoSingleTap = when {
    // Checked first: in full screen a tap only toggles the status, whatever it hits and whether a
    // mask is shown.
    isFullScreen -> GroupPhotoSingleTap.TOGGLE_STATUS
    hitIndex != null && !isMaskShown -> GroupPhotoSingleTap.PREVIEW
    else -> GroupPhotoSingleTap.NONE
}

/**
 * Hit-tests post photos by a tap’s **main-axis** Y coordinate: returns the index of the first
 * item in [visibleItems] whose offset/size span contains [y], or null if none does.
 */
internal fun groupPhotoIndexAt(y: Float, visibleItems: List<LazyListItemInfo>): Int? {
    for (info in visibleItems) {
        // Half-open span: offset 100 and size 50 cover 100 up to but not 150, so a Y on a shared
        // edge belongs to the next item.
        if (y >= info.offset && y < info.offset + info.size) return info.index
    }
    return null
}

/**
 * A double-tap in the post body counts as a like only when it lands on one of the post photos
 * and no mask is currently shown.
 */
internal fun groupPhotoDoubleTapLikes(hitIndex: Int?, isMaskShown: Boolean): Boolean =
    hitIndex != null && !isMaskShown
