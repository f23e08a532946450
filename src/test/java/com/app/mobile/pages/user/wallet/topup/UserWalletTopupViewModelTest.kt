/*
 * Tests UserWalletTopupViewModel against the stub server. Before each test, a view model is built
 * through its factory and allowed to finish loading. One test buys the second product and collects
 * the first value from purchaseResult; the other selects an index past the list. Both check that
 * purchasing ends false, and the first also reads the wallet balance back from PaymentService.
 */
package com.app.mobile.pages.user.wallet.topup

import androidx.lifecycle.viewModelScope
import com.app.mobile.services.api.services.PaymentService
import com.app.mobile.services.payment.PaymentResult
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServers
import testutil.AppTestSupport
import testutil.FlutterPage

/** Top up pixels: the products come from the server, and a WeChat order that is not paid credits nothing. */
@RunWith(RobolectricTestRunner::class)
class UserWalletTopupViewModelTest {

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

    private lateinit var viewModel: UserWalletTopupViewModel

    @Before
    fun openTopUpPage() {
        AppTestSupport.signIn("86-13800000001", "secret1")
        // A new view model per test, so a selection or purchase state does not carry over.
        viewModel = UserWalletTopupViewModel.provideFactory().create(UserWalletTopupViewModel::class.java)
        // Any state other than LOADING ends the wait, including a failed load.
        AppTestSupport.waitFor("the products") { viewModel.uiState.value.status != UserWalletTopupViewModel.LoadStatus.LOADING }
    }

    @Test
    fun unpaidWechatTopUpLeavesTheWalletUnchanged() {
        // The stub offers two products with target amounts 100 and 600; index 1 below selects the
        // 600 one.
        assertEquals(listOf(100L, 600L), viewModel.uiState.value.products.map { it.targetAmount })

        var result: PaymentResult? = null
        // Collection starts before purchase so the first emitted result is not missed; first()
        // stops collecting after that one value.
        viewModel.viewModelScope.launch { result = viewModel.purchaseResult.first() }
        viewModel.select(1)
        viewModel.purchase()
        AppTestSupport.waitFor("the purchase result") { result != null }

        // The purchase stops at the WeChat check and reports it as an Error with this code.
        assertEquals("WECHAT_NOT_INSTALLED", (result as PaymentResult.Error).code)
        assertFalse(viewModel.uiState.value.purchasing)
        // pixelBalance stays 0 because the order was never paid.
        assertEquals(0, runBlocking { PaymentService.getWalletInfo() }.data!!.get("pixelBalance").asInt)
    }

    @Test
    fun selectionOutsideTheListStartsNoPurchase() {
        // Index 5 lies past the two products; purchase then starts nothing, and purchasing stays
        // false.
        viewModel.select(5)
        viewModel.purchase()
        assertFalse(viewModel.uiState.value.purchasing)
    }
}
