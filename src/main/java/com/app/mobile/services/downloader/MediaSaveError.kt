/*
 * Lists the kinds of failure for saving media, each marked as retryable or not through
 * isRetryable, which download checks before it tries again.
 */
package com.app.mobile.services.downloader

sealed class MediaSaveError {
    data class PermissionDenied(val canPromptSystemDialog: Boolean) : MediaSaveError()
    object PermissionRestricted : MediaSaveError()
    object DiskFull : MediaSaveError()
    object DownloadTimeout : MediaSaveError()
    data class DownloadFailed(val statusCode: Int?, val cause: Throwable?) : MediaSaveError()
    data class WriteFailed(val cause: Throwable?) : MediaSaveError()
    object InvalidSource : MediaSaveError()
    object Cancelled : MediaSaveError()
    object QueueOverflow : MediaSaveError()

    val isRetryable: Boolean
        get() = when (this) {
            is DownloadTimeout, is DownloadFailed -> {
                // Only DownloadFailed with status 401, 403 or 404 is final; a null status from a
                // network exception, or a 500, stays retryable.
                if (this is DownloadFailed) statusCode !in listOf(404, 401, 403) else true
            }
            is WriteFailed, DiskFull, QueueOverflow -> true
            is PermissionDenied, PermissionRestricted, Cancelled, InvalidSource -> false
        }
}
