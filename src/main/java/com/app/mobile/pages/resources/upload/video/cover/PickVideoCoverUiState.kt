package com.app.mobile.pages.resources.upload.video.cover

import android.net.Uri

/** ViewModel 持有的 UI 状态。 */
data class PickVideoCoverUiState(
    val durationMs: Long = 0L,
    val videoAspect: Float = 0f,
    val timeline: List<TimelineThumb> = emptyList(),
    val albumUri: Uri? = null,
    val source: CoverSource = CoverSource.Frame(0L),
    val confirming: Boolean = false,
    val confirmResult: ConfirmResult? = null,
)
