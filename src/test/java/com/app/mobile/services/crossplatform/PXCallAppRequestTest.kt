/*
 * Checks that Flutter pages reach server data through the native `request` bridge call, against
 * stub servers that run for the whole class. Each case optionally signs in, opens a Flutter route
 * with FlutterPage.open, then sends a service, an operation and a data map through
 * FlutterPage.callApp and walks the nested maps of the answer. The account is cleared before every
 * case, but the stub servers are started once and stopped only after the last case. Some cases
 * check a change from two sides: the server's reply, and the native Account state or another
 * page's read.
 */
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

/** Flutter pages (feeds, profile settings, wallet, my works, likes and blocked users) reading and writing server data through callApp `request`. */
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

    /**
     * Wraps the three arguments under the keys "service", "operation" and "data", so an operation
     * with no arguments still sends an empty data map; `!!` fails the case if the call answers
     * without data.
     */
    private fun request(service: String, operation: String, data: Map<String, Any?> = emptyMap()) =
        FlutterPage.callApp("request", mapOf("service" to service, "operation" to operation, "data" to data)).data!!

    /**
     * The String parameter selects this overload over the standard map(transform); the cast fails
     * if the key is missing or holds anything but a map.
     */
    private fun Map<*, *>.map(key: String) = this[key] as Map<*, *>

    @Test
    fun inspirationFeedPageReadsFreshWorksFromTheServer() {
        FlutterPage.open("main/inspiration/index")
        // The unfiltered read sets only a page size of 10.
        val answer = request("ResourceService", "getFreshResourceList", mapOf("size" to 10))

        // assertEquals compares boxed values, so the answer must hold the Int 200; a Long 200
        // would not be equal.
        assertEquals(200, answer["status"])
        val edges = answer.map("data").map("freshResources")["edges"] as List<*>
        assertTrue(edges.isNotEmpty())

        // The feed's filter keeps the works of the chosen categories only.
        for ((category, works) in mapOf("LANDSCAPES" to listOf("p2", "p1"), "STREET" to listOf("g1"))) {
            // The expected lists are compared in order, so for LANDSCAPES p2 must come before p1.
            val filtered = request("ResourceService", "getFreshResourceList", mapOf("size" to 10, "categories" to listOf(category)))
            assertEquals(works, (filtered.map("data").map("freshResources")["edges"] as List<*>).map { (it as Map<*, *>).map("node")["id"] })
        }
    }

    @Test
    fun editedProfileTextIsWhatTheOwnProfileReadsBack() {
        // Editing your own profile needs a signed-in account, so the case signs in before the edit
        // page opens.
        AppTestSupport.signIn("86-13800000001", "secret1")
        FlutterPage.open("setting/account/edit/text")
        val saved = request("UserService", "updateMyUserProfile", mapOf("input" to mapOf("about" to "Night skies")))
        // The whole answer is passed as the failure message, so a failing case shows what came
        // back.
        assertEquals(saved.toString(), "Night skies", saved.map("data").map("updateMyUserProfile")["about"])
        FlutterPage.open("setting/account/edit/social-links")
        // This second update sends only contacts; the later reads still expect the earlier about
        // text, so a partial input must leave the other fields alone.
        request("UserService", "updateMyUserProfile", mapOf("input" to mapOf("contacts" to listOf(mapOf("type" to "WEIBO", "contact" to "lin_photo", "isVisible" to true)))))

        val account = FlutterPage.callApp("requestAccount").data!!
        // The nullable casts turn a missing data or getMyUser into a failed assertion that prints
        // the answer, not a cast exception.
        val user = (account["data"] as Map<*, *>?)?.get("getMyUser") as Map<*, *>?
        assertEquals(account.toString(), "Night skies", user?.get("about"))
        // Besides the bridge's reply, the native Account flow must have taken the edited values.
        assertEquals("Night skies", Account.currentUserStateFlow.value?.about)
        assertEquals(listOf("lin_photo"), Account.currentUserStateFlow.value?.contacts?.map { it.contact })
    }

    @Test
    fun signedOutWalletPageGetsTheLoginErrorAndNoData() {
        // No sign-in here, because the @Before hook has left the account signed out.
        val answer = request("PaymentService", "getWalletInfo")

        assertEquals("00002", answer.map("error")["code"])
        // The safe calls let the case pass whether data is absent, null, or lacks walletInfo.
        assertNull((answer["data"] as Map<*, *>?)?.get("walletInfo"))
        // The login error must not change the native login state.
        assertFalse(Account.isLogin())
    }

    @Test
    fun operationTheAppDoesNotShipIsRefusedWithoutAServerCall() {
        val answer = request("UserService", "notAnOperation")

        // The status is -1, not an HTTP code, which is how the answer shows that no server call
        // was made.
        assertEquals(-1, answer["status"])
        assertEquals("NotImplemented", answer.map("error")["message"])
    }

    @Test
    fun callTheAppDoesNotKnowIsNotImplemented() {
        // An unknown call name is answered with the kind notImplemented and no data check.
        assertEquals("notImplemented", FlutterPage.callApp("noSuchCall").kind)
    }

    /** The ids of the nodes of the connection [field] in [answer]'s data, read from the node or its [inner] object. */
    private fun ids(answer: Map<*, *>, field: String, inner: String? = null) =
        (answer.map("data").map(field)["edges"] as List<*>).map { edge ->
            val node = (edge as Map<*, *>).map("node")
            (if (inner == null) node else node.map(inner))["id"]
        }

    @Test
    fun photoMadePrivateInMyWorksLeavesMyPublicProfile() {
        AppTestSupport.signIn("86-13800000003", "secret3")
        FlutterPage.open("user/owner/photo-manager")
        // Compared as sets because the order of my own works is not asserted.
        assertEquals(setOf("p4", "v1"), ids(request("ResourceService", "getMyResourceList", mapOf("size" to 10)), "pageMyResources").toSet())
        request("ResourceService", "changePhotoPrivacy", mapOf("ids" to listOf("p4"), "privacy" to "PRIVATE"))
        // Signing out makes the next read of u3's works a visitor's read, not the owner's.
        AppTestSupport.await { Account.clearLoginStatus() }

        FlutterPage.open("user/main")
        assertEquals(listOf("v1"), ids(request("ResourceService", "getResourceList", mapOf("id" to "u3", "size" to 10)), "pageResources"))
    }

    @Test
    fun likedWorkIsInMyLikesUntilCleanedUp() {
        AppTestSupport.signIn("86-13800000002", "secret2")
        FlutterPage.open("user/liked/list")
        // Likes p1 as signed-in account 02; the liked list nests each item under "resource", so
        // ids reads the id from there.
        request("ActivityService", "likeResource", mapOf("resourceId" to "p1", "resourceType" to "PHOTO"))
        assertEquals(listOf("p1"), ids(request("ActivityService", "getMyLikedResourceList", mapOf("size" to 10)), "pageMyLikedResources", "resource"))

        FlutterPage.open("user/liked/manager")
        // The clean-up call takes a list of resource references, here just p1.
        request("ActivityService", "unlikeResources", mapOf("resources" to listOf(mapOf("resourceId" to "p1", "resourceType" to "PHOTO"))))
        assertEquals(emptyList<Any>(), ids(request("ActivityService", "getMyLikedResourceList", mapOf("size" to 10)), "pageMyLikedResources", "resource"))
    }

    @Test
    fun blockedPhotographerIsListedUntilUnblocked() {
        AppTestSupport.signIn("86-13800000003", "secret3")
        // The block is made before the list page opens, so the first read of the list must already
        // contain u2.
        request("UserService", "blockUser", mapOf("id" to "u2"))
        FlutterPage.open("user/blocked/list")
        assertEquals(listOf("u2"), ids(request("UserService", "getMyBlockedUserList", mapOf("size" to 10)), "pageMyBlockedUsers"))
        request("UserService", "unblockUser", mapOf("id" to "u2"))
        assertEquals(emptyList<Any>(), ids(request("UserService", "getMyBlockedUserList", mapOf("size" to 10)), "pageMyBlockedUsers"))
    }
}
