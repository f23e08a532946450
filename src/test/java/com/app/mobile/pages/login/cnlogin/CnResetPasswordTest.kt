/*
 * Walks both forgot-password paths through to a working new password. By phone: CnLoginPage in
 * password mode offers the forgot link, and its ToInputPhone event with FORGOT_PASSWORD leads
 * through CnInputPhoneVM and CnVerifyPhoneVM to ToResetPwd. By email: NavInputEmail's next button
 * leads through CnVerifyEmailCaptchaVM to ToResetPwd. The reset helper then sets the password,
 * waits for the sign-in the reset causes, and signs out again, so the final signIn proves the new
 * password works on its own.
 */
package com.app.mobile.pages.login.cnlogin

import androidx.activity.compose.setContent
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.fragment.app.FragmentActivity
import com.app.mobile.R
import com.app.mobile.services.usercenter.Account
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.StubServers
import testutil.AppTestSupport.await
import testutil.AppTestSupport.captchaPassed
import testutil.AppTestSupport.flushWrites
import testutil.AppTestSupport.signIn
import testutil.AppTestSupport.waitFor
import testutil.Screen

/** Reset a forgotten password by phone or by email, from the login page's "forgot password" to a new password that signs in. */
@RunWith(RobolectricTestRunner::class)
class CnResetPasswordTest {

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

    /**
     * Each test starts signed out, with the captcha already marked as passed.
     */
    @Before
    fun signedOut() {
        await { Account.clearLoginStatus(notifyCallbacks = false) }
        captchaPassed()
    }

    @After
    fun finishWrites() = flushWrites()

    /** Sets [password] on the reset page the verified code leads to; the reset signs the user in. */
    private fun reset(event: CnLoginEvent.ToResetPwd, password: String) {
        // The reset view model is built from the event's operation, token and verify type, just as
        // the navigation would build it.
        val reset = CnResetPwdVM(event.operation, event.token, event.verifyType)
        reset.uiState.value.password.setTextAndPlaceCursorAtEnd(password)
        // Both fields get the same value, so confirmPassword sees matching entries.
        reset.uiState.value.confirmPassword.setTextAndPlaceCursorAtEnd(password)
        reset.confirmPassword()
        waitFor("the reset to sign in") { Account.isLogin() }
        // Signs out again so that the caller's signIn tests the new password and not the session
        // the reset left behind.
        await { Account.clearLoginStatus(notifyCallbacks = false) }
    }

    @Test
    fun forgotPasswordByPhoneSetsANewPasswordThatSignsIn() {
        val login = CnLoginVM()
        // false selects the password form, which is where the forgot-password link is clicked
        // below.
        login.changeCaptchaLoginType(false)
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        page.setContent { CnLoginPage(login, {}) }
        // The click is retried until the page has composed the link.
        waitFor("forgot password") { Screen.clickText(page.window.decorView, page.getString(R.string.cnlogin_password_forgot)) }
        val toInput = login.next(CnLoginEvent.ToInputPhone::class.java)
        assertEquals(CnInputPhoneOperation.FORGOT_PASSWORD, toInput.operation)
        assertFalse(login.uiState.value.showPassword)

        val input = CnInputPhoneVM(toInput.operation, toInput.token)
        // The number is typed without a country code, so the code is looked up under
        // 86-13800000002.
        input.uiState.value.phone.setTextAndPlaceCursorAtEnd("13800000002")
        input.clickPrivacyCheckBox()
        input.clickNext()
        val toVerify = input.next(CnLoginEvent.ToVerifyPhone::class.java)
        val verify = CnVerifyPhoneVM(toVerify.operation, toVerify.token, toVerify.contact)
        waitFor("the code") { StubServers.store().verificationCode("86-13800000002") != null }
        verify.uiState.value.verifyTextState.setTextAndPlaceCursorAtEnd(StubServers.store().verificationCode("86-13800000002")!!)
        verify.verifyCaptcha()
        // The reset is built from the ToResetPwd event that the verified code produced.
        reset(verify.next(CnLoginEvent.ToResetPwd::class.java), "fresh-secret2")

        // Signing in with the new password and landing on u2 shows that the reset changed that
        // account.
        signIn("86-13800000002", "fresh-secret2")
        assertEquals("u2", Account.currentUserStateFlow.value?.id)
    }

    @Test
    fun forgotPasswordByEmailSetsANewPasswordThatSignsIn() {
        // The email page offers no privacy box: Next on a valid email asks for the code.
        val input = CnInputEmailVM()
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        page.setContent { NavInputEmail(input, {}, {}) }
        input.uiState.value.email.setTextAndPlaceCursorAtEnd("tao@example.test")
        // Next is clicked through the UI by its localized label. No privacy box is checked first.
        waitFor("next") { Screen.clickText(page.window.decorView, page.getString(R.string.cnlogin_phone_forgotpassword_next)) }
        val toVerify = input.next(CnLoginEvent.ToVerifyEmail::class.java)
        val verify = CnVerifyEmailCaptchaVM(toVerify.email, toVerify.countdownSeconds)
        // The code is read straight from the store, without the wait that the phone path uses.
        verify.uiState.value.verifyTextState.setTextAndPlaceCursorAtEnd(StubServers.store().verificationCode("tao@example.test")!!)
        verify.verifyCaptcha()
        reset(verify.next(CnLoginEvent.ToResetPwd::class.java), "fresh-secret3")

        // The email address works as the sign-in name, and it leads to u3.
        signIn("tao@example.test", "fresh-secret3")
        assertTrue(Account.isLogin())
        assertEquals("u3", Account.currentUserStateFlow.value?.id)
    }
}
