/*
 * Models a transcode outcome: a JPEG file with its pixel size, or a failure with a reason.
 */
package com.app.mobile.common.upload.transcode

import java.io.File

sealed interface TranscodeResult {
    /**
     * @param file transcoded JPEG file.
     */
    data class Success(val file: File, val width: Int, val height: Int) : TranscodeResult
    /**
     * UploadSourcePreparer.prepare turns any non-Success result into null, so reason and cause go
     * unused there.
     */
    data class Failed(val reason: String, val cause: Throwable? = null) : TranscodeResult
}
