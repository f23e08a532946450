/*
 * Prize entry with text, a photo and a dynamic flag plus percentage.
 */
package com.app.mobile.services.models

data class QuestPrizeItem(
    val type: String = "",
    val description: String = "",
    val photoUrl: String = "",
    val isDynamic: Boolean = false,
    val dynamicPercentage: Double = 0.0
)
