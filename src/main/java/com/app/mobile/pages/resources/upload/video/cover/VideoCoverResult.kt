/*
 * Result of cover picking; Success carries the cover URI and, for video frames, its frame time.
 */
package com.app.mobile.pages.resources.upload.video.cover

/**
 * 封面选取结果
 */
sealed interface VideoCoverResult {
    data class Success(
        val uri: String,
        val frameTimeMs: Long? = null,
        val fileSize: Long? = null,
        val format: String? = null,
    ) : VideoCoverResult

    data class Failure(val failureReason: String) : VideoCoverResult
}
