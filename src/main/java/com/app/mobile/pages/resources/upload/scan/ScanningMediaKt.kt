/*
 * Converts a photo-creation failure reason, which may be null, into the upload failure reason
 * stored on scanning media.
 */
@file:JvmName("ScanningMediaKt")

package com.app.mobile.pages.resources.upload.scan

import com.app.mobile.services.api.services.CreatePhotoFailureReason

fun CreatePhotoFailureReason?.toFailureReason(): UploadFailureReason {
    // A null receiver and any reason not listed both reach the else branch, which yields
    // UPLOAD_FAILED.
    return when (this) {
        CreatePhotoFailureReason.DUPLICATE -> UploadFailureReason.DUPLICATE
        CreatePhotoFailureReason.INVALID_FORMAT -> UploadFailureReason.NO_PHOTO_GRAPHIC
        CreatePhotoFailureReason.QUOTA_EXCEEDED -> UploadFailureReason.QUOTA_EXCEEDED
        else -> UploadFailureReason.UPLOAD_FAILED
    }
}
