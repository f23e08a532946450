package com.app.mobile.pages.resources.upload

/**
 * Лёгкий DTO для фото в лицензирующей сессии.
 */
data class LicensingPhotoDraft(
    val photoId: String,
    val trackerUploadID: String,
    val trackerBatchID: String?,
    val trackerTitleSource: Int,
    val trackerDescriptionSource: Int?,
    val publishInput: Map<String, Any?>,
    val licensingFields: Map<String, Any?>
)
