/*
 * Covers two scenarios of membership auto-renewal against the stub server. The first orders a
 * recurring Pro month through PaymentService, marks it paid on the stub and refetches the current
 * user. It then has MembershipManagementViewModel switch auto-renewal off, checking both the view
 * model's state and the server's user record. The second works the purchase page through its
 * Compose semantics tree: shown waits for a node that matches a predicate, and touch taps the
 * centre of its window bounds, so every tap goes through normal hit-testing. Each order is checked
 * in the stub store as a map from product id to status.
 */
package com.app.mobile.pages.user.membership

import android.view.View
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import com.app.mobile.R
import com.app.mobile.Router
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubserver.GraphQLPayments
import stubserver.StubServers
import testutil.AppTestSupport.await
import testutil.AppTestSupport.flushWrites
import testutil.AppTestSupport.signIn
import testutil.AppTestSupport.waitFor
import testutil.FlutterPage
import testutil.Screen

/**
 * Auto-renewal of a membership: chosen on the purchase page, it is ordered as a recurring plan; a paid Pro member turns
 * it off on the management page.
 */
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
        // RECURRING as the purchase mode, with the .recurring product id, orders a recurring plan.
        // The server later reports it as membership.autoRenewal true.
        val input = mapOf("productId" to "pro.one_month.recurring", "paymentChannel" to "WECHAT", "purchaseMode" to "RECURRING")
        val checkout = await { PaymentService.createMembershipOrder(mapOf("input" to input)) }.data!!
        // The order stays unpaid until the payment provider's notice, which this test sends.
        GraphQLPayments.orderPaid(checkout.order.id)
        // Fetches the current user again after the payment notice, before the management view
        // model is created.
        await { Account.requestCurrentUser() }

        val viewModel = MembershipManagementViewModel()
        waitFor("the member page") { viewModel.uiState.value.state == ManageState.MEMBER }
        assertEquals(MembershipPurchaseViewModel.MembershipTier.PRO, viewModel.uiState.value.tier)
        assertTrue(viewModel.uiState.value.autoRenewal)
        // Filtering the catalogue by level PRO and by feature type MONTHLY_PIXELS must leave
        // exactly one description, "850".
        assertEquals(listOf("850"), MembershipPlanCatalog.plans.filter { it.level == "PRO" }
            .flatMap { plan -> plan.features.filter { it.type == "MONTHLY_PIXELS" }.map { it.description } })

        // The wait needs state MEMBER as well as autoRenewal false, so a state that has only
        // dropped the flag does not end it.
        viewModel.setAutoRenewal(false)
        waitFor("the page to show auto-renewal off") {
            viewModel.uiState.value.state == ManageState.MEMBER && !viewModel.uiState.value.autoRenewal
        }
        // The server's own user record is checked too, not only the view model's state.
        assertFalse(await { UserService.getMyUser(emptyMap()) }.data!!.membership!!.autoRenewal)
    }

    @Test
    fun autoRenewalChosenByTouchingItsWordsIsOrderedAsARecurringPlan() {
        ShadowChoreographer.setPaused(true) // the loading spinner's endless animation
        signIn("86-13800000003", "secret3")
        FlutterPage.open("main/inspiration/index")
        Router.open(Router.USER_MEMBERSHIP_SUBSCRIBE_PAGE)
        // Router.open only starts the purchase activity; the test builds it from the started
        // intent so its lifecycle runs.
        val page = Robolectric.buildActivity(MembershipPurchaseActivity::class.java, Screen.nextStartedActivity()).setup().get()
        val screen = page.window.decorView

        // The finger lands where the words are drawn; whatever lies on top there (a header) would take it.
        touch(screen, shown(screen) { it.reads("自动续费") })
        // The agreement text is found by its fully formatted string. Only its bounds are kept, to
        // locate the checkbox beside it.
        val agreement = shown(screen) {
            it.reads(page.getString(R.string.membership_subscribe_checkbox, page.getString(R.string.cnapp_agreement_membershipservice)))
        }.boundsInWindow
        touch(screen, shown(screen) {
            // The checkbox is taken to be a clickable node that ends left of the agreement text,
            // with its vertical centre between the text's top and bottom.
            SemanticsActions.OnClick in it.config && it.boundsInWindow.right <= agreement.left && it.boundsInWindow.center.y in agreement.top..agreement.bottom
        })
        val subscribe = page.getString(R.string.membership_subscribe_subscribe)
        // The subscribe button is the clickable node with a child that reads the subscribe text.
        // Because shown keeps polling, excluding Disabled makes the test wait until the button is
        // enabled.
        touch(screen, shown(screen) { SemanticsActions.OnClick in it.config && SemanticsProperties.Disabled !in it.config && it.children.any { c -> c.reads(subscribe) } })

        // The auto-renew order is made and left unpaid; signing the contract stops at the check that WeChat is installed.
        waitFor("the WeChat check") {
            // The toast's message sits in its toast_body_view. The wait ends once the latest toast
            // reads the install prompt.
            ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_body_view)?.text == "请先安装微信客户端"
        }
        // For u3 the store holds exactly one order, the recurring Pro month, still PENDING.
        assertEquals(mapOf("pro.one_month.recurring" to "PENDING"), StubServers.store().membershipOrders("u3"))
    }

    /**
     * True when any Text entry of the node equals words exactly. A node with no Text property
     * reads as an empty list and never matches.
     */
    private fun SemanticsNode.reads(words: String) =
        config.getOrElseNullable(SemanticsProperties.Text) { null }.orEmpty().any { it.text == words }

    /**
     * Polls the screen's semantics nodes until one satisfies which, then returns the first match.
     */
    private fun shown(screen: View, which: (SemanticsNode) -> Boolean): SemanticsNode {
        var node: SemanticsNode? = null
        // node is set inside the lambda, so the match from the poll that ended the wait is the one
        // returned.
        waitFor("the node on screen") { node = Screen.nodes(screen).firstOrNull(which); node != null }
        return node!!
    }

    /** A finger down and up at the centre of [node] as drawn in the window. */
    private fun touch(screen: View, node: SemanticsNode) {
        // The centre in window coordinates, so whatever view is drawn on top at that point
        // receives the touch.
        val at = node.boundsInWindow.center
        Screen.touch(screen, at.x, at.y)
        // Runs the main looper's pending work so the tap's effects are handled before the next
        // step.
        ShadowLooper.idleMainLooper()
    }
}
