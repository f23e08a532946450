/*
 * Resolves the staggered grid span for an index by passing the QuestEntry at that index to the
 * supplied span function, so each entry decides its own span.
 */
package com.app.mobile.pages.quest.detail

import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import com.app.mobile.services.models.QuestEntry

class WorksGridItemSpan(
    private val span: Function1<Any, StaggeredGridItemSpan>,
    private val items: List<QuestEntry>,
) : Function1<Int, StaggeredGridItemSpan> {
    override fun invoke(index: Int): StaggeredGridItemSpan {
        return this.span.invoke(this.items[index])
    }
}
