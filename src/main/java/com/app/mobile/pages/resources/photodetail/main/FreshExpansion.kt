package com.app.mobile.pages.resources.photodetail.main

import com.app.mobile.services.models.FreshResourceNode
import com.app.mobile.services.models.Resource

/**
 * Result of expanding fresh-feed nodes.
 *  - [items] photos/videos flattened in feed order; fold-group leaders and their inline members
 *    are tagged with the group's id as virtualGroupId.
 *  - [foldTail]: non-null when a group has more members to fetch (`hasMoreMembers` + non-empty
 *    members cursor); expansion stops after that group.
 *  - [deferredItems]: nodes after that group in page order, still to be expanded.
 */
internal class FreshExpansion(
    val items: List<Resource>,
    val foldTail: FreshFoldTail?,
    val deferredItems: List<FreshResourceNode>,
)
