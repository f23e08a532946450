package com.velsavik.viewer

import com.app.mobile.App
import com.velsavik.core.rest.ApiResponse
import com.velsavik.sdk.models.user.User
import org.robolectric.RuntimeEnvironment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServers
import testutil.OldAppSession
import testutil.StubRest

/** Reset my password with an SMS code (ResetPasswordViewModel): a wrong code changes nothing; the right one sets the password and signs in. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.umeng"]) // its classes carry no stack map frames; instrumenting computes them
class ResetPasswordViewModelTest {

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

    @Test
    fun resetPasswordThenSignIn() {
        (RuntimeEnvironment.getApplication() as App).onPrivacyConsented() // the login sends SensorsData's anonymous id, started behind the consent
        StubRest.post("/user/v2/loginReset/sendPhoneCode", "phone=13800000002&countryCode=86")
        val code = StubServers.store().verificationCode("86-13800000002")

        val wrong = ResetPasswordViewModel()
        wrong.resetPassword(if (code == "000000") "111111" else "000000", "13800000002", "newpass2", "86")
        OldAppSession.waitFor("the refusal") { wrong.resetAndLoginLiveData.value?.status == ApiResponse.Status.ERROR }

        val reset = ResetPasswordViewModel()
        reset.resetPassword(code, "13800000002", "newpass2", "86")
        OldAppSession.waitFor("the sign-in") { reset.resetAndLoginLiveData.value?.status == ApiResponse.Status.SUCCESS }
        assertEquals("u2", User.getCurrentUserId())
        assertEquals("400", StubRest.post("/user/v2/tologin", "userName=86-13800000002&password=secret2").get("status").asString)
    }
}
