/*
 * Drives the account-security Flutter pages through the callApp bridge and checks each result from
 * outside the page: a fresh login, a raw GraphQL call, or the current user's record. Each test
 * opens a page route and sends UserService operations through request. Verification codes are
 * never typed in; codeSentTo and codeLogin ask for a code and read it back from the stub server's
 * store. The server runs for the whole class, and signedOut clears the app's login before each
 * test so no session carries over from an earlier test.
 */
package com.app.mobile.services.crossplatform

import com.app.mobile.services.api.services.UserService
import com.app.mobile.services.models.AccessToken
import com.app.mobile.services.usercenter.Account
import java.net.HttpURLConnection
import java.net.URL
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServers
import testutil.AppTestSupport
import testutil.AppTestSupport.await
import testutil.FlutterPage

/** The Flutter account-security pages (password, login sessions, contacts, delete / deactivate) through callApp `request`. */
@RunWith(RobolectricTestRunner::class)
class PXCallAppAccountSecurityTest {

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

    @Before
    fun signedOut() = await { Account.clearLoginStatus() }

    /**
     * Returns the answer's root field named after the operation, or null when the answer has no
     * data. kickoutLoginSession is the one operation whose answer field has another name,
     * kickoutSession.
     */
    private fun request(operation: String, data: Map<String, Any?> = emptyMap()): Any? {
        val answer = FlutterPage.callApp("request", mapOf("service" to "UserService", "operation" to operation, "data" to data)).data!!
        return (answer["data"] as Map<*, *>?)?.get(if (operation == "kickoutLoginSession") "kickoutSession" else operation)
    }

    /**
     * Signs in straight through UserService without changing the app's current account, so the
     * result can be checked for an AccessToken in data or for an errorCode.
     */
    private fun login(account: String, password: String) =
        await { UserService.accountLogin(mapOf("authType" to "PASSWORD", "account" to account, "password" to password)) }

    /**
     * Asks for a code for the phone, reads it from the stub store and signs in with it. The cast
     * fails if the server answers with anything other than an AccessToken.
     */
    private fun codeLogin(phone: String) = await {
        UserService.requestVerificationCode(mapOf("contact" to phone))
        UserService.accountLogin(mapOf("authType" to "VERIFICATION_CODE", "account" to phone, "password" to StubServers.store().verificationCode(phone)!!))
    }.data as AccessToken

    /**
     * The code is requested through the Flutter bridge, as the page would do it. The !! fails the
     * test if the store recorded nothing for that contact.
     */
    private fun codeSentTo(contact: String): String {
        request("requestVerificationCode", mapOf("contact" to contact))
        return StubServers.store().verificationCode(contact)!!
    }

    /**
     * The current user as the requestAccount call reports it, read from the getMyUser field of its
     * data.
     */
    private fun currentUser() = (FlutterPage.callApp("requestAccount").data!!["data"] as Map<*, *>)["getMyUser"] as Map<*, *>

    @Test
    fun changedPasswordIsTheOneThatSignsIn() {
        AppTestSupport.signIn("86-13800000002", "secret2")
        FlutterPage.open("setting/account-security/edit/change-password")
        assertEquals(true, request("updateMyPassword", mapOf("oldPassword" to "secret2", "newPassword" to "Harbour-9")))

        // After the change the new password signs in, and the old one is refused with errorCode
        // 10020.
        assertTrue(login("86-13800000002", "Harbour-9").data is AccessToken)
        assertEquals("10020", login("86-13800000002", "secret2").errorCode)
    }

    @Test
    fun signingOutTheOtherDeviceRefusesItsToken() {
        // This login is kept only as a token and stands for a second device. The app is then
        // signed in separately, so the account has two sessions.
        val otherDevice = login("86-13800000001", "secret1").data as AccessToken
        AppTestSupport.signIn("86-13800000001", "secret1")
        FlutterPage.open("setting/account-security/edit/login-activity")
        val sessions = (request("getMyLoginSessions") as Map<*, *>)["sessions"] as List<*>
        // single requires exactly one session that is not the current one; any other count fails
        // the test here.
        val other = sessions.map { it as Map<*, *> }.single { it["isCurrent"] == false }

        request("kickoutLoginSession", mapOf("sessionId" to other["id"]))

        assertEquals(1, ((request("getMyLoginSessions") as Map<*, *>)["sessions"] as List<*>).size)
        // The kicked-out token is tried on a raw POST to the stub's GraphQL endpoint, outside the
        // app's client. The response must carry the quoted "00002" code, and the app's own session
        // must stay signed in.
        val conn = URL(StubServers.url() + "/graphql").openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.setRequestProperty("Authorization", "Bearer " + otherDevice.accessToken)
        conn.outputStream.use { it.write("""{"operationName":"getMyUser","query":"query getMyUser { getMyUser { id } }"}""".toByteArray()) }
        assertTrue(conn.inputStream.use { String(it.readBytes()) }.contains("\"00002\""))
        assertTrue(Account.isLogin())
    }

    @Test
    fun changedEmailIsTheAccountNameThatSignsIn() {
        AppTestSupport.signIn("86-13800000001", "secret1")
        FlutterPage.open("setting/account-security/edit/change-email")
        // The change takes two steps. A code sent to the current phone buys a token, and that
        // token, with a code sent to the new address, replaces the contact.
        val token = request("updateMyContactVerification", mapOf("verificationCode" to codeSentTo("86-13800000001")))
        FlutterPage.open("setting/account-security/edit/change-email/verify-new")
        request("updateMyContactByToken", mapOf("token" to token, "contact" to "lin.new@example.test",
            "verificationCode" to codeSentTo("lin.new@example.test")))

        assertEquals("lin.new@example.test", currentUser()["email"])
        assertTrue(login("lin.new@example.test", "secret1").data is AccessToken)
        // Afterwards the new address signs in with the same password, and the previous address is
        // refused with errorCode 10019.
        assertEquals("10019", login("lin@example.test", "secret1").errorCode)
    }

    @Test
    fun deletedAccountFreesItsPhoneAndDeactivatedOneCannotSignIn() {
        val phone = "86-13700000001"
        // Each call signs in by code on the same phone, makes that token the app's account and
        // returns the user's id. Comparing two calls shows whether a new account was made.
        val signUp = { codeLogin(phone).let { token -> await { Account.handleAccessToken(token) } }.data?.id }
        val deletedId = signUp()
        FlutterPage.open("setting/account-security/edit/delete-or-deactivate-account/notice")
        // The DELETE action must list at least one notice before the confirm page.
        assertTrue(((request("getMyAccountActionNotices", mapOf("action" to "DELETE")) as Map<*, *>)["notices"] as List<*>).isNotEmpty())
        FlutterPage.open("setting/account-security/edit/delete-or-deactivate-account/confirm")
        // Deletion is granted by a token bought with a phone code. After it the app signs out, and
        // a different id on the next sign-up shows the phone now makes a new account.
        val token = request("deleteMyAccountVerification", mapOf("verificationCode" to codeSentTo(phone)))
        assertEquals(true, request("deleteMyAccount", mapOf("token" to token)))
        await { Account.clearLoginStatus() }
        assertNotEquals(deletedId, signUp())

        AppTestSupport.signIn("86-13800000003", "secret3")
        // Deactivation uses the same code-for-token grant on another account, which then cannot
        // sign in and gets errorCode 10093.
        val grant = request("deactivateMyAccountVerification", mapOf("verificationCode" to codeSentTo("86-13800000003")))
        assertEquals(true, request("deactivateMyAccountByToken", mapOf("token" to grant)))
        assertEquals("10093", login("86-13800000003", "secret3").errorCode)
    }
}
