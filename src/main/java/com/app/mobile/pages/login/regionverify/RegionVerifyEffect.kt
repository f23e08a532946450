/*
 * Effects of three kinds: a toast carrying a tip and a success flag that defaults to false, a next
 * authentication step, or close.
 */
package com.app.mobile.pages.login.regionverify

import com.app.mobile.services.models.AuthenticationNextStep

sealed interface RegionVerifyEffect {
    data class Toast(val tip: RegionVerifyTip, val success: Boolean = false) : RegionVerifyEffect
    data class NextStep(val step: AuthenticationNextStep) : RegionVerifyEffect
    data object Close : RegionVerifyEffect
}
