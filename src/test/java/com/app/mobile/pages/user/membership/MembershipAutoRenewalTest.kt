package com.app.mobile.pages.user.membership

import com.app.mobile.pages.user.membership.MembershipManagementViewModel.ManageState
import com.app.mobile.services.api.services.PaymentService
import com.app.mobile.services.api.services.UserService
import com.app.mobile.services.usercenter.Account
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.GraphQLPayments
import stubserver.StubServers
import testutil.AppTestSupport.await
import testutil.AppTestSupport.flushWrites
import testutil.AppTestSupport.signIn
import testutil.AppTestSupport.waitFor

/** Manage my membership: a paid Pro member turns auto-renewal off on the management page. */
@RunWith(RobolectricTestRunner::class)
class MembershipAutoRenewalTest {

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
    fun paidMemberTurnsAutoRenewalOffAndThePageShowsItOff() {
        signIn("86-13800000002", "secret2")
        val input = mapOf("productId" to "pro.one_month.recurring", "paymentChannel" to "WECHAT", "purchaseMode" to "RECURRING")
        val checkout = await { PaymentService.createMembershipOrder(mapOf("input" to input)) }.data!!
        // The order stays unpaid until the payment provider's notice, which this test sends.
        GraphQLPayments.orderPaid(checkout.order.id)
        await { Account.requestCurrentUser() }

        val viewModel = MembershipManagementViewModel()
        waitFor("the member page") { viewModel.uiState.value.state == ManageState.MEMBER }
        assertEquals(MembershipPurchaseViewModel.MembershipTier.PRO, viewModel.uiState.value.tier)
        assertTrue(viewModel.uiState.value.autoRenewal)
        assertEquals(listOf("850"), MembershipPlanCatalog.plans.filter { it.level == "PRO" }
            .flatMap { plan -> plan.features.filter { it.type == "MONTHLY_PIXELS" }.map { it.description } })

        viewModel.setAutoRenewal(false)
        waitFor("the page to show auto-renewal off") {
            viewModel.uiState.value.state == ManageState.MEMBER && !viewModel.uiState.value.autoRenewal
        }
        assertFalse(await { UserService.getMyUser(emptyMap()) }.data!!.membership!!.autoRenewal)
    }
}
