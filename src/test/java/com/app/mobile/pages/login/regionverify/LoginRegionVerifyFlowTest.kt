/*
 * Runs a password login that the server hands over to region verification, then completes it with
 * CnRegionVerifyVM. CnLoginVM emits ToRegionVerify instead of signing in, and that event's args
 * build the verification view model. The view model's controller has to be started before its
 * state becomes Ready. The controller is then driven the way the page would drive it: switch
 * channel, send, type a code. A wrong code sets codeError; the right one emits on loggedIn and
 * signs in as su1.
 */
package com.app.mobile.pages.login.regionverify

import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import com.app.mobile.pages.login.cnlogin.CnLoginEvent
import com.app.mobile.pages.login.cnlogin.CnLoginVM
import com.app.mobile.services.usercenter.Account
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** Verify a login from an unusual region: CnLoginVM's password login hands over to the region check, whose code signs in. */
@RunWith(RobolectricTestRunner::class)
class LoginRegionVerifyFlowTest {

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
    fun codeSentToTheChosenChannelCompletesTheLogin() {
        await { Account.clearLoginStatus(notifyCallbacks = false) }
        captchaPassed()
        val login = CnLoginVM()
        val events = mutableListOf<CnLoginEvent>()
        // The collector is started before login() so that the ToRegionVerify event is recorded.
        CoroutineScope(Dispatchers.Main).launch { login.uiEvent.collect { events += it } }
        login.changeCaptchaLoginType(false)
        login.uiState.value.phoneForPwdLogin.setTextAndPlaceCursorAtEnd("13800000071")
        login.uiState.value.phonePwd.setTextAndPlaceCursorAtEnd("secret71")
        login.clickPrivacyCheckBox()
        login.login()
        // This account and password are expected to trigger the region check, so the user is still
        // signed out afterwards.
        waitFor("the region check") { events.any { it is CnLoginEvent.ToRegionVerify } }
        assertFalse(Account.isLogin())

        // single() fails the test if the login sent more than one ToRegionVerify.
        val vm = CnRegionVerifyVM(events.filterIsInstance<CnLoginEvent.ToRegionVerify>().single().args)
        var loggedIn = false
        // Any emission on loggedIn counts; its value is not read.
        CoroutineScope(Dispatchers.Main).launch { vm.loggedIn.collect { loggedIn = true } }
        val controller = vm.controller
        // start loads the verification info. Until it finishes, the state is not Ready and the
        // casts below would fail.
        controller.start()
        waitFor("the verification info") { controller.state.value is RegionVerifyContent.Ready }
        val ready = controller.state.value as RegionVerifyContent.Ready
        // The masked phone has to keep its last four digits, 0071, and email has to be offered as
        // an alternative.
        assertTrue(ready.maskedPhone.endsWith("0071") && ready.canSwitchToEmail)

        // The user switches to email: a code for the phone would not pass.
        controller.onSwitchChannel()
        controller.onSend()
        waitFor("the code") { (controller.state.value as RegionVerifyContent.Ready).codeSent }
        // Nothing is stored for the phone after the switch, so the code went only to the email
        // address.
        assertEquals(null, StubServers.store().verificationCode("86-13800000071"))
        val code = StubServers.store().verificationCode("yun@example.test")!!
        // Picks a code that surely differs from the real one: if the stored code is 000000 the
        // guess is 111111, and otherwise it is 000000.
        controller.onCodeChanged(if (code == "000000") "111111" else "000000")
        waitFor("the refusal") { (controller.state.value as RegionVerifyContent.Ready).codeError != null }
        assertFalse(Account.isLogin())

        // Typing the correct code is enough to submit; no separate submit call is made.
        controller.onCodeChanged(code)
        waitFor("the login") { loggedIn }
        assertEquals("su1", Account.currentUserStateFlow.value?.id)
    }
}
