/*
 * Exercises the membership purchase against the stub server in two ways. The first drives
 * MembershipPurchaseViewModel directly: it loads the plans, purchases the preselected tier and
 * reads the order the stub store recorded for the user. The second shows the monthly limit dialog
 * on a bare FragmentActivity, taps its confirm button and checks which activity starts next.
 * flushWrites runs after each test.
 */
package com.app.mobile.pages.user.membership

import androidx.fragment.app.FragmentActivity
import com.app.mobile.R
import com.app.mobile.common.dialog.AlertDialog
import com.app.mobile.pages.user.membership.MembershipPurchaseViewModel.LoadStatus
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import stubserver.StubServers
import testutil.AppTestSupport.flushWrites
import testutil.AppTestSupport.signIn
import testutil.AppTestSupport.waitFor
import testutil.Screen

/** Buy a membership on the CN app (the chosen plan becomes an unpaid WeChat order), or start its free trial when never paid. */
@RunWith(RobolectricTestRunner::class)
class MembershipWechatPurchaseTest {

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
    fun chosenPlanIsOrderedAndStaysUnpaid() {
        signIn("86-13800000003", "secret3")
        // An empty tier set preselects Pro annual, the plan the order is expected to name.
        val model = MembershipPurchaseViewModel(MembershipPurchasePlans.forTiers(emptySet()))
        // The view model is loaded explicitly, and purchase is called only once status has reached
        // CONTENT.
        model.load()
        waitFor("the plans") { model.uiState.value.status == LoadStatus.CONTENT }

        // Passes the tier currently selected in the state, so the order follows the preselection.
        model.purchase(model.uiState.value.selectedTier)
        // The order names the server's product for the chosen plan (Pro, annual); WeChat does not pay it here.
        waitFor("the order") { StubServers.store().membershipOrders("u3").isNotEmpty() }
        assertEquals(mapOf("pro.one_year" to "PENDING"), StubServers.store().membershipOrders("u3"))
    }

    @Test
    fun userWhoNeverPaidIsOfferedTheFreeTrialAtTheMonthlyLimit() {
        ShadowChoreographer.setPaused(true)
        signIn("86-13800000002", "secret2")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The dialog is added to this activity's fragment manager, where the wait below finds it
        // as an AlertDialog.
        MembershipLimitDialog.showMonthlyLimitBlocking(activity.supportFragmentManager)
        val upgrade = activity.getString(R.string.membership_checkpoint_monthlylimit_reached_confirm)
        waitFor("the monthly limit's dialog") {
            // The fragment, its dialog, its window and its decor view may not exist yet, so each
            // step is null-safe, and the wait retries until the confirm text is clicked.
            activity.supportFragmentManager.fragments.filterIsInstance<AlertDialog>().firstOrNull()?.dialog?.window?.decorView
                ?.let { Screen.clickText(it, upgrade) } == true
        }
        // For this user, who never paid, the confirm button starts MembershipFreeTrialActivity.
        assertEquals(MembershipFreeTrialActivity::class.java.name, Screen.nextStartedActivity().component?.className)
    }
}
