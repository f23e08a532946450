/*
 * Turns per-URI upload callbacks into updates of the matching scanning media item (progress,
 * failure reason, tracker events) and then notifies the view model. URIs missing from the map are
 * ignored, and success or failure for items no longer in the view model's media list are dropped.
 */
package com.app.mobile.pages.resources.upload.scan

import android.net.Uri
import com.app.mobile.common.upload.UploadCallback
import com.app.mobile.services.tracker.PXTracker

internal class ScanningUploadCallback(
    private val uriUploadMap: Map<Uri, ScanningMedia.UriScanningMedia>,
    private val viewModel: ScanningViewModel,
) : UploadCallback {
    override fun onSuccess(uri: Uri) {
        val media = uriUploadMap[uri] ?: return
        // A late callback for a removed item neither tracks it nor changes it.
        if (!viewModel.mediaList.contains(media)) return

        media.progressState.floatValue = 1f
        // Clamping before toInt keeps a very long elapsed time from wrapping to a negative value.
        val durationMs = (System.currentTimeMillis() - media.trackerUploadStartedAt)
            .coerceAtMost(Int.MAX_VALUE.toLong())
            .toInt()
        val mediaId = media.mediaId
        if (mediaId != null) PXTracker.addUploadCompleteEvent(
            uploadID = media.trackerUploadID,
            uploadType = viewModel.trackerUploadType,
            contentID = mediaId,
            uploadDurationMS = durationMs,
            batchID = viewModel.trackerBatchID,
        )
        viewModel.updateSuccess(listOf(media))
    }

    override fun onFailure(uri: Uri, error: String) {
        val media = uriUploadMap[uri] ?: return
        if (!viewModel.mediaList.contains(media)) return
        media.failReasonState.value = UploadFailureReason.UPLOAD_FAILED
        viewModel.updateFailed(listOf(media))
    }

    override fun onProgress(uri: Uri, currentSize: Long, totalSize: Long) {
        val media = uriUploadMap[uri] ?: return
        // A zero total gives a fraction of 0 instead of dividing by zero.
        val fraction = if (totalSize == 0L) 0f else currentSize.toFloat() / totalSize
        // Upload progress maps to the 0.2..1.0 range of the item's progress.
        val next = (0.2f + 0.8f * fraction).coerceIn(0f, 1f)
        // Progress only moves forward: a fraction of 0.5 gives 0.6, and a later smaller value is
        // ignored.
        if (media.progressState.floatValue < next) media.progressState.floatValue = next

        // Rounds down to a multiple of ten, so a fraction of 0.37 gives 37 and then 30.
        val pct = (fraction * 100).toInt() / 10 * 10
        val mediaId = media.mediaId
        // Each ten-percent step from 10 upward is reported at most once per item.
        if (pct >= 10 && pct > media.trackerLastProgressPct && mediaId != null) {
            media.trackerLastProgressPct = pct
            PXTracker.addUploadProgressEvent(
                uploadID = media.trackerUploadID,
                uploadType = viewModel.trackerUploadType,
                contentID = mediaId,
                progressPct = pct,
                uploadedBytes = currentSize.coerceAtMost(Int.MAX_VALUE.toLong()).toInt(),
                batchID = viewModel.trackerBatchID,
            )
        }

        viewModel.updateTotalProgress()
    }
}
