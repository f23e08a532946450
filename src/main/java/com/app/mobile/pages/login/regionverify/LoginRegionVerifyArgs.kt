package com.app.mobile.pages.login.regionverify

import com.app.mobile.pages.login.LoginOrigin

// Inputs needed to start or restore the login-region-verification flow.
data class LoginRegionVerifyArgs(
    val stepToken: String,
    val origin: LoginOrigin,
    val site: LoginSite,
)
