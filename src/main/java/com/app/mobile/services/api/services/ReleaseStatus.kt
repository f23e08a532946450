package com.app.mobile.services.api.services

/**
 * Five release states; ordinals follow the declaration order shown here.
 */
enum class ReleaseStatus {
    DIRECT_UPLOADED,
    PENDING,
    SIGNED,
    REJECTED,
    REJECTED_PHOTO
}
