/*
 * Three reasons photo creation can fail: duplicate, invalid format, quota exceeded.
 */
package com.app.mobile.services.api.services

enum class CreatePhotoFailureReason {
    DUPLICATE,
    INVALID_FORMAT,
    QUOTA_EXCEEDED
}
