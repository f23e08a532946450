/*
 * Decides how a downloaded file is saved: each constant pairs a file extension with a MIME type.
 * detect reads a file's first bytes to choose a constant, and videoFileExtension takes a video
 * extension from a file name, falling back to MP4.
 */
package com.app.mobile.services.downloader

import java.io.File

enum class MediaSaveType(
    val fileExtension: String,
    val mimeType: String,
) {
    IMAGE_JPEG("jpg", "image/jpeg"),
    IMAGE_PNG("png", "image/png"),
    IMAGE_HEIC("heic", "image/heic"),
    VIDEO_MP4("mp4", "video/mp4"),
    VIDEO_MOV("mov", "video/quicktime");

    val isVideo: Boolean
        get() = this == VIDEO_MP4 || this == VIDEO_MOV

    companion object {
        fun detect(file: File): MediaSaveType? {
            // Reads at most 16 header bytes. For an empty file, read returns -1, which is clamped
            // to 0, so the array is empty and detect returns null, as it does for any header with
            // no match.
            val bytes = file.inputStream().use { input ->
                val buffer = ByteArray(16)
                buffer.copyOf(input.read(buffer).coerceAtLeast(0))
            }

            if (bytes.size >= 3 &&
                bytes[0] == 0xFF.toByte() &&
                bytes[1] == 0xD8.toByte() &&
                bytes[2] == 0xFF.toByte()
            ) {
                return IMAGE_JPEG
            }

            if (bytes.size >= 4 &&
                bytes[0] == 0x89.toByte() &&
                bytes[1] == 0x50.toByte() &&
                bytes[2] == 0x4E.toByte() &&
                bytes[3] == 0x47.toByte()
            ) {
                return IMAGE_PNG
            }

            // Bytes 4 to 7 must read ftyp, and bytes 8 to 11 are the brand; any brand outside the
            // HEIC set and "qt  " is treated as MP4.
            if (bytes.size >= 12 && String(bytes, 4, 4, Charsets.US_ASCII) == "ftyp") {
                val brand = String(bytes, 8, 4, Charsets.US_ASCII)
                return when {
                    brand in setOf("heic", "heix", "hevc", "hevx", "mif1", "msf1") -> IMAGE_HEIC
                    brand == "qt  " -> VIDEO_MOV
                    else -> VIDEO_MP4
                }
            }

            return null
        }

        /**
         * "Clip.MOV" gives "mov", while "clip", "clip." and null all give "mp4".
         */
        fun videoFileExtension(fileName: String?): String =
            fileName?.substringAfterLast('.', "")
                ?.lowercase()
                ?.takeIf(String::isNotEmpty)
                ?: VIDEO_MP4.fileExtension
    }
}
