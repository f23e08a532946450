/*
 * Renders one row of a lazy grid of award photographers, chosen by index from a list of
 * PhotographerRow values. A header row shows its title. A photographer row shows a card whose
 * follow state comes from the followStateOf lookup, keyed by the user's id. User taps and follow
 * taps go to the supplied callbacks.
 */
package com.app.mobile.pages.quest.detail

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.app.mobile.pages.activity.like.likedusers.FollowState
import com.app.mobile.services.models.User

/**
 * 分组标题行显示标题；摄影师行在有用户时显示摄影师卡片，否则不显示。
 */
class AwardPhotographersItemContent(
    private val items: List<PhotographerRow>,
    private val followStateOf: Function1<String?, FollowState>,
    private val onUserClick: Function1<User, Unit>,
    private val onFollowClick: Function2<User, FollowState, Unit>,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        itemScope: LazyGridItemScope,
        index: Int
    ) {
        // The index must lie within items, or the list lookup throws.
        when (val row = this.items[index]) {
            is PhotographerRow.GroupHeader -> {
                GroupHeader(row.title)
            }

            is PhotographerRow.Photographer -> {
                // A photographer row with no user renders nothing, so its cell stays empty.
                val user = row.item.user ?: return
                PhotographerCard(
                    user = user,
                    followState = this.followStateOf.invoke(user.id),
                    onUserClick = this.onUserClick,
                    onFollowClick = this.onFollowClick,
                )
            }
        }
    }
}
