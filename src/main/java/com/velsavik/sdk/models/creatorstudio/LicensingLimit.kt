/*
 * A monthly sales count and a licensing switch, defaulting to zero and false.
 */
package com.velsavik.sdk.models.creatorstudio

data class LicensingLimit(
        val salesCountMonthly: Int = 0,
        val disableLicensing: Boolean = false
)
