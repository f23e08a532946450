package com.app.mobile.common.upload.transcode

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorSpace
import android.graphics.ImageDecoder
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/**
 * Converts a source image [Uri] to a JPEG [File] under
 * `cacheDir/image-transcode/`, carrying EXIF metadata over.
 *
 * Decoding:
 * - API 28+: [ImageDecoder]. Decode failures land in
 *   [TranscodeResult.Failed].
 * - Below API 28: [BitmapFactory].
 *
 * Color: decoded pixels are normalized to an opaque `ARGB_8888` bitmap
 * tagged with the sRGB color space. Gain-map (HDR) data and the color
 * profile itself are NOT preserved.
 *
 * EXIF: every tag in [COPIED_EXIF_TAGS] is copied from the source, read
 * through a file descriptor, or through a stream when no descriptor is
 * available. Orientation is forced to "1" and dimensions are rewritten
 * to the decoded size. GPS tags are copied verbatim.
 *
 * Cleanup contract: the `.part` intermediate is always deleted, and the
 * `.jpg` output is deleted on any failure (including cancellation at any
 * checkpoint). On success the output is left in place.
 */
class AndroidImageTranscoder(
    private val context: Context,
) : ImageTranscoder {

    /**
     * The AtomicReference lets the caller see the published `.jpg` even when cancellation arrives
     * after transcodeBlocking has returned its result.
     */
    override suspend fun transcode(source: Uri): TranscodeResult {
        // Cancellation can still surface after transcodeBlocking published
        // its output; in that case the output is deleted here.
        val produced = AtomicReference<File?>()
        return try {
            withContext(Dispatchers.IO) { transcodeBlocking(source, produced) }
        } catch (e: CancellationException) {
            // getAndSet(null) takes the file at most once, so the delete runs a single time.
            produced.getAndSet(null)?.delete()
            throw e
        }
    }

    private suspend fun transcodeBlocking(
        source: Uri,
        produced: AtomicReference<File?>,
    ): TranscodeResult {
        val dir = outputDir(context)
        // A random stem keeps concurrent transcodes in the shared directory apart and pairs each
        // `.part` with its `.jpg`.
        val stem = UUID.randomUUID().toString()
        val part = File(dir, "$stem.part")
        val jpg = File(dir, "$stem.jpg")
        var success = false
        try {
            // isDirectory is checked first because mkdirs returns false when the directory already
            // exists.
            if (!dir.isDirectory && !dir.mkdirs()) {
                return TranscodeResult.Failed("mkdirs")
            }

            // Only the BitmapFactory path returns null. ImageDecoder throws, and that lands in the
            // Exception catch below.
            val decoded = decode(source) ?: return TranscodeResult.Failed("decode")
            coroutineContext.ensureActive()
            val opaque = opaqueSrgbBitmap(decoded)
            val width = opaque.width
            val height = opaque.height
            // The opaque bitmap is recycled on every exit, including encode failure and
            // cancellation.
            try {
                coroutineContext.ensureActive()
                val compressed = FileOutputStream(part).use {
                    opaque.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it)
                }
                if (!compressed) return TranscodeResult.Failed("encode")
            } finally {
                opaque.recycle()
            }

            // EXIF is written into `.part` before the rename, so a metadata failure never leaves a
            // `.jpg` behind.
            coroutineContext.ensureActive()
            // Any failure here fails the whole transcode.
            writeExif(source, part, width, height)

            coroutineContext.ensureActive()
            // Encoding goes to `.part` and is renamed within the same directory, so a `.jpg` name
            // never points at a partly written file.
            if (!part.renameTo(jpg)) return TranscodeResult.Failed("rename")
            // Published before `success` is set, so a cancellation from here
            // on is cleaned up by the caller.
            produced.set(jpg)
            success = true
            return TranscodeResult.Success(jpg, width, height)
        } catch (cancel: CancellationException) {
            // java.util.concurrent.CancellationException is an Exception subclass. This catch must
            // stay above the generic one, or cancellation would turn into Failed.
            throw cancel // the finally below cleans the outputs
        } catch (oom: OutOfMemoryError) {
            Log.w(TAG, "transcode out of memory: $source")
            return TranscodeResult.Failed("out_of_memory", oom)
        } catch (e: Exception) {
            // Undecodable source (corrupt, unsupported codec, no matching
            // decoder) or an I/O failure.
            Log.w(TAG, "transcode failed: $source", e)
            // The reason is the bare class name, for example "IOException".
            return TranscodeResult.Failed(e::class.java.simpleName, e)
        } finally {
            // `.part` is always intermediate; the `.jpg` is deleted on
            // any non-success exit (including cancellation).
            part.delete()
            if (!success) jpg.delete()
        }
    }

    private fun decode(source: Uri): Bitmap? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            decodeWithImageDecoder(source)
        } else {
            decodeWithBitmapFactory(source)
        }
    }

    @RequiresApi(Build.VERSION_CODES.P)
    private fun decodeWithImageDecoder(source: Uri): Bitmap {
        val imageSource = ImageDecoder.createSource(context.contentResolver, source)
        return ImageDecoder.decodeBitmap(imageSource) { decoder, _, _ ->
            decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE // readable pixels
            // A software, mutable bitmap meets opaqueSrgbBitmap's reuse test, so the image is not
            // copied a second time.
            decoder.isMutableRequired = true // eligible for Canvas
            decoder.setTargetColorSpace(ColorSpace.get(ColorSpace.Named.SRGB))
        }
    }

    @Suppress("DEPRECATION")
    private fun decodeWithBitmapFactory(source: Uri): Bitmap? {
        val opts = BitmapFactory.Options().apply {
            inMutable = true
            inPreferredConfig = Bitmap.Config.ARGB_8888
            inPreferredColorSpace = ColorSpace.get(ColorSpace.Named.SRGB)
        }
        val stream = context.contentResolver.openInputStream(source) ?: return null
        // decodeStream returns null on undecodable data, which the caller reports as "decode".
        return stream.use { BitmapFactory.decodeStream(it, null, opts) }
    }

    /**
     * Returns an opaque ARGB_8888 bitmap in the sRGB color space. [decoded]
     * is reused when it already fits; otherwise it is redrawn onto a new
     * bitmap and recycled.
     */
    private fun opaqueSrgbBitmap(decoded: Bitmap): Bitmap {
        val srgb = ColorSpace.get(ColorSpace.Named.SRGB)
        // Canvas needs a mutable bitmap. Any other config, color space or immutability forces a
        // copy.
        val reusable = decoded.config == Bitmap.Config.ARGB_8888 &&
            decoded.colorSpace == srgb &&
            decoded.isMutable
        if (reusable) {
            if (decoded.hasAlpha()) {
                // JPEG has no alpha: composite over white.
                Canvas(decoded).drawColor(Color.WHITE, PorterDuff.Mode.DST_OVER)
                decoded.setHasAlpha(false)
            }
            return decoded
        }
        try {
            // hasAlpha = false: the JPEG output is opaque.
            val out = Bitmap.createBitmap(
                decoded.width,
                decoded.height,
                Bitmap.Config.ARGB_8888,
                false,
                srgb,
            )
            // White backdrop: transparent-source pixels must not encode
            // as black.
            val canvas = Canvas(out)
            canvas.drawColor(Color.WHITE)
            canvas.drawBitmap(decoded, 0f, 0f, null)
            return out
        } finally {
            // In the reuse path decoded is returned instead, and the caller recycles it.
            decoded.recycle()
        }
    }

    private fun writeExif(source: Uri, target: File, width: Int, height: Int) {
        // This reads the JPEG just encoded. saveAttributes rewrites that same file.
        val exif = ExifInterface(target)
        // Source values are applied first, so the overrides below always win.
        for ((tag, value) in readSourceExif(source)) {
            exif.setAttribute(tag, value)
        }
        // Orientation is reset to normal; the dimensions describe the
        // encoded pixels.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL.toString())
        exif.setAttribute(ExifInterface.TAG_PIXEL_X_DIMENSION, width.toString())
        exif.setAttribute(ExifInterface.TAG_PIXEL_Y_DIMENSION, height.toString())
        // This marks the file as sRGB, matching the pixels produced by opaqueSrgbBitmap.
        exif.setAttribute(ExifInterface.TAG_COLOR_SPACE, EXIF_COLOR_SPACE_SRGB)
        exif.saveAttributes()
    }

    private fun readSourceExif(source: Uri): Map<String, String> {
        return try {
            // The descriptor is tried first and the stream is the fallback. If both are null, the
            // result is an empty map and no source tags are copied.
            val exif = context.contentResolver.openFileDescriptor(source, "r")?.use { pfd ->
                ExifInterface(pfd.fileDescriptor)
            } ?: context.contentResolver.openInputStream(source)?.use { stream ->
                ExifInterface(stream)
            } ?: return emptyMap()
            // Tags missing from the source are left out rather than written as empty values.
            buildMap {
                COPIED_EXIF_TAGS.forEach { tag ->
                    exif.getAttribute(tag)?.let { put(tag, it) }
                }
            }
        } catch (e: Exception) {
            // Metadata is best-effort: a source we cannot read EXIF from
            // still gets transcoded (just without carry-over).
            Log.w(TAG, "read source exif failed: $source", e)
            emptyMap()
        }
    }

    companion object {
        private const val TAG = "ImageTranscoder"
        private const val OUTPUT_DIR_NAME = "image-transcode"
        /**
         * Bitmap.compress accepts 0–100, so this is the maximum quality.
         */
        const val JPEG_QUALITY = 100
        private const val EXIF_COLOR_SPACE_SRGB = "1"

        /**
         * This only builds the path. transcodeBlocking creates the directory on demand.
         */
        fun outputDir(context: Context): File = java.io.File(context.cacheDir, OUTPUT_DIR_NAME)

        /** Tags carried over from the source: camera and lens, capture
         * settings, capture time, and the GPS position, altitude,
         * timestamps and bearing. */
        private val COPIED_EXIF_TAGS = listOf(
            // Camera/lens
            ExifInterface.TAG_MAKE,
            ExifInterface.TAG_MODEL,
            ExifInterface.TAG_LENS_MAKE,
            ExifInterface.TAG_LENS_MODEL,
            ExifInterface.TAG_LENS_SPECIFICATION,
            // Capture settings
            ExifInterface.TAG_F_NUMBER,
            ExifInterface.TAG_APERTURE_VALUE,
            ExifInterface.TAG_EXPOSURE_TIME,
            ExifInterface.TAG_SHUTTER_SPEED_VALUE,
            ExifInterface.TAG_PHOTOGRAPHIC_SENSITIVITY, // ISO
            ExifInterface.TAG_FOCAL_LENGTH,
            ExifInterface.TAG_FOCAL_LENGTH_IN_35MM_FILM,
            // Capture time
            ExifInterface.TAG_DATETIME_ORIGINAL,
            ExifInterface.TAG_DATETIME_DIGITIZED,
            ExifInterface.TAG_DATETIME,
            ExifInterface.TAG_OFFSET_TIME_ORIGINAL,
            ExifInterface.TAG_OFFSET_TIME_DIGITIZED,
            ExifInterface.TAG_OFFSET_TIME,
            ExifInterface.TAG_SUBSEC_TIME_ORIGINAL,
            // GPS — all points
            ExifInterface.TAG_GPS_LATITUDE,
            ExifInterface.TAG_GPS_LATITUDE_REF,
            ExifInterface.TAG_GPS_LONGITUDE,
            ExifInterface.TAG_GPS_LONGITUDE_REF,
            ExifInterface.TAG_GPS_ALTITUDE,
            ExifInterface.TAG_GPS_ALTITUDE_REF,
            ExifInterface.TAG_GPS_TIMESTAMP,
            ExifInterface.TAG_GPS_DATESTAMP,
            ExifInterface.TAG_GPS_IMG_DIRECTION,
            ExifInterface.TAG_GPS_IMG_DIRECTION_REF,
        )
    }
}
