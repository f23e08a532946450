package com.app.mobile.pages.quest.detail

import com.app.mobile.services.models.QuestAwardEntry

/** Row of the awards section: a group header, a work or the footer. */
internal sealed interface AwardRow {
    data class GroupHeader(
        val title: String,
        val groupIndex: Int,
    ) : AwardRow

    data class Work(
        val item: QuestAwardEntry,
        val itemIndex: Int,
    ) : AwardRow

    /**
     * Footer carries no data, so one object serves every list.
     */
    data object Footer : AwardRow
}
