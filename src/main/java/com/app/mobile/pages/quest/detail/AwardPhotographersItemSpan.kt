/*
 * Resolves the grid span for an index by handing the span scope and the PhotographerRow at that
 * index to the supplied span function. The span rule therefore sees the row itself rather than its
 * position.
 */
package com.app.mobile.pages.quest.detail

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class AwardPhotographersItemSpan(
    private val span: Function2<LazyGridItemSpanScope, Any?, GridItemSpan>,
    private val items: List<PhotographerRow>,
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    override fun invoke(lazyGridItemSpanScope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return this.span.invoke(lazyGridItemSpanScope, this.items[index])
    }
}
