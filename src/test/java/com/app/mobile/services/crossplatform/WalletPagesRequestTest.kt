/*
 * Drives the Flutter wallet pages through the `request` bridge call: paying with pixels, then
 * withdrawing cash and cancelling it. The request helper takes the first root field of the
 * answer's data whatever its name, and fails with the whole answer when there is none. error reads
 * error.code for calls that are expected to fail. After every case flushWrites runs, and the stub
 * servers stay up for the whole class.
 */
package com.app.mobile.services.crossplatform

import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServers
import testutil.AppTestSupport
import testutil.FlutterPage

/** Flutter wallet pages through callApp `request`: pixel payments and records, cash withdrawals and their records. */
@RunWith(RobolectricTestRunner::class)
class WalletPagesRequestTest {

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
     * Runs after each case, so the next case starts once pending writes are finished.
     */
    @After
    fun finishWrites() = AppTestSupport.flushWrites()

    /** The page's answer under the operation's root field; fails with the error when there is none. */
    private fun request(operation: String, data: Map<String, Any?> = emptyMap(), service: String = "PaymentService"): Any? {
        val answer = FlutterPage.callApp("request", mapOf("service" to service, "operation" to operation, "data" to data)).data!!
        // The elvis also throws when the first value is present but null, so a null result fails
        // the case with the answer in the message.
        return (answer["data"] as Map<*, *>?)?.values?.firstOrNull() ?: throw AssertionError(answer.toString())
    }

    /**
     * Casting error to a map fails with an exception if the call answered no error.
     */
    private fun error(operation: String, data: Map<String, Any?>): Any? =
        (FlutterPage.callApp("request", mapOf("service" to "PaymentService", "operation" to operation, "data" to data)).data!!["error"] as Map<*, *>)["code"]

    private fun Any?.field(key: String): Any? = (this as Map<*, *>)[key]

    /**
     * Returns each edge's node map, in the server's order.
     */
    private fun edges(operation: String): List<Map<*, *>> =
        (request(operation).field("edges") as List<*>).map { (it as Map<*, *>)["node"] as Map<*, *> }

    @Test
    fun payingWithPixelsIsRecordedAndSummed() {
        AppTestSupport.signIn("86-13800000003", "secret3")
        FlutterPage.open("redemption/detail")
        val item = (request("getPixelPaymentPricingList") as List<*>).first()

        val paid = request("payWithPixel", mapOf("pricingId" to item.field("id")))
        // After paying for the first pricing item, 300 pixels remain.
        assertEquals(300, (paid.field("pixelBalance") as Number).toInt())

        FlutterPage.open("user/wallet/pixel-records")
        // The first record must be a change of -200.
        assertEquals(-200, (edges("getPixelChangeRecordList").first()["amount"] as Number).toInt())
        val summary = request("getPixelChangeSummary")
        assertEquals(300, (summary.field("balance") as Number).toInt())
        assertEquals(300, (summary.field("totalExpense") as Number).toInt())
        // Paying again, with pricing pp2, is expected to fail with code 30001.
        assertEquals("30001", error("payWithPixel", mapOf("pricingId" to "pp2")))
    }

    @Test
    fun withdrawalNeedsTheSecurityCodeAndCancellingItRestoresTheBalance() {
        AppTestSupport.signIn("86-13800000003", "secret3")
        FlutterPage.open("user/wallet/withdraw")
        assertEquals(true, request("getWithdrawalEligibility").field("eligible"))
        // Before any verification, a made-up security token must be refused with code 10008.
        assertEquals("10008", error("submitWithdrawal", mapOf("amount" to "80.00", "securityToken" to "guessed")))

        request("requestVerificationCode", mapOf("contact" to "86-13800000003"), service = "UserService")
        // The code is read straight from the stub server's store instead of from a message.
        val code = StubServers.store().verificationCode("86-13800000003")
        val token = request("verifyWithdrawalSecurity", mapOf("verificationCode" to code)).field("securityToken")
        // Amounts travel as decimal strings, not numbers.
        val withdrawal = request("submitWithdrawal", mapOf("amount" to "80.00", "securityToken" to token, "account" to "wechat-tao"))
        assertEquals("PENDING", withdrawal.field("status"))
        assertEquals("40.00", request("getWithdrawalSummary").field("availableAmount"))

        FlutterPage.open("user/wallet/withdraw-records")
        assertEquals(listOf(withdrawal.field("id")), edges("getWithdrawalList").map { it["id"] })
        assertEquals("CANCELLED", request("cancelWithdrawal", mapOf("id" to withdrawal.field("id"))).field("status"))
        // Cancelling returns the 80.00 withdrawn: 40.00 + 80.00 = 120.00.
        assertEquals("120.00", request("getWithdrawalSummary").field("availableAmount"))

        FlutterPage.open("user/wallet/cash-records")
        // The expected order puts the cancellation first, then the withdrawal, then an earlier
        // licensing earning.
        assertEquals(listOf("WITHDRAWAL_CANCELLED", "WITHDRAWAL", "LICENSING_EARNING"), edges("getCashTransactionList").map { it["type"] })
    }
}
