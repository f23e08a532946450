package com.app.mobile.pages.user.membership

import com.app.mobile.pages.user.membership.MembershipPurchaseViewModel.LoadStatus
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServers
import testutil.AppTestSupport.flushWrites
import testutil.AppTestSupport.signIn
import testutil.AppTestSupport.waitFor

/** Buy a membership on the CN app: the plan chosen on the purchase page becomes an unpaid WeChat order on the server. */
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
        val model = MembershipPurchaseViewModel(MembershipPurchasePlans.forTiers(emptySet()))
        model.load()
        waitFor("the plans") { model.uiState.value.status == LoadStatus.CONTENT }

        model.purchase(model.uiState.value.selectedTier)
        // The order names the server's product for the chosen plan (Pro, annual); WeChat does not pay it here.
        waitFor("the order") { StubServers.store().membershipOrders("u3").isNotEmpty() }
        assertEquals(mapOf("pro.one_year" to "PENDING"), StubServers.store().membershipOrders("u3"))
    }
}
