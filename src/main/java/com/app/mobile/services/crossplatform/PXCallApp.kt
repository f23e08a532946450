package com.app.mobile.services.crossplatform

import com.app.mobile.services.tracker.PXTracker

/**
 * Unknown actions give null, and block and unblock share one element id.
 */
private fun String.toTrackingElementId(): PXTracker.ElementId? = when (this) {
    "collect" -> PXTracker.ElementId.COLLECT_BUTTON
    "comment" -> PXTracker.ElementId.COMMENT_BUTTON
    "share" -> PXTracker.ElementId.SHARE_BUTTON
    "download" -> PXTracker.ElementId.DOWNLOAD_BUTTON
    "block", "unblock" -> PXTracker.ElementId.BLOCK_BUTTON
    "report" -> PXTracker.ElementId.REPORT_BUTTON
    "repost" -> PXTracker.ElementId.REPOST_BUTTON
    else -> null
}
