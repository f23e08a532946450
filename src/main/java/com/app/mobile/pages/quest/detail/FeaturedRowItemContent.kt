/*
 * Renders the QuestEntry at an index of a lazy list as a QuestMyWorkCard. The same quest and
 * contest id are passed to every card. The function takes the item scope and the index, like a
 * lazy list item-content lambda.
 */
package com.app.mobile.pages.quest.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.app.mobile.services.models.Quest
import com.app.mobile.services.models.QuestEntry

class FeaturedRowItemContent(
    private val items: List<QuestEntry>,
    private val quest: Quest,
    private val contestId: String,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        val entry = this.items[index]
        QuestMyWorkCard(
            entry = entry,
            quest = this.quest,
            contestId = this.contestId
        )
    }
}
