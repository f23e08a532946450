package com.app.mobile.pages.quest.detail

import com.app.mobile.services.api.services.QuestService
import com.app.mobile.toMap
import com.app.mobile.services.flutter.BaseFlutterActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServers
import testutil.AppTestSupport.await
import testutil.AppTestSupport.signIn
import testutil.FlutterPage
import testutil.Screen

/** Job: vote in a quest (QuestVoteCoordinator opens the Flutter vote page) and like a vote item (QuestEntryVoteOperationManager). */
@RunWith(RobolectricTestRunner::class)
class QuestVoteCoordinatorTest {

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

    private fun rivals() = await { QuestService.getQuestVoteRivalsInfo(mapOf("questId" to "q3", "contestId" to "c3")) }.data!!

    @Test
    @Suppress("UNCHECKED_CAST")
    fun votePageGetsTheRivalsAndTheVoteAndTheLikeAreCounted() {
        signIn("86-13800000002", "secret2")
        FlutterPage.open("quest/detail")
        val quest = await { QuestService.getQuestById(mapOf("id" to "q3")) }.data!!
        QuestVoteCoordinator.start(quest, "ALL") { contests, onSelect -> onSelect(contests.single()) }

        val page = Screen.nextStartedActivity()
        assertEquals("quest/vote", page.getStringExtra(BaseFlutterActivity.KEY_URL))
        // What the Flutter container hands its page: its params as a map.
        val voteData = page.getBundleExtra(BaseFlutterActivity.KEY_PARAMS)!!.toMap()["voteData"] as Map<String, Any>
        val items = ((voteData["groups"] as List<*>).first() as Map<*, *>)["items"] as List<Map<String, Any?>>
        assertEquals("Window light", (items[0]["resource"] as Map<*, *>)["title"])

        // The vote page's like button goes through the app's vote-item operation.
        val liked = FlutterPage.callApp("executeOperation", mapOf("type" to "QUEST_ENTRY_VOTE", "operation" to "like", "resource" to items[0]))
        assertEquals(true, liked.data!!["isSuccess"])
        assertEquals(1L, StubServers.store().likeCount("p4"))

        // The vote page submits the pick; the next rivals read counts it and no longer offers the pair.
        val vote = FlutterPage.callApp("request", mapOf("service" to "QuestService", "operation" to "submitQuestVote",
            "data" to mapOf("voteToken" to items[0]["token"]))).data!!
        assertEquals(200, vote["status"])
        val after = rivals()
        assertEquals(1, (after["userData"] as Map<*, *>)["count"])
        assertTrue((after["groups"] as List<*>?).orEmpty().isEmpty())
    }
}
