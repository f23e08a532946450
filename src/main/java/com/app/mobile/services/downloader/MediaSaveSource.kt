/*
 * Describes where a save's media comes from: a remote URL, a local file path, or bytes held in
 * memory.
 */
package com.app.mobile.services.downloader

sealed class MediaSaveSource {
    data class RemoteUrl(
        val url: String,
        val headers: Map<String, String>? = null
    ) : MediaSaveSource()

    data class LocalFile(
        val path: String
    ) : MediaSaveSource()

    data class RawData(
        val bytes: ByteArray
    ) : MediaSaveSource() {
        /**
         * Compares the byte contents rather than array identity, matching hashCode below.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RawData) return false
            return bytes.contentEquals(other.bytes)
        }

        override fun hashCode(): Int = bytes.contentHashCode()
    }
}
