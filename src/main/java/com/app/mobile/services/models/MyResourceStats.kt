package com.app.mobile.services.models

/**
 * My Resource stats data model.
 */
data class MyResourceStats(
        val totalResourceCount: Int = 0,
        val privateCount: Int = 0,
        val publicCount: Int = 0,
)
