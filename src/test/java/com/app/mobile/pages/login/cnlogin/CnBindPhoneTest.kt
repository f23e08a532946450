/*
 * Follows a WeChat sign-up with an unknown token through the phone-binding pages. oauthLogin
 * answers with a next step, and nextStepEvent turns it into ToInputPhone. CnInputPhoneVM then
 * sends ToVerifyPhone with the normalized contact. CnVerifyPhoneVM, given the code stored by
 * StubServers, emits LoginSuccess. The next helper waits for navigation events and is also used by
 * the other login tests in this package.
 */
package com.app.mobile.pages.login.cnlogin

import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import com.app.mobile.services.api.services.UserService
import com.app.mobile.services.models.AccessToken
import com.app.mobile.services.models.AuthenticationNextStep
import com.app.mobile.services.usercenter.Account
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServers
import testutil.AppTestSupport.await
import testutil.AppTestSupport.captchaPassed
import testutil.AppTestSupport.flushWrites
import testutil.AppTestSupport.waitFor

/** The next event of [type] the page's view model sends (the login pages' navigation). */
internal fun <T : CnLoginEvent> CnBaseViewModel.next(type: Class<T>): T {
    // Each call starts its own collector on Main, and the collector keeps running after the call
    // returns.
    val events = mutableListOf<CnLoginEvent>()
    CoroutineScope(Dispatchers.Main).launch { uiEvent.collect { events += it } }
    // Events of other classes are skipped. The wait ends at the first event of the requested
    // class.
    waitFor("a ${type.simpleName}") { events.any(type::isInstance) }
    // type.cast hands the match back as T. For example, next(ToVerifyPhone::class.java) gives a
    // ToVerifyPhone whose contact can be read.
    return type.cast(events.first(type::isInstance))
}

/** Bind a phone number when required: a WeChat sign-up goes through CnInputPhoneVM and CnVerifyPhoneVM before it is signed in. */
@RunWith(RobolectricTestRunner::class)
class CnBindPhoneTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServers.start()
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            StubServers.stop()
        }
    }

    @After
    fun finishWrites() = flushWrites()

    @Test
    fun signUpWithWechatBindsTheVerifiedPhoneThenSignsIn() {
        await { Account.clearLoginStatus(notifyCallbacks = false) }
        captchaPassed()
        val step = await { UserService.oauthLogin(mapOf("oauthProvider" to "WECHAT", "token" to "wx-new-user")) }.data
        // The cast fails the test if the step for this new token is anything other than a
        // phone-input step.
        val event = CnBaseViewModel.nextStepEvent("", step as AuthenticationNextStep, null) as CnLoginEvent.ToInputPhone

        val input = CnInputPhoneVM(event.operation, event.token)
        // The number is typed with spaces and without a country code. The assertion below expects
        // "139 0000 0009" to come back as 86-13900000009.
        input.uiState.value.phone.setTextAndPlaceCursorAtEnd("139 0000 0009")
        input.clickPrivacyCheckBox()
        input.clickNext()
        val verify = input.next(CnLoginEvent.ToVerifyPhone::class.java)
        assertEquals("86-13900000009", verify.contact)

        val vm = CnVerifyPhoneVM(verify.operation, verify.token, verify.contact)
        // The code is read from the server's store once it exists, rather than assumed.
        waitFor("the code") { StubServers.store().verificationCode("86-13900000009") != null }
        vm.uiState.value.verifyTextState.setTextAndPlaceCursorAtEnd(StubServers.store().verificationCode("86-13900000009")!!)
        vm.verifyCaptcha()
        vm.next(CnLoginEvent.LoginSuccess::class.java)

        assertTrue(Account.isLogin())
        assertEquals("86-13900000009", Account.currentUserStateFlow.value?.phoneNumber)
        // The bound account is what the next WeChat login reaches, without another step.
        assertTrue(await { UserService.oauthLogin(mapOf("oauthProvider" to "WECHAT", "token" to "wx-new-user")) }.data is AccessToken)
    }
}
