package com.app.mobile.services.downloader

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.StatFs

import com.app.mobile.App

import java.io.File
import java.util.concurrent.CancellationException
import kotlin.math.abs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Drives a single save job through the pipeline.
 *
 *   queued → [downloading] → saving → succeeded / failed
 *
 * ### Progress callback threading
 * [onProgress] is **always invoked on the main thread**, making it safe
 * to update any View from the callback. If you are already on the main thread
 * the callback fires synchronously; otherwise it is posted via a [Handler].
 *
 * **Progress throttling**
 * [MediaSaveProgress.Downloading] events are emitted when at least 100 ms
 * have passed since the last one, or when the fraction changes by ≥ 1 %.
 *
 * @param source           Where to fetch data from.
 * @param options          Save key and album configuration.
 * @param onProgress       Called on the **main thread** for every status update.
 */
class MediaSaveTask(
    private val source: MediaSaveSource,
    internal val options: MediaSaveOptions,
    private val onProgress: (MediaSaveProgress) -> Unit,
) : MediaSaveCancellable {

    companion object {
        /** All tasks share a single IO-backed supervisor scope. */
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        /** Single main-thread [Handler] used to deliver progress callbacks. */
        private val mainHandler = Handler(Looper.getMainLooper())
    }

    private var job: Job? = null
    private var slot: MediaSaveScheduler.Slot? = null
    private val context: Context = App.instance.applicationContext
    private val downloader = MediaDownloader(context.cacheDir)
    internal val albumWriter = PhotoAlbumWriter(context)

    // Throttle state for download progress
    private var lastEmitTime: Long = 0L
    /**
     * Starting at -1.0 means the first known fraction differs by at least 1 and always emits.
     */
    private var lastFraction: Double = -1.0

    /**
     * Starts the save operation.
     *
     * While waiting for a worker slot, [MediaSaveProgress.Queued] is emitted.
     * If the scheduler rejects the task, [MediaSaveError.QueueOverflow] is emitted.
     */
    fun start() {
        slot = MediaSaveScheduler.submit(
            { position -> emit(MediaSaveProgress.Queued(position)) },
            { done -> runPipeline(done) },
        )
        // A null slot means the scheduler rejected the task, so runPipeline never runs.
        if (slot == null) emit(MediaSaveProgress.Failed(MediaSaveError.QueueOverflow))
    }

    /** Cancels the running job and the scheduler slot of this task. */
    override fun cancel() {
        job?.cancel()
        slot?.let { MediaSaveScheduler.cancel(it) }
    }

    // ── Internal pipeline ────────────────────────────────────────────────────

    private fun runPipeline(done: () -> Unit) {
        job = scope.launch {
            var tempFile: File? = null
            try {
                if (options.requiresPermissionCheck) {
                    albumWriter.checkPermission()?.let { error ->
                        finish(MediaSaveProgress.Failed(error), done)
                        return@launch
                    }
                }

                // The limit is 100 MiB (104,857,600 bytes), and the free space must be strictly
                // greater than it.
                if (!hasEnoughDisk(minBytes = 100 * 1024 * 1024L)) {
                    finish(MediaSaveProgress.Failed(MediaSaveError.DiskFull), done)
                    return@launch
                }

                val (sourceFile, isTemp) = resolveSourceFile()
                if (isTemp) tempFile = sourceFile

                emit(MediaSaveProgress.Saving)

                val assetId = withContext(Dispatchers.IO) {
                    albumWriter.write(
                        sourceFile,
                        options.mediaType,
                        options.album,
                        options.fileExtension,
                    )
                }

                finish(MediaSaveProgress.Succeeded(assetId), done)

            } catch (e: MediaSaveException) {
                finish(MediaSaveProgress.Failed(e.error), done)
            } catch (e: CancellationException) {
                // Must stay ahead of the generic Exception catch, so coroutine cancellation (the
                // same CancellationException type on the JVM) is reported as Cancelled rather than
                // WriteFailed.
                finish(MediaSaveProgress.Failed(MediaSaveError.Cancelled), done)
            } catch (e: Exception) {
                finish(MediaSaveProgress.Failed(MediaSaveError.WriteFailed(e)), done)
            } finally {
                // Only downloaded or RawData copies are deleted; a LocalFile source is never
                // touched because its isTemp flag is false.
                tempFile?.delete()
            }
        }
    }

    private suspend fun resolveSourceFile(): Pair<File, Boolean> = when (val src = source) {

        is MediaSaveSource.RemoteUrl -> {
            val file = downloader.download(
                src.url,
                src.headers,
                options.autoRetry,
                options.timeoutSeconds,
            ) { received, total ->
                emitDownloadThrottled(received, total)
            }
            Pair(file, true)
        }

        is MediaSaveSource.LocalFile ->
            Pair(
                File(src.path).takeIf { it.exists() }
                    ?: throw MediaSaveException(MediaSaveError.InvalidSource),
                false,
            )

        is MediaSaveSource.RawData -> {
            if (src.bytes.isEmpty()) throw MediaSaveException(MediaSaveError.InvalidSource)
            // The nanoTime suffix keeps concurrent tasks from sharing a cache file name.
            val tmp = File(context.cacheDir, "mds_${System.nanoTime()}.${options.resolvedFileExtension}")
            withContext(Dispatchers.IO) { tmp.writeBytes(src.bytes) }
            Pair(tmp, true)
        }
    }

    // ── Helpers ──────────────────────────────────────────────────────────────

    /** Emits the final [progress] and then reports completion to the scheduler. */
    private fun finish(progress: MediaSaveProgress, done: () -> Unit) {
        // The final status is emitted or posted before the scheduler is told the slot is free.
        emit(progress)
        done()
    }

    /**
     * Emits progress on the **main thread**.
     *
     * If the caller is already on the main thread the callback fires
     * synchronously instead of being posted through [Handler.post].
     */
    private fun emit(progress: MediaSaveProgress) {
        // On the main thread the callback runs before emit returns. Otherwise it is queued, so
        // callers on other threads must not rely on it having run.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onProgress(progress)
        } else {
            mainHandler.post { onProgress(progress) }
        }
    }

    /**
     * Emits a [MediaSaveProgress.Downloading] event only when at least 100 ms
     * have elapsed **or** the download fraction has changed by ≥ 1 % since the
     * last emission.
     */
    private fun emitDownloadThrottled(received: Long, total: Long?) {
        val now = System.currentTimeMillis()
        // With lastEmitTime at 0, the first call always counts as elapsed.
        val elapsed = now - lastEmitTime
        val timeElapsed = elapsed >= 100

        // With a null or non-positive total, only the 100 ms rule applies. Example: total 1000,
        // last fraction 0.100, received 105 gives 0.105, a change of 0.005, so it emits only if
        // 100 ms have passed.
        val shouldEmit = total?.takeIf { it > 0 }?.let { t ->
            val current = received.toDouble() / t
            val emitNow = abs(current - lastFraction) >= 0.01 || timeElapsed
            // The fraction is recorded only on emission, so small steps add up until they reach 1
            // %.
            if (emitNow) lastFraction = current
            emitNow
        } ?: timeElapsed

        if (!shouldEmit) return

        lastEmitTime = now
        emit(MediaSaveProgress.Downloading(received, total))
    }

    /** Returns true if the cache directory's available space exceeds [minBytes]. */
    private fun hasEnoughDisk(minBytes: Long): Boolean = try {
        val stat = StatFs(context.cacheDir.absolutePath)
        stat.availableBytes > minBytes
    } catch (e: Exception) {
        true // fail open — if we can't check, proceed
    }
}
