/*
 * Exercises the browsing pages by sending SearchService, QuestService and ResourceService
 * operations through the Flutter callApp bridge to the stub server. Every call goes through data,
 * which fails the test on any error code other than "0", so the assertions only ever see
 * successful answers. request reads the root field named after the operation. Answers whose field
 * has another name, such as leaderboardPage or pageGalleries, are read from data directly. Lists
 * come back as connections of edges wrapping nodes, which nodes unwraps in order, and the gallery
 * tests create data while signed in before checking what a signed-out visitor sees.
 */
package com.app.mobile.services.crossplatform

import com.app.mobile.services.usercenter.Account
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

/** Flutter browsing pages through callApp `request`: search with its history, another photographer's quest entries, the explore tab, a photographer's galleries, managing my own. */
@RunWith(RobolectricTestRunner::class)
class PXCallAppBrowseRequestTest {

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

    /** The answer's data, keyed by the fields the operation's text asks for. */
    private fun data(service: String, operation: String, data: Map<String, Any?> = emptyMap()): Map<*, *> {
        val answer = FlutterPage.callApp("request", mapOf("service" to service, "operation" to operation, "data" to data)).data!!
        // The whole answer is used as the assertion message, so a refused call shows the server's
        // error in the failure.
        assertEquals(answer.toString(), "0", (answer["error"] as Map<*, *>)["code"])
        return answer["data"] as Map<*, *>
    }

    /**
     * Only for operations whose answer field has the same name as the operation.
     */
    private fun request(service: String, operation: String, data: Map<String, Any?> = emptyMap()): Any? = data(service, operation, data)[operation]

    /**
     * Unwraps a connection's edges to their node maps and keeps the server's order. A missing
     * edges list or node fails with a cast error.
     */
    private fun nodes(connection: Any?) = ((connection as Map<*, *>)["edges"] as List<*>).map { (it as Map<*, *>)["node"] as Map<*, *> }

    @Test
    fun searchedWordsAreRememberedUntilDeletedOrCleared() {
        signIn("86-13800000001", "secret1")
        FlutterPage.open("search/main")
        assertEquals(listOf("Night market", "Streets at night"), request("SearchService", "searchSuggestions", mapOf("keyword" to "night")))
        // Searching lake and then night records both words. History lists the latest first, so it
        // reads night, then lake.
        for (word in listOf("lake", "night")) {
            val found = nodes(request("SearchService", "searchResource", mapOf("keyword" to word, "size" to 10)))
            assertTrue(found.isNotEmpty())
        }
        assertEquals(listOf("night", "lake"), request("SearchService", "searchHistory"))
        // Quest search is separate from resource search, and for this keyword it finds only q2.
        assertEquals(listOf("q2"), nodes(request("SearchService", "getSearchQuestList", mapOf("keyword" to "night"))).map { it["id"] })

        // Deleting one word leaves the rest in order. Clearing leaves an empty list, not null.
        request("SearchService", "deleteSearchHistoryItem", mapOf("keyword" to "lake"))
        assertEquals(listOf("night"), request("SearchService", "searchHistory"))
        request("SearchService", "clearSearchHistory")
        assertEquals(emptyList<Any>(), request("SearchService", "searchHistory"))

        // Photographers are searched when the type asks for them.
        val photographers = nodes(request("SearchService", "searchResource", mapOf("keyword" to "mei", "resourceTypes" to listOf("USER"))))
        // Each node carries __typename, so checking the pair shows the hit is a User and not
        // another resource type.
        assertEquals(listOf("User" to "u2"), photographers.map { it["__typename"] to it["id"] })
    }

    @Test
    fun photographersProfileListsTheQuestsTheyEnteredWithTheirEntries() {
        signIn("86-13800000002", "secret2")
        FlutterPage.open("user/main/quest-entries")
        val groups = nodes(request("QuestService", "getUserPublicQuestEntryGroups", mapOf("userId" to "u3")))
        // The groups are compared in order, so q4 must come before q3, each with its own award
        // status.
        assertEquals(listOf("q4", "q3"), groups.map { (it["quest"] as Map<*, *>)["id"] })
        assertEquals(listOf("AWARDED", "PENDING"), groups.map { it["awardStatus"] })

        val entries = nodes(request("QuestService", "getUserPublicQuestEntryItems", mapOf("userId" to "u3", "questId" to "q4")))
        // The entries for q4 are compared in order through each node's resource id.
        assertEquals(listOf("p4", "v1"), entries.map { (it["resource"] as Map<*, *>)["id"] })
        // The entered-quest list gives the same two quests in the reverse order from the groups.
        assertEquals(listOf("q3", "q4"), nodes(request("QuestService", "getUserEnteredQuestList", mapOf("userId" to "u3"))).map { it["id"] })
    }

    @Test
    fun exploreRanksPhotosByScoreAndListsTheEditorsPicks() {
        FlutterPage.open("main/explore/index")
        // Both answers name their field differently from the operation, so they are read through
        // data and not request.
        val ranked = nodes(data("ResourceService", "getLeaderboardResourceList", mapOf("size" to 10))["leaderboardPage"])
        // Only the first node's photo is checked.
        assertEquals("p3", (ranked.first()["photo"] as Map<*, *>)["id"])
        val picks = nodes(data("ResourceService", "getEditorsChoiceResourceList", mapOf("size" to 10))["editorsChoices"])
        // Editors' picks are compared as a set, so their order is not part of the check.
        assertEquals(setOf("p1", "p3"), picks.map { (it["resource"] as Map<*, *>)["id"] }.toSet())
    }

    @Test
    fun photographersGalleryOpensWithItsWorks() {
        signIn("86-13800000001", "secret1")
        FlutterPage.open("user/owner/gallery-manager")
        val gallery = data("ResourceService", "createGallery", mapOf("input" to mapOf("name" to "Coast", "privacy" to "PUBLIC")))["createGallery"] as Map<*, *>
        data("ResourceService", "addResourceToGallery", mapOf(
            "galleryIds" to listOf(gallery["id"]),
            "resources" to listOf(mapOf("resourceId" to "p2", "resourceType" to "PHOTO")),
        ))
        // The gallery was made as u1 with p2 added. Signing out with notifyCallbacks set to false
        // lets the rest of the test ask as a visitor.
        await { Account.clearLoginStatus(notifyCallbacks = false) }

        FlutterPage.open("gallery/list")
        // The public list is asked for by the owner id u1. The detail and the works use the id
        // that createGallery returned.
        assertEquals(listOf("Coast"), nodes(data("ResourceService", "getGalleryList", mapOf("id" to "u1"))["pageGalleries"]).map { it["name"] })
        FlutterPage.open("gallery/detail")
        assertEquals("Coast", (data("ResourceService", "getGalleryById", mapOf("id" to gallery["id"]))["getGalleryById"] as Map<*, *>)["name"])
        val works = nodes(data("ResourceService", "getGalleryResourceList", mapOf("id" to gallery["id"], "size" to 10))["pageGalleryItems"])
        assertEquals(listOf("p2"), works.map { it["id"] })
    }

    @Test
    fun galleryMadePrivateLeavesMyPublicListAndDeletedLeavesMine() {
        signIn("86-13800000002", "secret2")
        FlutterPage.open("user/owner/gallery-manager")
        val ids = listOf("Dunes", "Harbour").map { name ->
            (data("ResourceService", "createGallery", mapOf("input" to mapOf("name" to name, "privacy" to "PUBLIC")))["createGallery"] as Map<*, *>)["id"]
        }
        // Re-reads the owner's own galleries as a set of names on every call.
        val mine = { nodes(data("ResourceService", "getMyGalleryList", mapOf("size" to 10))["pageMyGalleries"]).map { it["name"] }.toSet() }
        assertEquals(setOf("Dunes", "Harbour"), mine())

        // The first gallery is made private and the second is deleted. Only the deleted one leaves
        // my own list.
        data("ResourceService", "changeGalleryPrivacy", mapOf("id" to ids[0], "privacy" to "PRIVATE"))
        data("ResourceService", "deleteGalleries", mapOf("galleries" to listOf(ids[1])))
        assertEquals(setOf("Dunes"), mine())
        await { Account.clearLoginStatus(notifyCallbacks = false) }
        FlutterPage.open("gallery/list")
        // Signed out, u2's public list is empty: the private gallery is not shown to visitors, and
        // the deleted one is gone.
        assertEquals(emptyList<Any>(), nodes(data("ResourceService", "getGalleryList", mapOf("id" to "u2"))["pageGalleries"]))
    }
}
