/*
 * Bridges an upload callback to a suspended coroutine, resuming it with true on success and false
 * on failure. Progress reports are ignored.
 */
package com.app.mobile.pages.resources.upload.video

import android.net.Uri

import com.app.mobile.common.upload.UploadCallback

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

class VideoUploadViewModelUploadCoverCallback(
    private val cont: CancellableContinuation<Boolean>,
) : UploadCallback {
    override fun onSuccess(uri: Uri) {
        // isActive is false once the continuation is resumed or cancelled, so a repeated callback
        // cannot resume it twice.
        if (cont.isActive) cont.resume(true)
    }

    override fun onFailure(uri: Uri, error: String) {
        if (cont.isActive) cont.resume(false)
    }

    override fun onProgress(uri: Uri, currentSize: Long, totalSize: Long) {}
}
