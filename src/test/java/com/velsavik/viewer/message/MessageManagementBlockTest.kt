/*
 * Tests blacklisting through MessageManagementViewModel, checked only against server state. Lin's
 * settings for u2 toggle the blacklist. Each time, the test polls blockMap until the change lands,
 * then has Mei send to Lin and checks the status code.
 */
package com.velsavik.viewer.message

import com.velsavik.sdk.models.user.User
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServers
import testutil.OldAppSession
import testutil.StubRest

/** A conversation's settings (MessageManagementViewModel): blacklisting the other user blocks their messages; taking them off lets them through again. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.umeng"]) // its classes carry no stack map frames; instrumenting computes them
class MessageManagementBlockTest {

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
    fun blockAndUnblock() {
        OldAppSession.signIn("86-13800000002", "secret2")
        // Each token is captured right after its own sign-in, since `getAccessToken` always
        // returns the current user's token.
        val mei = "access_token=${User.getAccessToken()}"
        OldAppSession.signIn("86-13800000001", "secret1")
        val lin = "access_token=${User.getAccessToken()}"
        // Local functions make a new request on every call, so `waitFor` polls live server state.
        fun blocked() = StubRest.post("/user/block/blockMap", "$lin&userIds=u2").getAsJsonObject("data").get("u2").asBoolean
        fun meiWrites() = StubRest.post("/chat/v4/userDialogue/sendMessage", "$mei&recId=u1&message=hi").get("status").asString

        val settings = MessageManagementViewModel(false, "u2", "user")
        settings.setBlackList(true)
        OldAppSession.waitFor("u2 on the blacklist") { blocked() }
        // A send to the user who blocked Mei is refused with status 403; after unblocking, the
        // same send returns 200.
        assertEquals("403", meiWrites())

        settings.setBlackList(false)
        OldAppSession.waitFor("u2 off the blacklist") { !blocked() }
        assertEquals("200", meiWrites())
    }
}
