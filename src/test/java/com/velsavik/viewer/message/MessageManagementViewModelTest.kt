/*
 * Tests MessageManagementViewModel's push mute and "read all" against stub servers. Mei sends one
 * message so Lin has an unread total of 1. Lin creates the dialogue with u2 to get its id, and the
 * test polls that dialogue's listing for the push flag after each toggle. Finally "read all" must
 * bring the unread total to 0.
 */
package com.velsavik.viewer.message

import com.velsavik.core.rest.ApiResponse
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

/** A conversation's settings (MessageManagementViewModel): muting its pushes is kept for the conversation; "read all" clears the unread count. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.umeng"]) // its classes carry no stack map frames; instrumenting computes them
class MessageManagementViewModelTest {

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
    fun muteAndReadAll() {
        OldAppSession.signIn("86-13800000002", "secret2")
        // This single message is the unread total of 1 asserted before "read all".
        StubRest.post("/chat/v4/userDialogue/sendMessage", "access_token=${User.getAccessToken()}&recId=u1&message=hello")
        OldAppSession.signIn("86-13800000001", "secret1")
        val lin = "access_token=${User.getAccessToken()}"
        // The dialogue id lets `header` read this conversation's push flag on every call.
        val dialogue = StubRest.post("/chat/v4/userDialogue/createDialogue", "$lin&recId=u2").get("id").asLong
        fun header() = StubRest.post("/chat/v4/userDialogue/listPriMessage", "$lin&dialogueId=$dialogue")

        val settings = MessageManagementViewModel(false, "u2", "user")
        settings.setPush(true)
        // `setPush(true)` shows as push 1 on the server and `setPush(false)` as 0.
        OldAppSession.waitFor("the muted conversation") { header().get("push").asInt == 1 }
        settings.setPush(false)
        OldAppSession.waitFor("the pushes back on") { header().get("push").asInt == 0 }

        assertEquals(1, StubRest.post("/chat/v4/userDialogue/getUserUnreadTotal", lin).get("unreadTotal").asInt)
        settings.setAllReadMessage()
        // `?.` keeps the condition false while the live data is still empty, so the poll waits for
        // the response.
        OldAppSession.waitFor("everything read") { settings.allReadMessageLiveData.value?.status == ApiResponse.Status.SUCCESS }
        assertEquals(0, StubRest.post("/chat/v4/userDialogue/getUserUnreadTotal", lin).get("unreadTotal").asInt)
    }
}
