package com.app.mobile.services.crossplatform

import com.app.mobile.services.usercenter.Account
import org.junit.AfterClass
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServers
import testutil.AppTestSupport
import testutil.FlutterPage

/** Flutter pages (feeds, profile settings, wallet) reading and writing server data through callApp `request`. */
@RunWith(RobolectricTestRunner::class)
class PXCallAppRequestTest {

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

    /** The account lives in the process, so each case starts signed out. */
    @Before
    fun signedOut() = AppTestSupport.await { Account.clearLoginStatus() }

    private fun request(service: String, operation: String, data: Map<String, Any?> = emptyMap()) =
        FlutterPage.callApp("request", mapOf("service" to service, "operation" to operation, "data" to data)).data!!

    private fun Map<*, *>.map(key: String) = this[key] as Map<*, *>

    @Test
    fun inspirationFeedPageReadsFreshWorksFromTheServer() {
        FlutterPage.open("main/inspiration/index")
        val answer = request("ResourceService", "getFreshResourceList", mapOf("size" to 10))

        assertEquals(200, answer["status"])
        val edges = answer.map("data").map("freshResources")["edges"] as List<*>
        assertTrue(edges.isNotEmpty())
    }

    @Test
    fun editedProfileTextIsWhatTheOwnProfileReadsBack() {
        AppTestSupport.signIn("86-13800000001", "secret1")
        FlutterPage.open("setting/account/edit/text")
        val saved = request("UserService", "updateMyUserProfile", mapOf("input" to mapOf("about" to "Night skies")))
        assertEquals(saved.toString(), "Night skies", saved.map("data").map("updateMyUserProfile")["about"])

        val account = FlutterPage.callApp("requestAccount").data!!
        val user = (account["data"] as Map<*, *>?)?.get("getMyUser") as Map<*, *>?
        assertEquals(account.toString(), "Night skies", user?.get("about"))
        assertEquals("Night skies", Account.currentUserStateFlow.value?.about)
    }

    @Test
    fun signedOutWalletPageGetsTheLoginErrorAndNoData() {
        val answer = request("PaymentService", "getWalletInfo")

        assertEquals("00002", answer.map("error")["code"])
        assertNull((answer["data"] as Map<*, *>?)?.get("walletInfo"))
        assertFalse(Account.isLogin())
    }

    @Test
    fun operationTheAppDoesNotShipIsRefusedWithoutAServerCall() {
        val answer = request("UserService", "notAnOperation")

        assertEquals(-1, answer["status"])
        assertEquals("NotImplemented", answer.map("error")["message"])
    }

    @Test
    fun callTheAppDoesNotKnowIsNotImplemented() {
        assertEquals("notImplemented", FlutterPage.callApp("noSuchCall").kind)
    }
}
