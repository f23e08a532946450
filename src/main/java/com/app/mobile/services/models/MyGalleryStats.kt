package com.app.mobile.services.models

/**
 * My Gallery stats data model.
 */
data class MyGalleryStats(
        val totalGalleryCount: Int = 0,
        val representCount: Int = 0,
)
