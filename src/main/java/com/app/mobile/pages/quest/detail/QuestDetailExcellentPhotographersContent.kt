/*
 * Renders a quest's photographer list as a paged column of user rows with follow buttons, driven
 * by a view model that supplies items, a load status and per-user follow state as observable
 * flows. The entry composable starts loading when the quest id changes, retries when the refresh
 * token rises, and shows one of four views chosen by status. The list watches its scroll position
 * and asks the model for the next page near the end. Each row merges the model's local follow
 * state over the user's own fields to pick its button label and style.
 */
package com.app.mobile.pages.quest.detail

import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.mobile.noRippleClickable
import com.app.mobile.PxTextStyle
import com.app.mobile.Router
import com.app.mobile.R
import com.app.mobile.common.gridColumns
import com.app.mobile.common.view.AvatarSize
import com.app.mobile.common.view.AvatarView
import com.app.mobile.common.view.button.ButtonSizeV3
import com.app.mobile.common.view.button.ButtonStyle
import com.app.mobile.common.view.button.CommonButtonV3
import com.app.mobile.pages.activity.like.likedusers.FollowState
import com.app.mobile.services.models.Quest
import com.app.mobile.services.models.User
import com.app.mobile.services.usercenter.Account
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

/**
 * How many items from the end the next page is requested: with 20 items loaded, scrolling so that
 * index 16 or later is the last one visible triggers a load.
 */
private const val PREFETCH_DISTANCE = 4

@Composable
fun QuestDetailExcellentPhotographersContent(
    quest: Quest,
    refreshToken: Int = 0,
    modifier: Modifier = Modifier,
    model: QuestDetailExcellentPhotographersViewModel = viewModel(),
) {

    // Keyed on quest.id, so the load runs on first composition and again whenever a different
    // quest is shown, cancelling the previous effect.
    LaunchedEffect(quest.id) {
        model.load(quest.id)
    }

    // This effect also runs on first composition with the default token 0; the guard keeps that
    // from adding a retry on top of the load above, so only later increments retry.
    LaunchedEffect(refreshToken) {
        if (refreshToken > 0) model.retry()
    }

    val items by model.items.collectAsState()
    val status by model.status.collectAsState()
    val followedMap by model.followedMap.collectAsState()

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.pageBgColor)),
        contentAlignment = Alignment.TopStart,
    ) {
        // Exactly one view is shown per status; items are rendered only in Content, so a non-empty
        // list is hidden while loading or in error.
        when (status) {
            QuestListStatus.Loading -> QuestPhotographersSkeleton()
            QuestListStatus.Error -> QuestListErrorView(
                message = model.errorMessage,
                onRetry = model::retry,
            )

            QuestListStatus.Empty -> EmptyView()
            // Users with no entry in followedMap get null here, which makes the card fall back to
            // the follow flags carried on the User itself.
            QuestListStatus.Content -> PhotographersList(
                list = items,
                followStateOf = { id -> followedMap[id] },
                onUserClick = ::openUserProfile,
                onFollowClick = model::toggleFollow,
                onLoadMore = model::loadMore,
            )
        }
    }
}

/**
 * Users with an empty id are not opened.
 */
private fun openUserProfile(user: User) {
    if (user.id.isEmpty()) return
    Router.open("user/main", Bundle().apply { putString("id", user.id) })
}

@Composable
private fun PhotographersList(
    list: List<User>,
    followStateOf: (userId: String) -> FollowState?,
    onUserClick: (User) -> Unit,
    onFollowClick: (userId: String, isCurrentlyFollowed: Boolean) -> Unit,
    onLoadMore: () -> Unit,
) {
    val gridState = rememberLazyGridState()
    // One column in portrait; the count in other cases comes from gridColumns.
    val columns = gridColumns(
        portraitColumns = 1,
        padding = 0.dp,
        itemSpacing = 0.dp,
    )

    LazyVerticalGrid(
        columns = GridCells.Fixed(columns),
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.pageBgColor))
            .questDisplayCutoutPadding(),
        state = gridState,
    ) {
        // Keys are built from user ids, so the list must not hold two users with the same id,
        // since a lazy grid rejects duplicate keys.
        items(list, key = { "user:${it.id}" }) { user ->
            PhotographerCard(
                user = user,
                state = followStateOf(user.id),
                onUserClick = onUserClick,
                onFollowClick = onFollowClick,
            )
        }
    }

    // Request the next page once the last visible item comes within PREFETCH_DISTANCE of the end.
    LaunchedEffect(gridState) {
        // The index is null while nothing is laid out, and filterNotNull skips it;
        // distinctUntilChanged stops re-firing for the same last index, but each new index inside
        // the window calls onLoadMore again, so with 20 items indices 16 to 19 give four calls.
        snapshotFlow { gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
            .filterNotNull()
            .distinctUntilChanged()
            .collect { last ->
                val total = gridState.layoutInfo.totalItemsCount
                // With fewer items than PREFETCH_DISTANCE, say 3, total minus 4 is negative, so
                // any visible item requests more at once; total > 0 skips the empty grid.
                if (total > 0 && last >= total - PREFETCH_DISTANCE) {
                    onLoadMore()
                }
            }
    }
}

@Composable
private fun PhotographerCard(
    user: User,
    state: FollowState?,
    onUserClick: (User) -> Unit,
    onFollowClick: (userId: String, isCurrentlyFollowed: Boolean) -> Unit,
) {
    // Local state, when present, wins over the user's fields, so a follow change made on this
    // screen shows before the list is reloaded.
    val isFollowedByMe = state?.isFollowedByMe ?: user.isFollowedByMe
    val isFollowingMe = state?.isFollowingMe ?: user.isFollowingMe
    val isLoading = state?.isLoading ?: false
    val currentUser by Account.currentUserStateFlow.collectAsStateWithLifecycle()

    // Four cases from the two flags: both true gives the mutual unfollow label, only following-me
    // gives follow back, only followed-by-me gives unfollow, neither gives follow; the label means
    // unfollow exactly when the button is OUTLINE.
    val (followTextRes, style) = when {
        isFollowedByMe && isFollowingMe -> R.string.user_operation_unfollow_mutual to ButtonStyle.OUTLINE
        !isFollowedByMe && isFollowingMe -> R.string.user_operation_follow_followback to ButtonStyle.PRIMARY
        isFollowedByMe && !isFollowingMe -> R.string.user_operation_unfollow to ButtonStyle.OUTLINE
        else -> R.string.user_operation_follow to ButtonStyle.PRIMARY
    }

    // Trimmed so a location of only spaces hides the second line.
    val location = user.location.trim()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(72.dp)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AvatarView(
            user = user,
            size = AvatarSize.L,
            onClick = { onUserClick(user) }
        )
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 12.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp)
        ) {
            Text(
                text = user.displayName,
                modifier = Modifier.noRippleClickable { onUserClick(user) },
                style = PxTextStyle.body_medium_l(),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            if (location.isNotEmpty()) {
                Text(
                    text = location,
                    style = PxTextStyle.body_regular_s().copy(color = colorResource(R.color.textTertiaryColor)),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
        // The follow button is hidden on the signed-in user's own row; when no user is signed in,
        // currentUser is null and the button shows on every row. The click passes the follow flag
        // shown now, and the button is disabled while that user's follow request is loading.
        if (currentUser?.id != user.id) {
            CommonButtonV3(
                text = stringResource(followTextRes),
                modifier = Modifier
                    .padding(start = 12.dp)
                    .height(36.dp),
                size = ButtonSizeV3.M,
                style = style,
                enabled = !isLoading,
                onClick = { onFollowClick(user.id, isFollowedByMe) }
            )
        }
    }
}

/**
 * A fixed 256 dp block at the top of the page rather than a full-screen placeholder, since its
 * height is set here and the parent aligns content TopStart.
 */
@Composable
private fun EmptyView() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(256.dp)
            .background(colorResource(R.color.pageBgColor)),
        contentAlignment = Alignment.Center,
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Image(
                painter = painterResource(R.drawable.icon_image_empty),
                contentDescription = null,
                modifier = Modifier.size(32.dp),
                colorFilter = ColorFilter.tint(colorResource(R.color.textDisabledColor)),
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = stringResource(R.string.questdetail_excellentphotographers_placeholder),
                style = PxTextStyle.body_regular_s().copy(color = colorResource(R.color.textTertiaryColor)),
            )
        }
    }
}
