/*
 * Runs QuestService operations from the quest pages through the Flutter callApp bridge against the
 * stub server, and checks lists, states and pixel balances. quest reduces each answer either to
 * the operation's root field or to the string "error " plus the code, so refused calls are
 * asserted by equality instead of throwing. ids and field walk the loosely typed maps. pixels
 * reads the signed-in user's balance from the daily task panel so a test can compare it before and
 * after. Tests call signIn again mid-test when one user's action, such as a vote, sets up another
 * user's part.
 */
package com.app.mobile.services.crossplatform

import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServers
import testutil.AppTestSupport.signIn
import testutil.FlutterPage

/** Flutter quest pages through callApp `request`: browse, quest manager, my own quests, awards and revotes, daily tasks, invitations. */
@RunWith(RobolectricTestRunner::class)
class PXCallAppQuestRequestTest {

    /**
     * The stub server is started once before the first test of the class and stopped after the
     * last.
     */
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

    /** The root field of a successful answer (null with the error code when the server refused). */
    private fun quest(operation: String, data: Map<String, Any?> = emptyMap()): Any? {
        val answer = FlutterPage.callApp("request", mapOf("service" to "QuestService", "operation" to operation, "data" to data)).data!!
        val code = (answer["error"] as Map<*, *>)["code"]
        // The code is compared as the string "0". For example, a call refused with code 10008
        // returns "error 10008".
        return if (code == "0") (answer["data"] as Map<*, *>)[operation] else "error $code"
    }

    /**
     * For each edge, follows path through the node's maps, so ids(x, "quest", "id") gives
     * node["quest"]["id"]. A missing middle step fails with a cast error, while a missing last key
     * gives null.
     */
    private fun ids(connection: Any?, vararg path: String) = ((connection as Map<*, *>)["edges"] as List<*>).map { edge ->
        path.fold((edge as Map<*, *>)["node"]) { node, key -> (node as Map<*, *>)[key] }
    }

    private fun field(map: Any?, key: String) = (map as Map<*, *>)[key]

    /**
     * The balance may come back as any Number type, so it is widened to Long before the
     * arithmetic.
     */
    private fun pixels() = (field(quest("getDailyTaskPanel"), "pixelBalance") as Number).toLong()

    @Test
    fun questsFilterAndEnteringOneMovesItFromRecommendationsToMyQuests() {
        signIn("86-13800000003", "secret3")
        FlutterPage.open("quest/main")
        // Status and category filters are tried separately, each giving its own list.
        assertEquals(listOf("q3"), ids(quest("getFilteredQuestList", mapOf("status" to listOf("VOTING"))), "id"))
        assertEquals(listOf("q2", "q3"), ids(quest("getFilteredQuestList", mapOf("categories" to listOf("STREET"))), "id"))
        assertEquals(listOf("q1", "q2"), (quest("getRecommendations") as List<*>).map { field(it, "questId") })

        // The entry of p4 into q1 is accepted when notAllowedEntryType is empty, and q1 then drops
        // out of the recommendations.
        val access = quest("submitResourceToQuest", mapOf("input" to mapOf("questId" to "q1", "resourceId" to "p4", "resourceType" to "PHOTO")))
        assertEquals("", field(access, "notAllowedEntryType"))
        assertEquals(listOf("q2"), (quest("getRecommendations") as List<*>).map { field(it, "questId") })

        FlutterPage.open("user/owner/quest-manager")
        // The ongoing groups now include q1, just entered, beside q3.
        assertEquals(listOf("q1", "q3"), ids(quest("getMyQuestEntryGroups", mapOf("tab" to "ONGOING")), "quest", "id"))
        val ended = (quest("getMyQuestEntryGroups", mapOf("tab" to "ENDED")) as Map<*, *>)
        // Here ids reads each ended group's awardStatus instead of an id.
        assertEquals(listOf("AWARDED"), ids(ended, "awardStatus"))
        assertEquals(listOf("qe4", "qe5"), ids(quest("getMyQuestEntryItems", mapOf("questId" to "q4")), "id"))
        assertEquals(listOf("q1", "q3", "q4"), ids(quest("getMyEnteredQuestList"), "id"))
    }

    @Test
    fun myQuestIsADraftUntilPublishedThenUnderReviewAndCanBeDeleted() {
        signIn("86-13800000002", "secret2")
        FlutterPage.open("quest/creator/quest/create")
        // A draft without a title is refused.
        assertEquals("error 10008", quest("createUserQuest", mapOf("input" to mapOf("brief" to "no title"))))
        val draft = quest("createUserQuest", mapOf("input" to mapOf("title" to "Rainy streets", "brief" to "Reflections",
            "category" to "STREET", "skillLevel" to "ALL", "coverPhotoIds" to listOf("p3"))))
        val id = field(draft, "id")
        // A new quest starts as a draft and is listed under the DRAFT module.
        assertEquals(listOf(id), ids(quest("getUserQuestList", mapOf("module" to "DRAFT")), "id"))

        val published = quest("publishUserQuest", mapOf("id" to id))
        assertEquals("PENDING", field(published, "reviewStatus"))
        // After publishing, two publishes are left. The count is compared as a double because its
        // number type is not fixed.
        assertEquals(2.0, (field(quest("getUserQuestRulesSettings"), "publishCountLeft") as Number).toDouble(), 0.0)
        assertEquals(emptyList<Any>(), ids(quest("getUserQuestList", mapOf("module" to "DRAFT")), "id"))
        assertEquals(listOf(id), ids(quest("getUserQuestList", mapOf("module" to "REVIEW")), "id"))

        quest("deleteUserQuest", mapOf("id" to id))
        // Once deleted, the quest can no longer be fetched by id.
        assertEquals("error 20001", quest("getUserQuestById", mapOf("id" to id)))
    }

    @Test
    fun awardPixelsPayForARevoteOfALostVote() {
        signIn("86-13800000002", "secret2")
        FlutterPage.open("quest/vote")
        val items = field((field(quest("getQuestVoteRivalsInfo", mapOf("questId" to "q3")), "groups") as List<*>).first(), "items") as List<*>
        // As u2, a vote is cast in q3's first group with the token of the item titled Window
        // light.
        quest("submitQuestVote", mapOf("voteToken" to field(items.first { field(field(it, "resource"), "title") == "Window light" }, "token")))

        signIn("86-13800000003", "secret3")
        FlutterPage.open("quest/entry/claim-reward")
        // The rest runs as u3, whose balance is read before any claim or revote.
        val before = pixels()
        // qe5 is refused a direct claim but takes a claim form, while qe4 can be claimed directly.
        assertEquals("error 10008", quest("claimQuestAwardItem", mapOf("entryId" to "qe5")))
        assertEquals("SUBMITTED", field(quest("submitQuestAwardClaimFormItem", mapOf("entryId" to "qe5",
            "form" to mapOf("name" to "Tao", "phone" to "13800000003", "address" to "Beijing"))), "status"))
        assertEquals("CLAIMED", field(quest("claimQuestAwardItem", mapOf("entryId" to "qe4")), "status"))

        FlutterPage.open("quest/entry/history")
        // ids reads revoteToken from every history edge, and exactly one edge is expected.
        val lost = (quest("getQuestEntryVoteHistoryList", mapOf("entryId" to "qe3")) as Map<*, *>).let { ids(it, "revoteToken") }
        assertEquals(1, lost.size)
        FlutterPage.open("quest/entry/revote")
        // The fee check answers code 0. The same token then requests a revote once and is refused
        // the second time.
        assertEquals(0, (field(quest("getQuestEntryRevoteFee", mapOf("revoteToken" to lost[0])), "code") as Number).toInt())
        assertEquals("PENDING", field(quest("requestQuestEntryRevote", mapOf("revoteToken" to lost[0])), "revoteStatus"))
        assertEquals("error 10008", quest("requestQuestEntryRevote", mapOf("revoteToken" to lost[0])))
        // Only the net change is checked: a balance of 1000 before the claims must read 1095
        // afterwards.
        assertEquals(before + 100 - 5, pixels())
    }

    @Test
    fun joiningAQuestCompletesTheDailyTaskOnce() {
        signIn("86-13800000002", "secret2")
        FlutterPage.open("quest/main")
        // Re-reads the panel on every call and picks the JOIN_QUEST task.
        val task = { (field(quest("getDailyTaskPanel"), "tasks") as List<*>).first { field(it, "type") == "JOIN_QUEST" } }
        assertEquals("NOT_STARTED", field(task(), "state"))
        // Before any quest is joined the reward cannot be claimed, and the go target points at q1.
        assertEquals("error 10008", quest("claimDailyTaskReward", mapOf("type" to "JOIN_QUEST")))
        assertEquals("q1", field(quest("getDailyTaskGoTarget", mapOf("type" to "JOIN_QUEST")), "questId"))

        quest("submitResourceToQuest", mapOf("input" to mapOf("questId" to "q1", "resourceId" to "p3", "resourceType" to "PHOTO")))
        // Entering a quest moves the task to UNCLAIMED without paying anything yet, so the balance
        // is read only now.
        assertEquals("UNCLAIMED", field(task(), "state"))
        val before = pixels()
        assertEquals("CLAIMED", field(quest("claimDailyTaskReward", mapOf("type" to "JOIN_QUEST")), "state"))
        // A second claim is refused, so the balance rises by 10 only once.
        assertEquals("error 10008", quest("claimDailyTaskReward", mapOf("type" to "JOIN_QUEST")))
        assertEquals(before + 10, pixels())
    }

    /**
     * Ids of the invitations still pending, in the server's order.
     */
    private fun pending() = (field(quest("questInvitationPending"), "invitations") as List<*>).map { field(it, "id") }

    @Test
    fun acceptedInvitationIsNoLongerPending() {
        signIn("86-13800000001", "secret1")
        // The invitation's popup has shown; it stays on the list until it is answered.
        quest("markQuestInvitationPopupShown", mapOf("invitationIds" to listOf("inv1")))
        FlutterPage.open("quest/invitation/list")
        assertEquals(listOf("inv1"), pending())
        FlutterPage.open("quest/invitation/detail")
        assertEquals("PENDING", field(quest("questInvitationDetail", mapOf("invitationId" to "inv1")), "status"))
        // Accepting moves the invitation to SUBMITTED, takes it off the pending list and out of
        // the summary count.
        quest("batchAcceptQuestInvitations", mapOf("invitationIds" to listOf("inv1")))
        assertEquals("SUBMITTED", field(quest("questInvitationDetail", mapOf("invitationId" to "inv1")), "status"))
        assertEquals(emptyList<Any>(), pending())
        assertEquals(0, (field(quest("questInvitationSummary"), "pendingCount") as Number).toInt())
    }
}
