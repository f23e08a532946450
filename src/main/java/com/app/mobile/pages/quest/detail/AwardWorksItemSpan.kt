/*
 * Gives the grid the span for an index by passing that index's row to the span function.
 */
package com.app.mobile.pages.quest.detail

import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan

private class AwardWorksItemSpan(
    private val span: (AwardRow) -> StaggeredGridItemSpan,
    private val items: List<AwardRow>
) : (Int) -> StaggeredGridItemSpan {
    override fun invoke(index: Int): StaggeredGridItemSpan {
        return span(items[index]) }
}
