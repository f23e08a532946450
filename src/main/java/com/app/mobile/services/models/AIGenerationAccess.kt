/*
 * Bundles pixel costs, counts, daily limits, membership and an allowed flag; allowed defaults to
 * false, nullable limits to null.
 */
package com.app.mobile.services.models

data class AIGenerationAccess(
    val scene: String = "",
    val costPixel: Int? = null,
    val count: Int = 0,
    val totalCostPixel: Int? = null,
    val currentPixel: Long = 0,
    val dailyLimit: Int? = null,
    val remainingToday: Int? = null,
    val membership: String = "",
    val notAllowedReason: String = "",
    val allowed: Boolean = false
)
