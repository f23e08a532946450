package com.app.mobile.pages.login.regionverify

import com.app.mobile.services.models.AuthenticationNextStep

// Outcome delivered back to the login host by [LoginRegionVerifyContract].
sealed interface LoginRegionVerifyResult {

    data object LoggedIn : LoginRegionVerifyResult


    /**
     * Fields can be empty strings when the result intent lacked them.
     */
    data class NextStep(val step: AuthenticationNextStep) : LoginRegionVerifyResult
}
