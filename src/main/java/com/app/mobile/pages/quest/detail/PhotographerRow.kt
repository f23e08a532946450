/*
 * Entries of the photographers section list: either a group header with its title and index, or
 * one photographer.
 */
package com.app.mobile.pages.quest.detail

import com.app.mobile.services.models.QuestAwardPhotographer

/** Photographers section entry. */
sealed interface PhotographerRow {
    data class GroupHeader(
        val title: String,
        val groupIndex: Int,
    ) : PhotographerRow

    data class Photographer(
        val item: QuestAwardPhotographer,
    ) : PhotographerRow
}
