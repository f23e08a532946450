/*
 * State of an upload: in progress, finished, or failed with a reason.
 */
package com.app.mobile.pages.resources.upload.video

import com.app.mobile.pages.resources.upload.scan.UploadFailureReason

sealed class UploadStatus {
    object Uploading : UploadStatus()

    object Success : UploadStatus()

    data class Failed(val reason: UploadFailureReason) : UploadStatus()
}
