package com.app.mobile.pages.resources.photodetail.main

import com.app.mobile.services.models.FreshResourceNode
import com.app.mobile.services.models.Photo
import com.app.mobile.services.models.Resource
import com.app.mobile.services.models.photoKey

/**
 * Expands fresh-feed nodes into flat resources: fold-group leaders and inline members are
 * tagged with the group id, duplicates are dropped by photo key, and expansion stops after
 * the first group that still has more members to fetch.
 */
internal fun expandFreshNodes(
    nodes: List<FreshResourceNode>,
    seen: MutableSet<String>,
): FreshExpansion {
    val items = mutableListOf<Resource>()
    nodes.forEachIndexed { index, node ->
        when (node) {
            is FreshResourceNode.Item -> addUnseen(items, node.resource, seen)
            is FreshResourceNode.FoldGroup -> {
                // Leader first, then inline members, keeping feed order. A duplicate leader is
                // dropped, but its members are still checked one by one.
                addUnseen(items, node.leader.copy(virtualGroupId = node.groupId), seen)
                node.members.forEach { member ->
                    addUnseen(items, member.copy(virtualGroupId = node.groupId), seen)
                }
                // A group with more members but an empty cursor counts as finished. Otherwise
                // expansion stops here: for a group at index 2 of 5 nodes, nodes 3 and 4 are
                // deferred.
                if (node.hasMoreMembers && node.membersCursor.isNotEmpty()) {
                    return FreshExpansion(
                        items,
                        FreshFoldTail(node.groupId, node.membersCursor),
                        nodes.drop(index + 1),
                    )
                }
            }
        }
    }
    // Every node was expanded with no pending group.
    return FreshExpansion(items, foldTail = null, deferredItems = emptyList())
}

internal fun addUnseen(items: MutableList<Resource>, resource: Resource, seen: MutableSet<String>) {
    // `seen` is mutated in place, so a caller that reuses it drops duplicates across pages too.
    val key = resource.photoKey
    // Items without a key are always kept.
    if (key.isEmpty() || seen.add(key)) items.add(resource)
}

/**
 * Request body for a fresh page: page size, the `cursor` when non-empty, and the filters
 * that are set.
 */
internal fun ResourceListFlowApiParams.GetFreshResourceList.appendBody(cursor: String): Map<String, Any> =
    buildMap {
        put("size", (this@appendBody).pageSizeOrDefault())
        // An empty cursor asks for the first page, so the key is left out.
        if (cursor.isNotEmpty()) put("cursor", cursor)
        // Unset filters are omitted from the body, never sent as null.
        qualityEnabled?.let { put("qualityEnabled", it) }
        categories?.let { put("categories", it) }
        equipments?.let { put("equipments", it) }
        resourceTypes?.let { put("resourceTypes", it) }
        excludeNsfw?.let { put("excludeNsfw", it) }
        foldSimilarPhotos?.let { put("foldSimilarPhotos", it) }
    }

/** Body for fetching further members of a fold group: `groupId` and `cursor` plus the
 *  fresh filters, without `size`, `resourceTypes` and `foldSimilarPhotos`. */
internal fun ResourceListFlowApiParams.GetFreshResourceList.groupMembersBody(
    tail: FreshFoldTail,
): Map<String, Any> = buildMap {
    put("groupId", tail.groupId)
    put("cursor", tail.cursor)
    qualityEnabled?.let { put("qualityEnabled", it) }
    excludeNsfw?.let { put("excludeNsfw", it) }
    categories?.let { put("categories", it) }
    equipments?.let { put("equipments", it) }
}

/** Tracking extras for the detail page: the photo's non-empty virtual group id, if any. */
fun Resource.detailTrackingExtra(): Map<String, String> {
    // Non-photo resources and empty ids give no extra.
    val groupId = (this as? Photo)?.virtualGroupId?.takeIf { it.isNotEmpty() }
    return if (groupId != null) mapOf("virtual_group_id" to groupId) else emptyMap()
}
