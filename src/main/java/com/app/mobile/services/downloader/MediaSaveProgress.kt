/*
 * Models the stages a media save can report, from queued or downloading to finished, where a queue
 * position or byte total may be null.
 */
package com.app.mobile.services.downloader

sealed class MediaSaveProgress {
    object Saving : MediaSaveProgress()
    data class Queued(val position: Int?) : MediaSaveProgress()
    data class Downloading(val bytesReceived: Long, val totalBytes: Long?) : MediaSaveProgress()
    data class Succeeded(val assetId: String?) : MediaSaveProgress()
    data class Failed(val error: MediaSaveError) : MediaSaveProgress()
}
