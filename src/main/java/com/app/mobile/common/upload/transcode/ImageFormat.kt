package com.app.mobile.common.upload.transcode

/**
 * Source-format classification driving the transcode decision.
 *
 * Only PNG, HEIC and HEIF need transcoding; JPEG and other formats do not.
 */
enum class ImageFormat(val mimeType: String?) {
    /**
     * JPEG.mimeType is always "image/jpeg", even when it was parsed from "image/jpg".
     */
    JPEG("image/jpeg"),
    PNG("image/png"),
    HEIC("image/heic"),
    HEIF("image/heif"),
    /**
     * OTHER has no MIME type, so its mimeType is null.
     */
    OTHER(null), ;

    /** True for formats that must be transcoded. */
    val needsTranscode: Boolean
        get() = this == PNG || this == HEIC || this == HEIF

    companion object {
        fun fromMimeType(mimeType: String?): ImageFormat {
            // Matching ignores case, so "IMAGE/PNG" maps to PNG. A null or unknown type maps to
            // OTHER.
            return when (mimeType?.lowercase()) {
                "image/jpeg", "image/jpg" -> JPEG
                "image/png" -> PNG
                "image/heic" -> HEIC
                "image/heif" -> HEIF
                else -> OTHER
            }
        }
    }
}
