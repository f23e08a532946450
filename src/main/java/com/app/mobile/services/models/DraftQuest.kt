/*
 * Immutable holder for a quest draft; every property has a default, so an instance can be built
 * from partial data.
 */
package com.app.mobile.services.models

/**
 * Only the rules settings default to null; every other property defaults to an empty string, an
 * empty list or zero.
 */
data class DraftQuest(
    val id: String = "",
    val status: String = "",

    val category: String = "",
    val title: String = "",
    val brief: String = "",
    val skillLevel: String = "",
    val coverPhotos: List<Photo> = emptyList(),
    val reviewStatus: String = "",
    val updatedAt: String = "",
    val publishedAt: String = "",
    val publishCountLeft: Int = 0,
    val questRulesSettings: DraftQuestRulesSettings? = null,
    val rejectTypes: List<String> = emptyList(),
    val rejectReason: String = ""
)
