/*
 * Drives the timestamp identity view models against the stub server with no screen. The update
 * helper clears the result LiveData, calls updateIdentity and waits for a new response. A short ID
 * must come back as ERROR and the second ID as SUCCESS. Fresh view models then report that an
 * identity exists and load the saved name and ID.
 */
package com.velsavik.viewer.timestamp

import com.velsavik.core.rest.ApiResponse
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServers
import testutil.OldAppSession

/** Register my identity for copyright timestamps (older app): a valid ID is kept and read back; an invalid one is refused. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.umeng"]) // its classes carry no stack map frames; instrumenting computes them
class TimestampIdentityViewModelTest {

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

    private fun update(viewModel: TimestampIdentityViewModel, name: String, idCard: String): ApiResponse<Any> {
        // Clearing first makes the wait see this call's own response; otherwise the second call
        // would return the first call's ERROR at once.
        viewModel.updateIdentityLiveData.value = null
        viewModel.updateIdentity(name, idCard)
        OldAppSession.waitFor("the update") { viewModel.updateIdentityLiveData.value != null }
        return viewModel.updateIdentityLiveData.value!!
    }

    @Test
    fun validIdentityIsKeptAndInvalidRefused() {
        OldAppSession.signIn("86-13800000001", "secret1")
        val form = TimestampIdentityViewModel()
        // The refused ID is sent first, so the success that follows is the identity later read
        // back.
        assertEquals(ApiResponse.Status.ERROR, update(form, "Lin Wei", "12345").status)
        assertEquals(ApiResponse.Status.SUCCESS, update(form, "Lin Wei", "11010519491231002X").status)

        val intro = TimestampIntroductionViewModel()
        OldAppSession.waitFor("the identity check") { intro.hasIdentity }
        // A new instance loads the identity from the server rather than from the form that sent
        // it.
        val again = TimestampIdentityViewModel()
        OldAppSession.waitFor("my identity") { again.identityLiveData.value != null }
        assertEquals("Lin Wei", again.identityLiveData.value!!.data!!.realName)
        assertEquals("11010519491231002X", again.identityLiveData.value!!.data!!.idCard)
    }
}
