/*
 * Opens MainActivity for a signed-in user and checks what it asks or shows first. Each test starts
 * signed out, then signs in a different stub user whose data triggers one case: the cross-border
 * data consent dialog or the on-the-leaderboard banner. The activity controller is kept in main so
 * the @After step can take the activity through pause, stop and destroy.
 */
package com.app.mobile.services.api

import com.app.mobile.R
import com.app.mobile.pages.main.MainViewModel.LeaderboardBannerDialogState
import com.app.mobile.pages.main.MainActivity
import com.app.mobile.services.privacy.OutboundAgreementDialog
import com.app.mobile.services.usercenter.Account
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import stubserver.StubServers
import testutil.AppTestSupport.await
import testutil.AppTestSupport.signIn
import testutil.AppTestSupport.waitFor
import testutil.Screen.clickText

/** What the first entry to the main tabs asks or tells: the cross-border data consent, a place on the leaderboard. */
@RunWith(RobolectricTestRunner::class)
class MainEntryTasksTest {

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
     * Holds the activity this test entered, for leaveMain; it stays null when no activity was
     * entered.
     */
    private var main: ActivityController<MainActivity>? = null

    /**
     * Clears the login state first so each test's signIn starts from a signed-out app.
     */
    @Before
    fun signedOut() = await { Account.clearLoginStatus() }

    /** Closing the page ends its dialog queue, which otherwise waits for an answer into the next test. */
    @After
    fun leaveMain() {
        main?.pause()?.stop()?.destroy()
    }

    /**
     * setup takes the activity through create, start and resume; the controller is stored before
     * the activity is returned.
     */
    private fun enterMain() = Robolectric.buildActivity(MainActivity::class.java).setup().also { main = it }.get()

    @Test
    fun agreedDataTransferIsNotAskedAgain() {
        signIn("86-13800000003", "secret3")
        val main = enterMain()
        // A lookup rather than a value: each call reads the fragment manager again, so it sees the
        // dialog appear and later go.
        val consent = { main.supportFragmentManager.fragments.filterIsInstance<OutboundAgreementDialog>().firstOrNull() }
        waitFor("the consent") { consent()?.dialog?.isShowing == true }
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS) // the dialog's first frame composes its texts

        // clickText reports whether it found and clicked the text, and the agree button has to be
        // found.
        assertTrue(clickText(consent()!!.dialog!!.window!!.decorView, main.getString(R.string.cnapp_checkpoint_datatransfer_popup_agree)))
        // The dialog fragment leaving the manager is taken as the sign that the answer was
        // handled.
        waitFor("the answer to be recorded") { consent() == null }
        // What the next start reads from the server.
        await { Account.requestCurrentUser() }
        // After the agreement, the current user refetched from the server has dataSyncTerms false.
        assertEquals(false, Account.currentUserStateFlow.value?.dataSyncTerms)
    }

    @Test
    fun photographerOnTheLeaderboardIsToldTheirPlace() {
        signIn("86-13800000001", "secret1")
        val main = enterMain()

        // The main view model's banner state becomes OnRank once the leaderboard notice is loaded.
        waitFor("the on-the-leaderboard dialog") { main.viewModel.leaderboardBannerDialog.value is LeaderboardBannerDialogState.OnRank }
        val notify = (main.viewModel.leaderboardBannerDialog.value as LeaderboardBannerDialogState.OnRank).notify
        assertEquals("p1", notify.photo?.id)
        // For this user the stub puts photo p1 second on the leaderboard.
        assertEquals(2, notify.rank)
    }
}
