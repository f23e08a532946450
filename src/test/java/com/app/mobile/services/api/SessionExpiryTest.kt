/*
 * Starts the app signed in, then expires the user's sessions on the stub server and makes a
 * Flutter-side request that needs the account. The request answers with an error map, the login
 * activity starts next, and the account ends up signed out.
 */
package com.app.mobile.services.api

import com.app.mobile.PxDataStore
import com.app.mobile.RootActivity
import com.app.mobile.pages.login.cnlogin.CnLoginActivity
import com.app.mobile.pages.main.MainActivity
import com.app.mobile.services.usercenter.Account
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import stubserver.StubServers
import testutil.AppTestSupport.signIn
import testutil.FlutterPage
import testutil.Screen.nextStartedActivity

/** A session that expires while the app runs: the next request that needs the account opens the login page. */
@RunWith(RobolectricTestRunner::class)
class SessionExpiryTest {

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
    fun expiredSessionAsksToLogInAgain() {
        ShadowChoreographer.setPaused(true)
        // Privacy consent is stored as accepted first, so RootActivity goes straight on to the
        // main page.
        runBlocking { PxDataStore.saveAndAwait(PxDataStore.KEY_PRIVACY_CONSENT_ACCEPTED, true) }
        signIn("86-13800000002", "secret2")
        // RootActivity serves only as the entry point here; the check is that it starts
        // MainActivity.
        Robolectric.buildActivity(RootActivity::class.java).setup()
        assertEquals(MainActivity::class.java.name, nextStartedActivity().component?.className)

        // Expires every session of u2 on the stub server, while the app still holds its sign-in.
        StubServers.store().expireSessions("u2")
        FlutterPage.open("user/wallet/main")
        // This call waits for the answer; data holds the response map a Flutter page would get.
        val answer = FlutterPage.callApp("request", mapOf("service" to "PaymentService", "operation" to "getWalletInfo", "data" to emptyMap<String, Any>())).data!!

        // The failed request reaches Flutter as an error map carrying the server's code.
        assertEquals("00002", (answer["error"] as Map<*, *>)["code"])
        assertEquals(CnLoginActivity::class.java.name, nextStartedActivity().component?.className)
        // The account is signed out as well as sent to the login page.
        assertFalse(Account.isLogin())
    }
}
