package com.app.mobile.pages.resources.upload.scan

import android.net.Uri
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import com.app.mobile.common.upload.transcode.ImageFormat
import com.app.mobile.services.models.CreatePhotoPayload
import com.app.mobile.services.models.Photo
import java.io.File
import java.util.UUID

/**
 * Each getter switches over both subclasses exhaustively, so adding a subclass means extending
 * every when below.
 */
sealed class ScanningMedia {

    /**
     * By default this is a random UUID with the dashes stripped, 32 hex characters.
     */
    fun trackerUploadID(): String = when (this) {
        is UriScanningMedia -> this.trackerUploadID
        is IdScanningMedia -> this.trackerUploadID
    }
    /**
     * IdScanningMedia has no progress state and always reports 1f, fully done.
     */
    val progress: Float
        get() = when (this) {
            is UriScanningMedia -> progressState.floatValue
            is IdScanningMedia -> 1f
        }
    val failedReason: UploadFailureReason?
        get() = when (this) {
            is UriScanningMedia -> failReasonState.value
            is IdScanningMedia -> failReasonState.value
        }
    /**
     * Typed Any because it yields a Uri for local items and a String url for id items.
     */
    val model: Any
        get() = when (this) {
            is UriScanningMedia -> uri
            is IdScanningMedia -> url
        }
    /**
     * The payload id wins over the photo id; null until one of them is set.
     */
    val mediaId: String?
        get() = when (this) {
            is UriScanningMedia -> createPhotoPayload?.id ?: photo?.id
            is IdScanningMedia -> id
        }
    val mediaMd5: String
        get() = when (this) {
            is UriScanningMedia -> md5
            is IdScanningMedia -> md5
        }

    class IdScanningMedia(
        val id: String,
        val url: String,
        val md5: String,
        val width: Int = 0,
        val height: Int = 0,
        val status: String = "",
        val privateSetByAdmin: Boolean = false,
        val failReasonState: MutableState<UploadFailureReason?> = mutableStateOf(null),
        var trackerUploadID: String = UUID.randomUUID().toString().replace("-", "")
    ) : ScanningMedia()

    class UriScanningMedia(
        val uri: Uri,
        var md5: String = "",
        size: Long = 0L,
        name: String = "",
        width: Int = 0,
        height: Int = 0,
        var createPhotoPayload: CreatePhotoPayload? = null,
        var photo: Photo? = null,
        val failReasonState: MutableState<UploadFailureReason?> = mutableStateOf(null),
        val progressState: MutableFloatState = mutableFloatStateOf(0f),
        var trackerUploadID: String = UUID.randomUUID().toString().replace("-", ""),
        var trackerUploadStartedAt: Long = 0L,
        var trackerRetryCount: Int = 0,
        var trackerLastProgressPct: Int = 0
    ) : ScanningMedia() {
        /** The URI to upload; when null, the original [uri] is used. */
        @Volatile
        var uploadUri: Uri? = null

        /** The actual file on disk to upload. */
        @Volatile
        var transcodedFile: File? = null

        /** The URI to upload, falling back to the original [uri]. */
        fun localUri(): Uri = uploadUri ?: uri

        /** Byte size, or 0 if not yet known. */
        @Volatile
        var size: Long = size

        /** Display name of the file. */
        @Volatile
        var name: String = name

        /** Width of the image in pixels, or 0 if not yet known */
        @Volatile
        var width: Int = width

        /** Height of the image in pixels, or 0 if not yet known */
        @Volatile
        var height: Int = height

        /** Output image format. Defaults to JPEG. */
        @Volatile
        var format: ImageFormat = ImageFormat.JPEG
    }
}
