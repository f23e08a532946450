package com.app.mobile.pages.quest.detail

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.app.mobile.pages.activity.like.likedusers.FollowState
import com.app.mobile.services.models.getUploader
import com.app.mobile.services.models.Resource
import com.app.mobile.services.models.User

private class AwardWorksItemContent(
    private val items: List<AwardRow>,
    private val followedMap: Map<String, FollowState>,
    private val onCoverClick: (Resource) -> Unit,
    private val onAuthorClick: (User) -> Unit,
    private val onFollowClick: (String, FollowState) -> Unit
) : @Composable (LazyStaggeredGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyStaggeredGridItemScope, index: Int) {
        // The row at this index picks the composable: header title, work card with follow state,
        // or footer spacer.
        when (val row = items[index]) {
                    is AwardRow.GroupHeader -> GroupHeader(row.title)
                    is AwardRow.Work -> {
                        // Any missing entry, resource or uploader falls back through orEmpty(), so
                        // the map lookup always gets a String key. An absent key yields a null
                        // followState.
                        val uploaderId = row.item.entry?.resource?.getUploader()?.id.orEmpty()
                        AwardWorkCard(
                            entry = row.item,
                            state = followedMap[uploaderId],
                            onCoverClick = onCoverClick,
                            onAuthorClick = onAuthorClick,
                            onFollowChange = onFollowClick
                        )
                    }

                    // Footer renders only a fixed 4dp gap and no content.
                    AwardRow.Footer -> Spacer(Modifier.height(4.dp))
                } }
}
