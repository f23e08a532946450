package com.app.mobile.pages.login.regionverify

import kotlinx.coroutines.flow.Flow

// Host that exposes the verification controller and login completion.
internal interface LoginRegionVerifyHost {
    /**
     * Drives the verification steps; loggedIn reports completion separately.
     */
    val controller: LoginRegionVerifyController

    // Emits when verification finished the login flow.
    val loggedIn: Flow<Unit>
}
