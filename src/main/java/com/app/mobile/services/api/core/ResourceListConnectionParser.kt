/*
 * Turns GraphQL connection JSON into `GraphQLPagedResult` values by reading `edges`, `pageInfo`
 * and `totalCount` from each connection object. The public connection parsers differ only in where
 * the resource sits inside an edge. All of them pass that element through `parseResourceElement`,
 * which drops galleries and deserializes with `GsonUtil.gson`, and then `toPagedResult` wraps the
 * items in order. The fresh-resource entry points take a raw JSON string instead, and turn objects
 * typed `FreshFoldGroup` into fold groups that carry a leader photo and member photos. The object
 * holds only constants, so its methods can be called in any order.
 */
package com.app.mobile.services.api.core

import com.app.mobile.services.models.FreshFoldMemberBatch
import com.app.mobile.services.models.FreshResourceNode
import com.app.mobile.services.models.Photo
import com.app.mobile.services.models.Resource
import com.app.mobile.services.utils.GsonUtil
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * Shared parser for resource-list GraphQL connections.
 *
 * Different queries expose resources under `edges { node }`, `edges { node { resource } }`, or
 * `edges { node { photo } }`. This parser normalizes those shapes into [GraphQLPagedResult],
 * together with page info and total count.
 */
object ResourceListConnectionParser {
    private const val TYPENAME_GALLERY = "Gallery"
    private const val TYPENAME_FRESH_FOLD_GROUP = "FreshFoldGroup"
    /**
     * A fold group is expanded only when it has at least this many photos; a group with one photo
     * adds nothing beyond its leader.
     */
    private const val MIN_FOLD_PHOTO_COUNT = 2

    /** Parses edges and pagination metadata from a JSON-backed resource connection. */
    fun parseNestedResourceConnection(connection: JsonObject?): GraphQLPagedResult<Resource> {
        // A null connection returns a default-constructed result without reading anything.
        if (connection == null) {
            return GraphQLPagedResult()
        }

        val pageInfo = parsePageInfo(connection)

        // When `edges` is present it must be an array of objects, because `asJsonArray` and
        // `asJsonObject` throw otherwise. A missing `edges` gives an empty list through `orEmpty`.
        val edgesElement = connection.get("edges")
        val resources =
            edgesElement
                ?.asJsonArray
                ?.mapNotNull { edge ->
                    parseResourceElement(edge.asJsonObject.get("node")?.takeIf { it.isJsonObject }?.asJsonObject?.get("resource"))
                }
                .orEmpty()

        return toPagedResult(resources, pageInfo, parseTotalCount(connection))
    }

    /**
     * Parses `FollowingFeedConnection`, expanding multi-photo fold groups into photo edges.
     */
    fun parseFollowingFeedConnection(connection: JsonObject?): GraphQLPagedResult<Resource> {
        if (connection == null) {
            return GraphQLPagedResult()
        }

        val pageInfo = parsePageInfo(connection)
        val resources =
            connection
                .get("edges")
                ?.asJsonArray
                ?.flatMap { edgeElement ->
                    val node = edgeElement.asJsonObject.get("node")?.takeIf { it.isJsonObject }?.asJsonObject
                    val leader = parseResourceElement(node?.get("resource"))
                    // Example: leader Photo "a" with fold photos [a, b, c] has 3 members, which is
                    // at least 2, so the edge yields [a, b, c]. With fold photos [a] it yields
                    // just [a], and a non-photo leader is never expanded.
                    when {
                        leader == null -> emptyList()
                        leader !is Photo -> listOf(leader)
                        else -> {
                            val members = parseFoldGroupPhotos(node?.get("foldGroup"))
                            if (members.size < MIN_FOLD_PHOTO_COUNT) {
                                listOf(leader)
                            } else {
                                // The leader goes first, and members sharing its id are filtered
                                // out so the leader appears only once.
                                listOf(leader) + members.filter { it.id != leader.id }
                            }
                        }
                    }
                }
                .orEmpty()

        return toPagedResult(resources, pageInfo, parseTotalCount(connection))
    }

    /**
     * Parses raw `freshResources` data, keeping fold groups as [FreshResourceNode.FoldGroup].
     */
    fun parseFreshResourceListData(dataJson: String): GraphQLPagedResult<FreshResourceNode> {
        // Malformed JSON or a non-object root throws here. Only a missing or non-object
        // `freshResources` is handled by returning a default result.
        val json = JsonParser.parseString(dataJson).asJsonObject
        val connection =
            json.get("freshResources")?.takeIf { it.isJsonObject }?.asJsonObject
                ?: return GraphQLPagedResult()
        val nodes =
            connection
                .get("edges")
                ?.takeIf { it.isJsonArray }
                ?.asJsonArray
                ?.mapNotNull { edge ->
                    val node = edge.takeIf { it.isJsonObject }?.asJsonObject?.get("node")
                    parseFreshResourceNode(node)
                }
                .orEmpty()
        return toPagedResult(nodes, parsePageInfo(connection), parseTotalCount(connection))
    }

    /** Parses a fresh resource node array. */
    fun parseFreshResourceNodes(array: JsonElement?): List<FreshResourceNode> {
        if (array == null || !array.isJsonArray) return emptyList()
        return array.asJsonArray.mapNotNull { parseFreshResourceNode(it) }
    }

    /** Parses a single fresh resource node; returns `null` for missing or malformed input. */
    fun parseFreshResourceNode(element: JsonElement?): FreshResourceNode? {
        if (element == null || !element.isJsonObject) return null
        val obj = element.asJsonObject
        // Any exception raised while parsing one node becomes null, so a bad node is skipped
        // instead of failing the whole page.
        return runCatching {
            // A missing `__typename` reads as an empty string, so such nodes fall through to the
            // generic resource branch.
            when (obj.stringOrEmpty("__typename")) {
                TYPENAME_FRESH_FOLD_GROUP -> parseFreshFoldGroup(obj)
                else ->
                    parseResourceElement(obj)?.let { resource ->
                        FreshResourceNode.Item(resource)
                    }
            }
        }.getOrNull()
    }

    /** Parses a page of fold group members plus pagination state. */
    fun parseFreshFoldGroupMemberListData(dataJson: String): FreshFoldMemberBatch {
        val json = JsonParser.parseString(dataJson).asJsonObject
        val connection =
            json.get("freshFoldGroupMembers")?.takeIf { it.isJsonObject }?.asJsonObject
                ?: return FreshFoldMemberBatch()
        // Missing fields fall back to an empty member list, `false` and an empty cursor.
        return FreshFoldMemberBatch(
            members = parseFreshFoldMembers(connection.get("members")),
            hasMore = connection.booleanOrFalse("hasMore"),
            nextCursor = connection.stringOrEmpty("nextCursor")
        )
    }

    /**
     * Returns null, which drops the node, when `groupId` is empty or the leader is missing or has
     * an empty id. Deserialization errors here are caught by the caller's `runCatching`.
     */
    private fun parseFreshFoldGroup(obj: JsonObject): FreshResourceNode.FoldGroup? {
        val groupId = obj.stringOrEmpty("groupId")
        if (groupId.isEmpty()) return null
        val leaderJson = obj.get("leader")?.takeIf { it.isJsonObject } ?: return null
        val leader = GsonUtil.gson.fromJson(leaderJson, Photo::class.java)?.takeIf { it.id.isNotEmpty() }
            ?: return null
        return FreshResourceNode.FoldGroup(
            groupId = groupId,
            leader = leader,
            foldCount = obj.intOrZero("foldCount"),
            members = parseFreshFoldMembers(obj.get("members")),
            hasMoreMembers = obj.booleanOrFalse("hasMoreMembers"),
            membersCursor = obj.stringOrEmpty("membersCursor")
        )
    }

    private fun parseFreshFoldMembers(element: JsonElement?): List<Photo> {
        if (element == null || !element.isJsonArray) return emptyList()
        // Each member is guarded on its own: non-objects, deserialization failures and empty ids
        // are dropped, so one bad member does not discard the group.
        return element.asJsonArray.mapNotNull { memberElement ->
            if (!memberElement.isJsonObject) return@mapNotNull null
            runCatching {
                GsonUtil.gson.fromJson(memberElement, Photo::class.java)
            }.getOrNull()?.takeIf { it.id.isNotEmpty() }
        }
    }

    /**
     * The primitive check keeps objects and arrays from reaching `asString`. Numeric and boolean
     * primitives come back as their text.
     */
    private fun JsonObject.stringOrEmpty(name: String): String =
        this.get(name)?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()

    /**
     * Only real JSON booleans count, so the string "true" yields `false`.
     */
    private fun JsonObject.booleanOrFalse(name: String): Boolean =
        this.get(name)?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isBoolean }?.asBoolean == true

    /**
     * Only numeric primitives are read; strings such as "3" yield 0.
     */
    private fun JsonObject.intOrZero(name: String): Int =
        this.get(name)?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isNumber }?.asInt ?: 0

    /** Parses editors' choice connections, where each edge nests the resource under `node { resource }`. */
    fun parseEditorsChoiceConnection(connection: JsonObject?): GraphQLPagedResult<Resource> =
        parseNestedResourceConnection(connection)

    /** Parses search connections, where each edge holds the resource directly under `node`. */
    fun parseSearchConnection(connection: JsonObject?): GraphQLPagedResult<Resource> =
        parseDirectResourceConnection(connection)

    /** Parses grouped leaderboard connections where each edge stores the photo under `node`. */
    fun parseLeaderboardConnection(connection: JsonObject?): GraphQLPagedResult<Resource> {
        if (connection == null) {
            return GraphQLPagedResult()
        }

        val pageInfo = parsePageInfo(connection)
        // Leaderboard edges nest the photo under `node { photo }`, and galleries are filtered here
        // as well.
        val resources =
            connection
                .get("edges")
                ?.asJsonArray
                ?.mapNotNull { edge ->
                    parseResourceElement(
                        element = edge.asJsonObject.get("node")?.takeIf { it.isJsonObject }?.asJsonObject?.get("photo")
                    )
                }
                .orEmpty()

        return toPagedResult(resources, pageInfo, parseTotalCount(connection))
    }

    /**
     * Each edge's `node` is itself the resource object; `parseSearchConnection` delegates here.
     */
    fun parseDirectResourceConnection(connection: JsonObject?): GraphQLPagedResult<Resource> {
        if (connection == null) {
            return GraphQLPagedResult()
        }

        val pageInfo = parsePageInfo(connection)
        val resources =
            connection
                .get("edges")
                ?.asJsonArray
                ?.mapNotNull { edge -> parseResourceElement(edge.asJsonObject.get("node")) }
                .orEmpty()

        return toPagedResult(resources, pageInfo, parseTotalCount(connection))
    }

    private fun parsePageInfo(connection: JsonObject): PageInfo {
        val pageInfoElement = connection.get("pageInfo")
        // Gson returns null for a missing or JSON-null `pageInfo`, so the fallback `PageInfo()`
        // describes a single complete page.
        return GsonUtil.gson.fromJson(pageInfoElement, PageInfo::class.java) ?: PageInfo()
    }

    /**
     * Normalizes the Resource union and filters out galleries.
     */
    private fun parseResourceElement(element: JsonElement?): Resource? {
        // JSON null, primitives and arrays are rejected before any type check.
        if (element == null || element.isJsonNull || !element.isJsonObject) {
            return null
        }

        val resourceObject = element.asJsonObject
        // A missing `__typename` gives null, which is not treated as a gallery.
        val type = resourceObject.get("__typename")?.asString
        if (type == TYPENAME_GALLERY) {
            return null
        }

        // Deserialization into `Resource` is left entirely to `GsonUtil.gson`. Its exceptions are
        // not caught here, so they propagate to every caller except `parseFreshResourceNode`.
        return GsonUtil.gson.fromJson(resourceObject, Resource::class.java)
    }

    private fun parseFoldGroupPhotos(foldGroup: JsonElement?): List<Photo> {
        if (foldGroup == null || !foldGroup.isJsonObject) return emptyList()
        val photosJson = foldGroup.asJsonObject.get("photos")
        if (photosJson == null || !photosJson.isJsonArray) return emptyList()
        // The safe cast drops any parsed resource that is not a `Photo`, along with galleries and
        // invalid entries.
        return photosJson.asJsonArray.mapNotNull { parseResourceElement(it) as? Photo }
    }

    private fun parseTotalCount(connection: JsonObject): Int =
        connection.get("totalCount")?.takeIf { !it.isJsonNull }?.asInt ?: 0

    private fun <T> toPagedResult(
        resources: List<T>,
        pageInfo: PageInfo,
        totalCount: Int
    ): GraphQLPagedResult<T> {
        // Items keep their order, one edge each. `totalCount` stays the server's figure rather
        // than the list size, and the two can differ after galleries or invalid entries are
        // filtered out.
        return GraphQLPagedResult(
            edges = resources.map { GraphQLEdge(node = it) },
            pageInfo = pageInfo,
            totalCount = totalCount
        )
    }
}
