package com.velsavik.viewer.wallet

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.app.mobile.App
import com.flyco.tablayout.SlidingTabLayout
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.fragmentstack.FragmentStackActivity
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.sdk.utils.StringUtil
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import rx.plugins.RxJavaHooks
import rx.schedulers.Schedulers
import stubserver.StubServers
import testutil.OldAppSession

/** A user without a payout account creates an Alipay account on the withdraw page and withdraws to it, then tracks it: the wallet's withdrawals tab shows it in review, and the balance is held while it is in progress. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.umeng"]) // its classes carry no stack map frames; instrumenting computes them
class WalletWithdrawViewModelTest {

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
    fun withdrawalToANewAccountIsTracked() {
        OldAppSession.signIn("86-13800000001", "secret1")
        App.getInstance().loginPreferences.realName = "Lin" // known once the real-person check the balance page asks for has passed
        // Wallet > 申请提现, past that check: the user has no payout account yet, so the Alipay tab offers to create one.
        val app = RuntimeEnvironment.getApplication()
        RxJavaHooks.setOnIOScheduler { Schedulers.immediate() } // the page's account requests are answered before the user types
        val withdraw = try {
            Robolectric.buildActivity(HeadlessFragmentStackActivity::class.java, FragmentStackActivity.makeIntent(app,
                    HeadlessFragmentStackActivity::class.java, WalletWithdrawFragment::class.java, WalletWithdrawFragment.makeArgs(550.5))).setup().get()
        } finally {
            RxJavaHooks.reset()
        }
        val field = withdraw.findViewById<EditText>(R.id.alipay_account_edit_text)
        val submit = withWords(field.parent as View, app.getString(R.string.submit))
        assertFalse(submit.isEnabled) // until an account is typed
        field.setText("lin@alipay.test")
        assertTrue(submit.isEnabled)
        submit.performClick()
        val pages = withdraw.findViewById<View>(R.id.viewpager)
        OldAppSession.waitFor("the new account's apply page") { pages.findViewById<TextView>(R.id.alipay_account_text_view)?.text ==
                StringUtil.getHidePartialAlipayAccountString("lin@alipay.test") }
        val apply = pages.findViewById<View>(R.id.alipay_account_text_view).parent as View
        OldAppSession.waitFor("the apply button") { withWords(apply, app.getString(R.string.apply_for_withdraw)).height > 0 }
        withWords(apply, app.getString(R.string.apply_for_withdraw)).performClick()
        val screen = withdraw.supportFragmentManager.fragments.filterIsInstance<WalletWithdrawFragment>().single().childFragmentManager
        OldAppSession.waitFor("the result") { screen.findFragmentByTag("ApplyWithdrawResultDialogFragment")?.view != null }
        val result = screen.findFragmentByTag("ApplyWithdrawResultDialogFragment")!!.requireView()
        assertEquals(app.getString(R.string.withdraw_apply_success), result.findViewById<TextView>(R.id.result_text_view).text.toString())
        result.findViewById<View>(R.id.confirm_text_view).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(withdraw).resultCode)

        val records = WalletWithdrawRecordViewModel()
        OldAppSession.waitFor("the withdrawal in progress") { records.walletWithdrawingRecordLiveData.value != null }
        val inProgress = records.walletWithdrawingRecordLiveData.value!!.data!!
        assertEquals(550.5, inProgress.withdrawMoney!!, 0.001)
        assertEquals("lin@alipay.test", inProgress.accountNumber)

        // Wallet > bill details > the withdrawals tab: the one in review is shown in its own card, while the
        // ViewModel above still observes the same list.
        val wallet = Robolectric.buildActivity(HeadlessFragmentStackActivity::class.java,
                FragmentStackActivity.makeIntent(app, HeadlessFragmentStackActivity::class.java, WalletBalanceFragment::class.java, Bundle())).setup().get()
        wallet.findViewById<TextView>(R.id.tv_bill_detail).performClick()
        val bills = Robolectric.buildActivity(FragmentStackActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val tabs = bills.findViewById<SlidingTabLayout>(R.id.tab_layout).getChildAt(0) as ViewGroup
        (0 until tabs.childCount).map { tabs.getChildAt(it) as TextView }.first { it.text == "提现记录" }.performClick()
        val pager = bills.findViewById<ViewPager>(R.id.view_pager)
        val page = bills.supportFragmentManager.fragments.filterIsInstance<WalletBillDetailFragment>().single().childFragmentManager
                .findFragmentByTag("android:switcher:${R.id.view_pager}:${pager.currentItem}")!!.requireView()
        val card = page.findViewById<View>(R.id.view_withdrawing)
        OldAppSession.waitFor("the withdrawal in review") { card.isShown }
        assertEquals(app.getString(R.string.withdrawing), page.findViewById<TextView>(R.id.tv_withdrawing).text.toString())
        assertEquals(String.format(app.getString(R.string.withdraw_state_hint_ali_pay), app.getString(R.string.apply_for_withdraw_to)),
                card.findViewById<TextView>(R.id.tv_state).text.toString())
        assertEquals(StringUtil.getHidePartialAlipayAccountString("lin@alipay.test"), card.findViewById<TextView>(R.id.tv_account).text.toString())
        assertEquals("550.5", card.findViewById<TextView>(R.id.tv_money).text.toString())
        assertFalse(page.findViewById<View>(R.id.tv_empty).isShown)

        val balance = WalletBalanceViewModel()
        OldAppSession.waitFor("the balance") { balance.walletBalanceLiveData.value != null }
        val shown = balance.walletBalanceLiveData.value!!.data!!
        assertEquals(0.0, shown.balance!!, 0.001)
        assertFalse(shown.canWithdraw!!)
        assertEquals(listOf(1, 1, 1), shown.process!!.map { it.currentIndex })
    }

    /** The view on [page] that shows [text] to the user. */
    private fun withWords(page: View, text: String): View =
            ArrayList<View>().also { page.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.single { it.isShown }
}
