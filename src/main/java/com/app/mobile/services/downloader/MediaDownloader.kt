/*
 * Downloads a URL into a uniquely named file under cacheDir, retrying failures whose
 * MediaSaveError is retryable. download loops over performOnce, which derives a per-call client
 * from the shared base client using the caller's connect and read timeouts. performOnce maps HTTP
 * and I/O failures into MediaSaveException and streams the body in 64 KiB chunks while reporting
 * progress. A partial file is deleted when streaming fails, and on success the finished file is
 * returned.
 */
package com.app.mobile.services.downloader

import com.tordenix.rum.android.sdk.track.TrackInstrument
import java.io.File
import java.io.FileOutputStream
import java.net.SocketTimeoutException
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class MediaDownloader(private val cacheDir: File) {
    /**
     * Base client with no overall call timeout; performOnce derives its per-call clients from it,
     * so only the connect and read limits apply.
     */
    private val client: OkHttpClient = TrackInstrument.trackOkHttpBuilder(
        OkHttpClient.Builder()
            .callTimeout(0, TimeUnit.SECONDS)
    )

    suspend fun download(
        url: String,
        headers: Map<String, String>?,
        autoRetry: Int,
        timeoutSeconds: Long,
        progress: (Long, Long?) -> Unit,
    ): File {
        // attempt counts retries, so performOnce runs at most autoRetry + 1 times; for example,
        // autoRetry = 2 allows three tries before the last error is thrown, and a non-retryable
        // error is thrown at once.
        var attempt = 0
        while (true) {
            try {
                return performOnce(url, headers, timeoutSeconds, progress)
            } catch (e: MediaSaveException) {
                // Retry retryable errors up to autoRetry times, one second apart
                if (e.error.isRetryable && attempt < autoRetry) {
                    attempt++
                    delay(1000)
                    continue
                }
                throw e
            }
        }
    }

    private suspend fun performOnce(
        url: String,
        headers: Map<String, String>?,
        timeoutSeconds: Long,
        progress: (Long, Long?) -> Unit,
    ): File {
        val req = Request.Builder().url(url).apply {
            headers?.forEach { (k, v) -> addHeader(k, v) }
        }.build()

        val callClient = TrackInstrument.trackOkHttpBuilder(
            client.newBuilder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
        )

        // A socket timeout becomes DownloadTimeout, and any other request failure becomes
        // DownloadFailed with no status code; both are retryable.
        val resp: Response = try {
            callClient.newCall(req).execute()
        } catch (e: SocketTimeoutException) {
            throw MediaSaveException(MediaSaveError.DownloadTimeout)
        } catch (e: Exception) {
            throw MediaSaveException(MediaSaveError.DownloadFailed(null, e))
        }

        resp.use {
            when (it.code) {
                // These codes keep their status so isRetryable rejects them; any other
                // unsuccessful code, such as 500, reaches the check below as a retryable
                // DownloadFailed.
                401, 403 -> throw MediaSaveException(MediaSaveError.DownloadFailed(it.code, null))
                404 -> throw MediaSaveException(MediaSaveError.DownloadFailed(it.code, null))
            }
            if (!it.isSuccessful) {
                throw MediaSaveException(MediaSaveError.DownloadFailed(it.code, null))
            }
            val body = it.body ?: throw MediaSaveException(MediaSaveError.DownloadFailed(null, null))
            // contentLength is -1 when the length is unknown; that value and 0 both become null,
            // so progress receives (written, null).
            val total = body.contentLength().takeIf { n -> n > 0 }
            val out = File(cacheDir, "mds_" + UUID.randomUUID())
            var written = 0L
            try {
                body.byteStream().use { input ->
                    FileOutputStream(out).use { output ->
                        val buf = ByteArray(64 * 1024)
                        while (true) {
                            // Cancellation is checked before each read, so a cancelled coroutine
                            // stops within one chunk.
                            coroutineContext.ensureActive()
                            val n = input.read(buf)
                            if (n == -1) break
                            output.write(buf, 0, n)
                            written += n
                            progress(written, total)
                        }
                    }
                }
                return out
            } catch (e: CancellationException) {
                // The partial file is removed, and the non-retryable Cancelled error ends
                // download's retry loop.
                out.delete(); throw MediaSaveException(MediaSaveError.Cancelled)
            } catch (e: Exception) {
                out.delete(); throw MediaSaveException(MediaSaveError.DownloadFailed(null, e))
            }
        }
    }

}
