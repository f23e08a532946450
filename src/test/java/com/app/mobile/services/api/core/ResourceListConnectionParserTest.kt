package com.app.mobile.services.api.core

import com.app.mobile.services.models.Photo
import com.app.mobile.services.models.Video
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The feeds and detail lists read their pages through this parser. */
class ResourceListConnectionParserTest {

    private fun connection(json: String) = JsonParser.parseString(json).asJsonObject

    @Test
    fun directConnectionKeepsPhotosAndVideosInOrderAndDropsGalleriesAndUnknownTypes() {
        val page = ResourceListConnectionParser.parseDirectResourceConnection(
            connection(
                """{"totalCount":4,"pageInfo":{"hasNextPage":true,"endCursor":"c2"},"edges":[
                  {"node":{"__typename":"Photo","id":"p1","width":3,"height":2}},
                  {"node":{"__typename":"Gallery","id":"g1"}},
                  {"node":{"__typename":"Video","id":"v1"}},
                  {"node":{"__typename":"Quest","id":"q1"}}]}"""
            )
        )
        assertEquals(listOf("p1", "v1"), page.items.map { (it as? Photo)?.id ?: (it as Video).id })
        assertTrue(page.items[0] is Photo)
        assertEquals(4, page.totalCount)
        assertTrue(page.pageInfo.hasNextPage)
        assertEquals("c2", page.pageInfo.endCursor)
    }

    @Test
    fun missingConnectionOrPageInfoGivesAnEmptyLastPage() {
        val empty = ResourceListConnectionParser.parseDirectResourceConnection(null)
        assertTrue(empty.items.isEmpty())
        val noPageInfo = ResourceListConnectionParser.parseDirectResourceConnection(connection("""{"edges":[]}"""))
        assertEquals(false, noPageInfo.pageInfo.hasNextPage)
        assertEquals(0, noPageInfo.totalCount)
    }

    @Test
    fun malformedFreshNodeIsSkippedNotFatal() {
        val nodes = ResourceListConnectionParser.parseFreshResourceNodes(
            JsonParser.parseString("""[{"__typename":"Photo","id":"p1"}, 7, {"__typename":"Gallery","id":"g"}]""")
        )
        assertEquals(1, nodes.size)
    }
}
