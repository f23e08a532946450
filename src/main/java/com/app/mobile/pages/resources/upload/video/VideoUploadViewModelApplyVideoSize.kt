/*
 * Derives a display size for the chosen video from its aspect ratio.
 */
package com.app.mobile.pages.resources.upload.video

import android.net.Uri

import com.app.mobile.common.video.VideoFrameExtractor

import kotlinx.coroutines.flow.update

internal suspend fun VideoUploadViewModel.applyVideoSize(uri: Uri) {
    val ratio = VideoFrameExtractor.videoAspectRatio(uri)
    // 宽高比无效（含 NaN）时不更新
    if (!(ratio > 0f)) return

    // Width is fixed at 1000, so a 16:9 ratio (about 1.78) gives a height of 562 after truncation.
    _uiState.update {
        it.copy(
            videoWidth = 1000,
            videoHeight = (1000f / ratio).toInt()
        )
    }
}
