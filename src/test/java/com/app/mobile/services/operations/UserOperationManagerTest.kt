/*
 * Follows u2 through the Flutter bridge: FlutterPage.callApp sends executeOperation with a USER
 * resource and the follow operation, and the answer map's isSuccess is checked. u2's
 * isFollowedByMe is then read back from the server. One server serves the class, and writes are
 * flushed after each case.
 */
package com.app.mobile.services.operations

import com.app.mobile.services.api.services.UserService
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

/** Follow a photographer from the profile page: Flutter callApp executeOperation -> UserOperationManager -> followUser. */
@RunWith(RobolectricTestRunner::class)
class UserOperationManagerTest {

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
    fun finishWrites() = AppTestSupport.flushWrites()

    /**
     * The resource says isFollowedByMe is false, the state before following. data!! fails the test
     * if the bridge answers without data.
     */
    private fun follow(): Map<*, *> = FlutterPage.callApp(
        "executeOperation",
        mapOf(
            "type" to "USER",
            "scene" to "USER_MAIN",
            "operation" to "follow",
            "resource" to mapOf("id" to "u2", "isFollowedByMe" to false),
        ),
    ).data!!

    private fun u2FollowedByMe(): Boolean =
        AppTestSupport.await { UserService.getUserById(mapOf("id" to "u2")) }.data!!.isFollowedByMe

    @Test
    fun followFromTheProfilePageIsKeptOnTheServer() {
        AppTestSupport.signIn("86-13800000001", "secret1")
        // The profile page is opened first, so the bridge call comes from an open Flutter page.
        FlutterPage.open("user/main")
        val answer = follow()
        assertEquals(answer.toString(), true, answer["isSuccess"])
        assertEquals(true, u2FollowedByMe())
    }

    @Test
    fun guestFollowIsRefusedAndChangesNothing() {
        FlutterPage.open("user/main")
        // With no sign-in in this case, the answer is isSuccess false and the server still shows
        // u2 as not followed.
        assertEquals(false, follow()["isSuccess"])
        assertEquals(false, u2FollowedByMe())
    }
}
