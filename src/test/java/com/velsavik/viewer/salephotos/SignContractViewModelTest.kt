/*
 * Tests SignContractViewModel against the stub server. A verification code is requested for a
 * number, and the stub store reveals the code it sent. A wrong code must leave the creator's
 * signUploadIdentification at "unsigned", and the right code must turn it to "ok". A second test
 * stops the server around a submit to check that an unreachable server ends in an ERROR status.
 */
package com.velsavik.viewer.salephotos

import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.RestManager
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServers
import testutil.OldAppSession

/** Sign the licensing contract: only the verification code sent to the entered number signs it, and the signer may then upload. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.umeng"])
class SignContractViewModelTest {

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
     * Reads the creator info's signUploadIdentification. An error stores the throwable's text, so
     * waitFor ends and the caller's comparison fails with that text. A response without the field
     * leaves answer null, and waitFor keeps polling.
     */
    private fun identification(): String? {
        var answer: String? = null
        RestManager.getInstance().getCUserInfo().subscribe({ answer = it.data?.signUploadIdentification }, { answer = it.toString() })
        OldAppSession.waitFor("the creator info") { answer != null }
        return answer
    }

    @Test
    fun contractIsSignedOnlyWithTheCodeSentToTheNumber() {
        OldAppSession.signIn("86-13800000001", "secret1")
        val viewModel = SignContractViewModel("box", 2)
        val phone = "13800000001"

        viewModel.sendVerificationCode(phone)
        OldAppSession.waitFor("the code") { viewModel.sendVerificationCodeLiveData.value != null }
        assertEquals(ApiResponse.Status.SUCCESS, viewModel.sendVerificationCodeLiveData.value!!.status)
        // The stub store gives back the code it sent to this number, so the test can use it
        // without reading a message.
        val code = StubServers.store().verificationCode(phone)

        // Picks whichever of two six-digit values differs from the real code, so this attempt is
        // always wrong. For example, if the sent code is "000000", "111111" is submitted.
        viewModel.submitSignContract(phone, if (code == "000000") "111111" else "000000")
        OldAppSession.waitFor("the refusal") { viewModel.submitSignContractLiveData.value != null }
        assertEquals(ApiResponse.Status.ERROR, viewModel.submitSignContractLiveData.value!!.status)
        assertEquals("unsigned", identification())

        viewModel.submitSignContract(phone, code)
        // The LiveData still holds the ERROR from the wrong-code attempt, so waiting for non-null
        // would end at once. The wait is for SUCCESS instead.
        OldAppSession.waitFor("the signature") { viewModel.submitSignContractLiveData.value!!.status == ApiResponse.Status.SUCCESS }
        assertEquals("ok", identification())
    }

    @Test
    fun submitWithTheServerUnreachableEndsInAnError() {
        // The view model is built while the server is still running; only the submit happens with
        // the server down.
        val viewModel = SignContractViewModel("box", 2)
        StubServers.stop()
        // The restart sits in finally so that it also runs if waitFor throws. The class's
        // stopServer and any later tests then still find a running server.
        try {
            viewModel.submitSignContract("13800000001", "000000")
            OldAppSession.waitFor("the failure") { viewModel.submitSignContractLiveData.value != null }
        } finally {
            StubServers.start()
        }
        assertEquals(ApiResponse.Status.ERROR, viewModel.submitSignContractLiveData.value!!.status)
    }
}
