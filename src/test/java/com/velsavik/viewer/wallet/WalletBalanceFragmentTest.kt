/*
 * Checks a signed-in user's wallet against the stub server. WalletBalanceFragment shows the
 * balance and the withdrawable amount, and its withdraw button leads to the real-person check. A
 * separately built WalletIncomeRecordViewModel returns the bills and their total. On the bill
 * details screen, the first income row opens WebViewActivity, whose web view must carry the
 * signUserUploadListener bridge. A link to an outside site opened through
 * HyperLinkSkipAcitivityHelper must carry none of the three bridges checked.
 */
package com.velsavik.viewer.wallet

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.fragmentstack.FragmentStackActivity
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.sdk.utils.hyperlink.HyperLinkSkipAcitivityHelper
import com.velsavik.sdk.webview.WebViewActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServers
import testutil.OldAppSession

/** My wallet (WalletBalanceFragment, bill details): the balance is the income of the bills, which are listed newest first. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.umeng"]) // its classes carry no stack map frames; instrumenting computes them
class WalletBalanceFragmentTest {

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
    fun balanceAndBillsShowTheIncome() {
        OldAppSession.signIn("86-13800000001", "secret1")
        val intent = FragmentStackActivity.makeIntent(RuntimeEnvironment.getApplication(), HeadlessFragmentStackActivity::class.java,
                WalletBalanceFragment::class.java, Bundle())
        val activity = Robolectric.buildActivity(HeadlessFragmentStackActivity::class.java, intent).setup().get()
        val balance = activity.findViewById<TextView>(R.id.tv_balance)
        // Waits on the text itself, since the balance only arrives after setup returns.
        OldAppSession.waitFor("the balance") { balance.text.isNotEmpty() }
        // 550.5 is 250.5 plus 300.0, the two bills checked below, and the same amount is
        // withdrawable.
        assertEquals("550.5", balance.text.toString())
        assertEquals("550.5", activity.findViewById<TextView>(R.id.tv_can_withdraw_money).text.toString())
        assertTrue(activity.findViewById<Button>(R.id.btn_apply_for_withdraw).isEnabled)
        // The withdraw button, found by its words as drawn, starts the real-person check first.
        OldAppSession.shown(activity, "Apply for withdrawal").performClick()
        val wallet = activity.supportFragmentManager.fragments.first { it is WalletBalanceFragment }
        // The guide is a child fragment of the wallet fragment, so it is looked up in that
        // fragment's childFragmentManager, not in the activity's.
        OldAppSession.waitFor("the real-person check's guide") { wallet.childFragmentManager.findFragmentByTag("RealIdentityAuthGuideDialogFragment") != null }

        // This view model is made outside any fragment; the wait below shows it loads both its
        // records and its total without a view.
        val bills = WalletIncomeRecordViewModel()
        OldAppSession.waitFor("the bills") { bills.walletIncomeRecordLiveData.value != null && bills.walletIncomeTotalLiveData.value != null }
        // With the list newest first, 250.5 is the latest bill and the row tapped below.
        assertEquals(listOf(250.5, 300.0), bills.walletIncomeRecordLiveData.value!!.data!!.map { it.billMoney })
        // The doubles are compared with a tolerance of 0.001.
        assertEquals(550.5, bills.walletIncomeTotalLiveData.value!!.data!!, 0.001)

        // Bill details: tapping the newest income, a licence sale, opens the licensing contract's page, not my reviews.
        activity.findViewById<TextView>(R.id.tv_bill_detail).performClick()
        // The details screen is a FragmentStackActivity built from the intent that the click
        // started.
        val details = Robolectric.buildActivity(FragmentStackActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // The detail pages are children of WalletBillDetailFragment, so the income page is found
        // in that fragment's child manager.
        val pages = details.supportFragmentManager.fragments.first { it is WalletBillDetailFragment }.childFragmentManager
        val income = pages.fragments.first { it is WalletIncomeRecordFragment }
        val rows = income.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        OldAppSession.waitFor("the income rows") { rows.adapter?.itemCount == 2 }
        // A measure and a layout of 1080 by 1920 give the list a size, so it binds view holders.
        // Without them, position 0 has no holder and the !! fails.
        rows.measure(0, 0)
        rows.layout(0, 0, 1080, 1920)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val contract = shadowOf(details).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, contract.component!!.className)
        // The contract page is the site's own, so its upload bridge is there.
        val page = Robolectric.buildActivity(WebViewActivity::class.java, contract).setup().get()
        // getJavascriptInterface returns the object the page registered under that name, or null
        // if none was registered.
        assertNotNull(shadowOf(page.findViewById<WebView>(R.id.webview)).getJavascriptInterface("signUserUploadListener"))
    }

    /** A link to another site opens in the web view without the app's bridges. */
    @Test
    fun pageOfAnotherSiteGetsNoBridges() {
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        // LINK_TYPE_WEBVIEW sends the link to the in-app web view, and the test reads back the
        // started intent from Robolectric.
        HyperLinkSkipAcitivityHelper.openActivity(screen, "https://news.example.org/story", HyperLinkSkipAcitivityHelper.LINK_TYPE_WEBVIEW)
        val page = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        val web = shadowOf(page.findViewById<WebView>(R.id.webview))
        // The page loaded the link unchanged.
        assertEquals("https://news.example.org/story", web.lastLoadedUrl)
        for (bridge in listOf("marklistener", "alipaylistener", "signUserUploadListener")) {
            // The bridge name is passed as the failure message, so a failure names the bridge that
            // was added.
            assertNull(bridge, web.getJavascriptInterface(bridge))
        }
    }
}
