package com.velsavik.viewer.wallet

import com.app.mobile.App
import com.velsavik.core.rest.ApiResponse
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServers
import testutil.OldAppSession

/** Withdraw to a new Alipay account (WalletWithdrawViewModel), then track it: the balance is held while it is in progress. */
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
        val withdraw = WalletWithdrawViewModel(550.5)
        OldAppSession.waitFor("the accounts") { withdraw.alipayAccountLiveData.value != null && withdraw.bankcardAccountLiveData.value != null }
        assertNull(withdraw.alipayAccountLiveData.value!!.data)

        withdraw.createAlipayWalletAccount("lin@alipay.test")
        OldAppSession.waitFor("the new account") { withdraw.alipayAccountLiveData.value!!.data != null }
        val account = withdraw.alipayAccountLiveData.value!!.data!!
        assertEquals("lin@alipay.test", account.accountNumber)
        assertEquals(1, account.accountType)
        withdraw.walletWithdraw(account.accountId)
        OldAppSession.waitFor("the withdrawal") { withdraw.walletWithdrawLiveData.value != null }
        assertEquals(ApiResponse.Status.SUCCESS, withdraw.walletWithdrawLiveData.value!!.status)

        val records = WalletWithdrawRecordViewModel()
        OldAppSession.waitFor("the withdrawal in progress") { records.walletWithdrawingRecordLiveData.value != null }
        val inProgress = records.walletWithdrawingRecordLiveData.value!!.data!!
        assertEquals(550.5, inProgress.withdrawMoney!!, 0.001)
        assertEquals("lin@alipay.test", inProgress.accountNumber)

        val balance = WalletBalanceViewModel()
        OldAppSession.waitFor("the balance") { balance.walletBalanceLiveData.value != null }
        val shown = balance.walletBalanceLiveData.value!!.data!!
        assertEquals(0.0, shown.balance!!, 0.001)
        assertFalse(shown.canWithdraw!!)
        assertEquals(listOf(1, 1, 1), shown.process!!.map { it.currentIndex })
    }
}
