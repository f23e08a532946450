package com.app.mobile.pages.photolibrary

import com.app.mobile.services.models.ResourceType

/**
 * Selection options for the photo / video library
 */
data class PhotoLibraryOptions(
    val scene: PhotoLibraryScene,
    val subscenes: List<PhotoLibrarySubscene> = emptyList(),
    val mediaType: MediaType,
    val minCount: Int,
    val maxCount: Int,
    val alreadySelectCount: Int = 0,
    val alreadySelectedLocalCount: Int = 0,
    val block: MediaBlock? = null,
    val resourceTypes: List<ResourceType> = listOf(ResourceType.PHOTO),
    val selectedMd5s: List<String> = emptyList(),
    val selectedIds: List<String> = emptyList(),
    val publicOnly: Boolean = false,
    val excludeAigc: Boolean = false,
    /** Min items per group. */
    val photoGroupItemMin: Int = 0,
    /** Max items per group. */
    val photoGroupItemMax: Int = 0,
    /** Quest id whose already joined photos are excluded, or null. */
    val excludeJoinedQuestId: String? = null,
)
