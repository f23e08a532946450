/*
 * Checks that MembershipManagementViewModel, created for a signed-in user with no paid membership
 * on the stub server, settles on NON_MEMBER.
 */
package com.app.mobile.pages.user.membership

import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServers
import testutil.AppTestSupport

/** Manage my membership: a signed-in user with no paid membership on the server sees the non-member page. */
@RunWith(RobolectricTestRunner::class)
class MembershipManagementViewModelTest {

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
    fun userWithoutAPaidMembershipSeesTheNonMemberPage() {
        AppTestSupport.signIn("86-13800000001", "secret1")
        // No load call follows; the wait below relies on the view model leaving LOADING by itself.
        val viewModel = MembershipManagementViewModel()
        // Any state other than LOADING ends the wait, so an unexpected state reaches the assertion
        // and fails there.
        AppTestSupport.waitFor("the membership status") {
            viewModel.uiState.value.state != MembershipManagementViewModel.ManageState.LOADING
        }

        assertEquals(MembershipManagementViewModel.ManageState.NON_MEMBER, viewModel.uiState.value.state)
    }
}
