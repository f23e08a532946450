/*
 * Backs region verification for the Com login flow: the controller runs in viewModelScope with
 * handleAccessToken as its callback, and loggedIn watches eventFlow.
 */
package com.app.mobile.pages.login.regionverify

import androidx.lifecycle.viewModelScope
import com.app.mobile.pages.login.comlogin.BaseLoginViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

class ComRegionVerifyVM(args: LoginRegionVerifyArgs) : BaseLoginViewModel(), LoginRegionVerifyHost {

    override val controller =
        LoginRegionVerifyController(args, viewModelScope, ::handleAccessToken)

    /**
     * Only Event.Finish counts as logged in here, and it is reduced to Unit.
     */
    override val loggedIn: Flow<Unit> = eventFlow.filter { it == Event.Finish }.map {}
}
