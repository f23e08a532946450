package com.app.mobile.services.crossplatform

import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServers
import testutil.AppTestSupport.signIn
import testutil.FlutterPage

/** Flutter browsing pages through callApp `request`: search with its history, another photographer's quest entries. */
@RunWith(RobolectricTestRunner::class)
class PXCallAppBrowseRequestTest {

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

    private fun request(service: String, operation: String, data: Map<String, Any?> = emptyMap()): Any? {
        val answer = FlutterPage.callApp("request", mapOf("service" to service, "operation" to operation, "data" to data)).data!!
        assertEquals(answer.toString(), "0", (answer["error"] as Map<*, *>)["code"])
        return (answer["data"] as Map<*, *>)[operation]
    }

    private fun nodes(connection: Any?) = ((connection as Map<*, *>)["edges"] as List<*>).map { (it as Map<*, *>)["node"] as Map<*, *> }

    @Test
    fun searchedWordsAreRememberedUntilDeletedOrCleared() {
        signIn("86-13800000001", "secret1")
        FlutterPage.open("search/main")
        assertEquals(listOf("Night market", "Streets at night"), request("SearchService", "searchSuggestions", mapOf("keyword" to "night")))
        for (word in listOf("lake", "night")) {
            val found = nodes(request("SearchService", "searchResource", mapOf("keyword" to word, "size" to 10)))
            assertTrue(found.isNotEmpty())
        }
        assertEquals(listOf("night", "lake"), request("SearchService", "searchHistory"))
        assertEquals(listOf("q2"), nodes(request("SearchService", "getSearchQuestList", mapOf("keyword" to "night"))).map { it["id"] })

        request("SearchService", "deleteSearchHistoryItem", mapOf("keyword" to "lake"))
        assertEquals(listOf("night"), request("SearchService", "searchHistory"))
        request("SearchService", "clearSearchHistory")
        assertEquals(emptyList<Any>(), request("SearchService", "searchHistory"))
    }

    @Test
    fun photographersProfileListsTheQuestsTheyEnteredWithTheirEntries() {
        signIn("86-13800000002", "secret2")
        FlutterPage.open("user/main/quest-entries")
        val groups = nodes(request("QuestService", "getUserPublicQuestEntryGroups", mapOf("userId" to "u3")))
        assertEquals(listOf("q4", "q3"), groups.map { (it["quest"] as Map<*, *>)["id"] })
        assertEquals(listOf("AWARDED", "PENDING"), groups.map { it["awardStatus"] })

        val entries = nodes(request("QuestService", "getUserPublicQuestEntryItems", mapOf("userId" to "u3", "questId" to "q4")))
        assertEquals(listOf("p4", "v1"), entries.map { (it["resource"] as Map<*, *>)["id"] })
        assertEquals(listOf("q3", "q4"), nodes(request("QuestService", "getUserEnteredQuestList", mapOf("userId" to "u3"))).map { it["id"] })
    }
}
