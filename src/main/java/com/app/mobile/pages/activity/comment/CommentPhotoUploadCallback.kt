/*
 * Upload events arrive keyed by URI and are looked up in the map given at construction; URIs not
 * in the map are ignored. Each success or failure updates that photo's Compose state.
 */
package com.app.mobile.pages.activity.comment

import android.net.Uri
import com.app.mobile.common.upload.UploadCallback
import com.app.mobile.pages.resources.upload.scan.UploadFailureReason

/**
 * Bridges [UploadCallback] progress / result events into the [CommentPhoto] upload state.
 */
internal class CommentPhotoUploadCallback(private val uriUploadMap: Map<Uri, CommentPhoto>) : UploadCallback {
  override fun onSuccess(uri: Uri) {
    val p = uriUploadMap[uri] ?: return
    p.isSuccess = true
  }

  override fun onFailure(uri: Uri, error: String) {
    uriUploadMap[uri]?.apply {
      isSuccess = false
      failReason = UploadFailureReason.UPLOAD_FAILED
    }
  }

  override fun onProgress(uri: Uri, currentSize: Long, totalSize: Long) {
    uriUploadMap[uri]?.run {
      // Example: 300 of 1200 bytes gives 0.25; the value is clamped to 0..1, and later events with
      // a smaller fraction are ignored.
      val p = (currentSize.toFloat() / totalSize).coerceIn(0f, 1f)
      // Progress only moves forward.
      if (progress < p) {
        progress = p
      }
    }
  }
}
