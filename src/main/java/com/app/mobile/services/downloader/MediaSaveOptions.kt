/*
 * Carries the settings for one save, each with a default.
 */
package com.app.mobile.services.downloader

data class MediaSaveOptions(
    val mediaType: MediaSaveType = MediaSaveType.IMAGE_JPEG,
    val fileExtension: String? = null,
    val album: String? = "500px",
    val requiresPermissionCheck: Boolean = true,
    val autoRetry: Int = 1,
    val timeoutSeconds: Long = 30
) {
    /**
     * An explicit fileExtension wins; null falls back to the extension of mediaType.
     */
    val resolvedFileExtension: String
        get() = fileExtension ?: mediaType.fileExtension
}
