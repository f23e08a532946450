/*
 * Declares three review states a photo submission can take: PENDING, APPROVED or REJECTED.
 */
package com.app.mobile.services.api.services

/**
 * 照片送審狀態
 */
enum class PhotoAuditStatus {
    PENDING,
    APPROVED,
    REJECTED
}
