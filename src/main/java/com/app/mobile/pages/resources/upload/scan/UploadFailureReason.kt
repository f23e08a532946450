/*
 * Reasons an upload item can fail; only UPLOAD_FAILED counts as retryable.
 */
package com.app.mobile.pages.resources.upload.scan

enum class UploadFailureReason {
    DUPLICATE,
    UPLOAD_FAILED,
    NO_PHOTO_GRAPHIC,
    AUDIT_PENDING,
    QUOTA_EXCEEDED,
    AUTO_PRIVATE,
    ;

    val isRetryable: Boolean
        get() = this == UPLOAD_FAILED
}
