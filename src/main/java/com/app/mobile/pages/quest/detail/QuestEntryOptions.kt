/*
 * Immutable value holding five boolean flags for quest entry options.
 */
package com.app.mobile.pages.quest.detail

data class QuestEntryOptions(
    val isOnline: Boolean,
    val isDevice: Boolean,
    val isPhoto: Boolean,
    val isVideo: Boolean,
    val isPhotoGroup: Boolean
)
