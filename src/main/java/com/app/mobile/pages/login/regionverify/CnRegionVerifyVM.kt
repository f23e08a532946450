/*
 * Backs region verification for the Cn login flow: the controller runs in viewModelScope with
 * handleAccessToken as its callback, and loggedIn reports LoginSuccess events from uiEvent.
 */
package com.app.mobile.pages.login.regionverify

import androidx.lifecycle.viewModelScope
import com.app.mobile.pages.login.cnlogin.CnBaseViewModel
import com.app.mobile.pages.login.cnlogin.CnLoginEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

class CnRegionVerifyVM(args: LoginRegionVerifyArgs) : CnBaseViewModel(), LoginRegionVerifyHost {

    override val controller =
        LoginRegionVerifyController(args, viewModelScope, ::handleAccessToken)

    /**
     * The map turns each LoginSuccess into Unit, so collectors learn only that login succeeded and
     * never see the event itself.
     */
    override val loggedIn: Flow<Unit> = uiEvent.filter { it is CnLoginEvent.LoginSuccess }.map {}
}
