/*
 * Renders the QuestEntry at an index of a staggered grid as a QuestWorkGridCard and forwards card
 * clicks to onWorkClick. Every card is drawn with its rank shown, and the item scope parameter is
 * not used.
 */
package com.app.mobile.pages.quest.detail

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import com.app.mobile.services.models.QuestEntry

class WorksGridItemContent(
    private val items: List<QuestEntry>,
    private val onWorkClick: Function1<QuestEntry, Unit>,
) : @Composable (LazyStaggeredGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        itemScope: LazyStaggeredGridItemScope,
        index: Int
    ) {
        val entry = this.items[index]
        QuestWorkGridCard(
            entry = entry,
            showRank = true,
            onClick = this.onWorkClick
        )
    }
}
