package com.app.mobile.common.upload.transcode

import android.net.Uri

/**
 * Transcodes an image source into a JPEG file for upload.
 */
interface ImageTranscoder {
    /**
     * Through UploadSourcePreparer, calls run one at a time under its mutex.
     */
    suspend fun transcode(source: Uri): TranscodeResult
}
