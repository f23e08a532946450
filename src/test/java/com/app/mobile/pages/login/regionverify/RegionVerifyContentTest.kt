/*
 * Checks the derived properties of RegionVerifyContent.Ready directly, with no server or view
 * model. ready builds a phone-channel state whose defaults mean no code has been sent and nothing
 * is running, and each test changes only the flags it is about. Together the tests fix the
 * priority between flags: blocked removes the input, the button and the hint; verifying disables
 * input and submit and takes over the hint. Otherwise, codeSent decides whether the button sends
 * or submits.
 */
package com.app.mobile.pages.login.regionverify

import android.app.Application
import com.app.mobile.R
import com.app.mobile.services.api.services.LoginRegionVerificationChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The input rules of the login region-verification page: when the code may be typed, sent and submitted. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RegionVerifyContentTest {

    /**
     * The site, channel and masked values are fixed, and only the state flags are parameters.
     */
    private fun ready(
        code: String = "",
        codeSent: Boolean = false,
        sending: Boolean = false,
        verifying: Boolean = false,
        countdownSeconds: Int = 0,
        codeError: RegionVerifyTip? = null,
        blocked: RegionVerifyTip? = null,
    ) = RegionVerifyContent.Ready(
        site = LoginSite.CN,
        channel = LoginRegionVerificationChannel.PHONE,
        maskedPhone = "138****5678",
        maskedEmail = "a***@mail.example",
        canSwitchToEmail = true,
        code = code,
        codeSent = codeSent,
        sending = sending,
        verifying = verifying,
        countdownSeconds = countdownSeconds,
        codeError = codeError,
        blocked = blocked,
    )

    @Test
    fun codeInputOpensOnlyAfterASendAndClosesWhileVerifyingOrBlocked() {
        // Input is closed before any send, open once a code has been sent, and closed again while
        // verifying or once blocked.
        assertFalse(ready().inputEnabled)
        assertTrue(ready(codeSent = true).inputEnabled)
        assertFalse(ready(codeSent = true, verifying = true).inputEnabled)
        assertFalse(ready(codeSent = true, blocked = RegionVerifyTip.UnknownError).inputEnabled)
    }

    @Test
    fun submitNeedsExactlySixDigitsAndNoVerificationRunning() {
        // With five digits the button is already SUBMIT but disabled. Six digits enable it, and a
        // running verification disables it again.
        val five = ready(code = "12345", codeSent = true).bottomButton!!
        assertEquals(RegionVerifyAction.SUBMIT, five.action)
        assertFalse(five.enabled)
        assertTrue(ready(code = "123456", codeSent = true).bottomButton!!.enabled)
        assertFalse(ready(code = "123456", codeSent = true, verifying = true).bottomButton!!.enabled)
    }

    @Test
    fun sendWaitsForTheCountdownAndEveryButtonGoesOnceBlocked() {
        // Before a code is sent the button is SEND. It is disabled while countdownSeconds is above
        // zero or while sending, and blocked removes the button entirely.
        val waiting = ready(countdownSeconds = 30).bottomButton!!
        assertEquals(RegionVerifyAction.SEND, waiting.action)
        assertFalse(waiting.enabled)
        assertTrue(ready().bottomButton!!.enabled)
        assertFalse(ready(sending = true).bottomButton!!.enabled)
        assertNull(ready(codeSent = true, blocked = RegionVerifyTip.UnknownError).bottomButton)
    }

    @Test
    fun hintShowsVerifyingBeforeTheCodeErrorAndNothingWhenBlocked() {
        val error = RegionVerifyTip.Server("10014", "wrong code")
        // When verifying and an error are both set, the verifying text wins. The error shows only
        // once verifying stops, the sent hint shows only when there is neither, and blocked hides
        // the hint entirely.
        assertEquals(RegionVerifyTip.Res(R.string.login_regionverify_verifying), ready(codeSent = true, verifying = true, codeError = error).hint)
        assertEquals(error, ready(codeSent = true, codeError = error).hint)
        assertEquals(RegionVerifyTip.Res(R.string.login_regionverify_senthint), ready(codeSent = true).hint)
        assertNull(ready(codeSent = true, codeError = error, blocked = RegionVerifyTip.UnknownError).hint)
    }
}
