/*
 * Holds one photo's results and statuses for several checks plus a quality tier, with helpers that
 * classify the tier by exact string match.
 */
package com.app.mobile.services.models

data class AiQualityData(
    val photoId: String = "",
    val showPopup: Boolean = false,
    val aiQualityTier: String = "",
    val aiQualityStatus: String = "", 
    val aigcResult: String = "",
    val aigcStatus: String = "",
    val copyrightResult: String = "",
    val copyrightStatus: String = "",
    val nsfwResult: String = "",
    val nsfwStatus: String = "",
    val humanResult: Boolean = false,
    val humanStatus: String = "",
    val aiVcgQualityResult: String = "",
    val aiVcgQualityStatus: String = ""
) {
    /**
     * Only the exact uppercase values GREAT or GOOD count, so the empty default tier or lowercase
     * text yields false.
     */
    fun greatOrGood(): Boolean {
        return aiQualityTier == "GREAT" || aiQualityTier == "GOOD"
    }

    fun isGreat(): Boolean {
        return aiQualityTier == "GREAT"
    }

    fun isGood(): Boolean {
        return aiQualityTier == "GOOD"
    }
}
