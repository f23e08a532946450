/*
 * Adapts the award row list to the per-index item content that a lazy staggered grid calls,
 * passing the follow map and the three click callbacks on unchanged.
 */
package com.app.mobile.pages.quest.detail

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import com.app.mobile.pages.activity.like.likedusers.FollowState
import com.app.mobile.services.models.Resource
import com.app.mobile.services.models.User

/**
 * The grid scope is never read; only the index selects data, so the index must be below
 * items.size.
 */
private class AwardWorksItemContent(
    private val items: List<AwardRow>,
    private val followedMap: Map<String, FollowState>,
    private val onCoverClick: (Resource) -> Unit,
    private val onAuthorClick: (User) -> Unit,
    private val onFollowClick: (String, Boolean) -> Unit
) : @Composable (LazyStaggeredGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyStaggeredGridItemScope, index: Int) {
        // The row at this index picks the composable; AwardRowContent holds the three cases.
        AwardRowContent(items[index], followedMap, onCoverClick, onAuthorClick, onFollowClick)
    }
}
