package com.app.mobile.common.upload.transcode

import android.net.Uri

import com.app.mobile.App

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Prepares one acquired source for the upload engine: passes formats that need no transcode
 * through and transcodes the rest via [transcoder]. Transcodes run one at a time under [queue],
 * which by default is a mutex shared by all instances.
 */
class UploadSourcePreparer(
    private val transcoder: ImageTranscoder,
    private val queue: Mutex = TRANSCODE_QUEUE,
) {
    /** Returns the prepared source, or null when a needed transcode failed. */
    suspend fun prepare(source: Uri, format: ImageFormat, name: String): PreparedSource? {
        // Pass-through keeps the original uri and name; no file is made and the dimensions stay 0.
        if (!format.needsTranscode) return PreparedSource(uri = source, name = name)
        // Only the transcode holds the lock, so pass-through sources never wait behind a
        // transcode.
        val result = queue.withLock { transcoder.transcode(source) }
        // The failure reason and cause are dropped here; the caller sees only null.
        if (result !is TranscodeResult.Success) return null
        return PreparedSource(
            uri = Uri.fromFile(result.file),
            name = toJpegFileName(name),
            transcodedFile = result.file,
            width = result.width,
            height = result.height,
        )
    }

    companion object {
        /**
         * One mutex for all default instances, so transcodes from separate preparers still run one
         * at a time.
         */
        private val TRANSCODE_QUEUE = Mutex()

        /** Production preparer backed by the real transcoder. */
        fun default(): UploadSourcePreparer =
            UploadSourcePreparer(AndroidImageTranscoder(App.instance))
    }
}
