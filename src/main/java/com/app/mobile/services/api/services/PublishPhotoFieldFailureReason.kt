/*
 * Declares four reasons a publish-photo field can fail: too long, invalid, required, over quota.
 */
package com.app.mobile.services.api.services

enum class PublishPhotoFieldFailureReason {
    TOO_LONG,
    INVALID,
    REQUIRED,
    QUOTA_EXCEEDED,
}
