/*
 * Outcomes that resolveExistingPhoto picks for an already-known photo.
 */
package com.app.mobile.pages.resources.upload.scan

enum class ExistingPhotoResult {
    DUPLICATE,
    UNDER_REVIEW,
    UPLOADED,
    AUTO_PRIVATE,
    REUPLOAD,
}
