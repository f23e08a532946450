/*
 * Renders the award-photographers tab of a quest detail page. It starts a view model for the
 * quest, collects the model's subtab, selection, item, status and follow-state flows, and picks
 * one of the skeleton, error, empty or list views. The list turns the flat photographer sequence
 * into rows, adding a full-width header each time the award name changes, and asks the model for
 * more rows when the last visible row gets close to the end. The subtab bar scrolls sideways and
 * records where each title sits, so the selected title can be scrolled to the middle. Each follow
 * button uses the model's per-user state when there is one, and otherwise the user's own flags.
 */
package com.app.mobile.pages.quest.detail

import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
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
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.Router
import com.app.mobile.common.gridColumns
import com.app.mobile.common.view.AvatarSize
import com.app.mobile.common.view.AvatarView
import com.app.mobile.common.view.button.ButtonSizeV3
import com.app.mobile.common.view.button.ButtonStyle
import com.app.mobile.common.view.button.CommonButtonV3
import com.app.mobile.noRippleClickable
import com.app.mobile.pages.activity.like.likedusers.FollowState
import com.app.mobile.services.models.Quest
import com.app.mobile.services.models.QuestAwardPhotographer
import com.app.mobile.services.models.User
import com.app.mobile.services.usercenter.Account
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

/**
 * Number of rows from the end at which paging starts. For example, with 20 rows the request fires
 * once the last visible index reaches 20 - 1 - 4 = 15.
 */
private const val PREFETCH_DISTANCE = 4

@Composable
fun QuestDetailAwardPhotographersContent(
    quest: Quest,
    refreshToken: Int = 0,
    modifier: Modifier = Modifier,
    model: QuestDetailAwardPhotographersViewModel = viewModel()
) {
    // Subtabs come from the first quest tab whose type is "AWARD_PHOTOGRAPHERS". If no tab
    // matches, start receives an empty list.
    val questSubtabs =
        quest.tabs.firstOrNull { it.type == "AWARD_PHOTOGRAPHERS" }?.subtabs.orEmpty()

    // Keyed on quest.id, so start runs once per quest and is not repeated by recomposition. A
    // different quest id runs it again.
    LaunchedEffect(quest.id) { model.start(quest.id, questSubtabs) }
    // The default token of 0 does nothing on first composition. Each later change to a positive
    // value triggers one retry.
    LaunchedEffect(refreshToken) { if (refreshToken > 0) model.retry() }

    // Each model flow is read as Compose state, so any emission recomposes this screen.
    val subtabs by model.subtabs.collectAsState()
    val selectedIndex by model.selectedIndex.collectAsState()
    val items by model.items.collectAsState()
    val status by model.status.collectAsState()
    val followedMap by model.followedMap.collectAsState()

    Column(modifier = modifier.fillMaxSize().background(colorResource(R.color.pageBgColor))) {
        // The bar appears only when there are at least two subtabs. With zero or one subtab the
        // list fills the whole column.
        if (subtabs.size > 1) {
            AwardSubtabBar(
                titles = subtabs.map { it.name },
                selectedIndex = selectedIndex,
                onSelectedChange = model::selectSubtab
            )
        }
        // weight(1f) gives the status area all the height left below the optional subtab bar.
        Box(Modifier.fillMaxWidth().weight(1f)) {
            when (status) {
                QuestListStatus.Loading -> QuestPhotographersSkeleton(Modifier, true)
                QuestListStatus.Error -> QuestListErrorView(
                    message = model.errorMessage,
                    onRetry = model::retry
                )
                QuestListStatus.Empty -> EmptyView()
                // Follow state is looked up by user id in followedMap. It is null when there is no
                // entry, and PhotographerCard then falls back to the User fields.
                QuestListStatus.Content -> AwardPhotographersList(
                    photographers = items,
                    getFollowState = { followedMap[it] },
                    onUserClick = ::openUserProfile,
                    onFollow = model::toggleFollow,
                    onLoadMore = model::loadMore
                )
            }
        }
    }
}

/**
 * Opens the "user/main" route with the user id under the "id" key. Users with an empty id are
 * ignored and nothing opens.
 */
private fun openUserProfile(user: User) {
    if (user.id.isNotEmpty()) {
        val args = Bundle().apply { putString("id", user.id) }
        Router.open("user/main", args)
    }
}

@Composable
private fun AwardPhotographersList(
    photographers: List<QuestAwardPhotographer>,
    getFollowState: (String) -> FollowState?,
    onUserClick: (User) -> Unit,
    onFollow: (String, Boolean) -> Unit,
    onLoadMore: () -> Unit
) {
    // Rows are rebuilt on every recomposition. Grouping only compares each item with the one
    // before it, so names that repeat out of order get a new header. For example, awards A, A, B,
    // A produce headers 0:A, 1:B and 2:A.
    val rows = mutableListOf<PhotographerRow>()
    var lastAwardName: String? = null
    var groupIndex = -1
    photographers.forEach { item ->
        if (item.awardName != lastAwardName) {
            groupIndex++
            rows.add(PhotographerRow.GroupHeader(item.awardName, groupIndex))
            lastAwardName = item.awardName
        }
        rows.add(PhotographerRow.Photographer(item))
    }

    val gridState = rememberLazyGridState()

    LazyVerticalGrid(
        columns = GridCells.Fixed(gridColumns(1, 0.dp, 0.dp)),
        state = gridState,
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.pageBgColor))
            .questDisplayCutoutPadding()
    ) {
        items(
            items = rows,
            key = { row -> rowKey(row) },
            span = { row ->
                val span = if (row is PhotographerRow.GroupHeader) maxLineSpan else 1
                GridItemSpan(span)
            }
        ) { row ->
            when (row) {
                is PhotographerRow.GroupHeader -> GroupHeader(row.title)
                is PhotographerRow.Photographer -> {
                    // A photographer row whose user is null still takes a grid cell but draws
                    // nothing.
                    row.item.user?.let { user ->
                        PhotographerCard(
                            user = user,
                            state = getFollowState(user.id),
                            onUserClick = onUserClick,
                            onFollow = onFollow
                        )
                    }
                }
            }
        }
    }

    // Keyed on gridState, so a single collector lives as long as the list. distinctUntilChanged
    // makes onLoadMore fire once per new last-visible index rather than on every layout pass. The
    // total is read again at each emission, so it reflects rows added since.
    LaunchedEffect(gridState) {
        snapshotFlow { gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
            .filterNotNull()
            .distinctUntilChanged()
            .collect { last ->
                val total = gridState.layoutInfo.totalItemsCount
                // An empty grid never asks for more. With 30 rows, a visible last index of 25 or
                // more triggers a load (30 - 1 - 4 = 25).
                if (total > 0 && last >= total - 1 - PREFETCH_DISTANCE) onLoadMore()
            }
    }
}

/**
 * Keys must be unique within the lazy grid. The header key includes groupIndex, so a repeated
 * award name gets a distinct header key. A photographer key combines the award name with the user
 * id, and a null id becomes an empty segment.
 */
private fun rowKey(row: PhotographerRow): String =
    when (row) {
        is PhotographerRow.GroupHeader -> "header:${row.groupIndex}:${row.title}"
        is PhotographerRow.Photographer -> {
            val item = row.item
            "user:${item.awardName}:${item.user?.id ?: ""}"
        }
    }

@Composable
private fun GroupHeader(title: String) {
    // Fixed 100dp height with 16dp of vertical padding, leaving room for the 40dp medal circle, a
    // 4dp gap and one line of title.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(100.dp)
            .padding(vertical = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .background(colorResource(R.color.brandGreyColor)),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(R.drawable.icon_medal),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = colorResource(R.color.brandBlackColor)
            )
        }
        Spacer(Modifier.height(4.dp))
        Text(text = title, maxLines = 1, style = PxTextStyle.heading_semibold_s())
    }
}

@Composable
private fun PhotographerCard(
    user: User,
    state: FollowState?,
    onUserClick: (User) -> Unit,
    onFollow: (String, Boolean) -> Unit
) {
    // Each flag prefers the model's FollowState and falls back to the User's own value. isLoading
    // is false when there is no state.
    val isFollowed = state?.isFollowedByMe ?: user.isFollowedByMe
    val isFollower = state?.isFollowingMe ?: user.isFollowingMe
    val isLoading = state?.isLoading ?: false
    // Lifecycle-aware collection of the signed-in account. It is used only to hide the follow
    // button on the viewer's own card.
    val currentUser by Account.currentUserStateFlow.collectAsStateWithLifecycle()

    // Maps the two follow flags to a label and a style. When both are true the label is mutual
    // unfollow (outline). Followed by them only gives follow-back (primary). Followed by me only
    // gives unfollow (outline). Neither gives follow (primary).
    val (textRes, style) = when {
        isFollowed && isFollower -> R.string.user_operation_unfollow_mutual to ButtonStyle.OUTLINE
        !isFollowed && isFollower -> R.string.user_operation_follow_followback to ButtonStyle.PRIMARY
        isFollowed && !isFollower -> R.string.user_operation_unfollow to ButtonStyle.OUTLINE
        else -> R.string.user_operation_follow to ButtonStyle.PRIMARY
    }

    // The location is trimmed so that whitespace-only values count as empty and hide the second
    // line.
    val trimmedLocation = user.location.trim()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(72.dp)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both the avatar and the name open the profile; the name uses a click without ripple.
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
            if (trimmedLocation.isNotEmpty()) {
                Text(
                    text = trimmedLocation,
                    style = PxTextStyle.body_regular_s()
                        .copy(color = colorResource(R.color.textTertiaryColor)),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }

        // The button is hidden only when the card's id equals the signed-in user's id. When no
        // user is signed in, currentUser is null and the button shows.
        if (currentUser?.id != user.id) {
            // The button is disabled while a follow request is loading. A click passes the user id
            // together with the followed flag as it was at this composition.
            CommonButtonV3(
                text = stringResource(textRes),
                style = style,
                size = ButtonSizeV3.M,
                modifier = Modifier
                    .padding(start = 12.dp)
                    .height(36.dp),
                enabled = !isLoading,
                onClick = { onFollow(user.id, isFollowed) }
            )
        }
    }
}

@Composable
private fun AwardSubtabBar(
    titles: List<String>,
    selectedIndex: Int,
    onSelectedChange: (Int) -> Unit
) {
    // 居中：selectedIndex 变更时把选中项中心移到视口中心（容错 index 越界）
    val scrollState = rememberScrollState()
    // The width stays 0 until the first layout, and the centering effect does nothing while it is
    // 0.
    var containerWidth by remember { mutableStateOf(0) }
    // 每项起点 x + 宽，缺失时由 effect 守卫
    val itemPositions = remember { mutableStateMapOf<Int, Pair<Int, Int>>() }

    // Including the selected item's measured position as a key reruns the effect once that title
    // has been laid out, not only when the index changes.
    LaunchedEffect(selectedIndex, containerWidth, itemPositions[selectedIndex]) {
        // Returns early when the selected index has no recorded position, for example when it is
        // out of range or not yet measured.
        val range = itemPositions[selectedIndex] ?: return@LaunchedEffect
        if (containerWidth == 0) return@LaunchedEffect
        // Centers the selected title. For example, a title at x=300 with width 80 in a 360px
        // container gives 300 + 40 - 180 = 160, which is then clamped to the scrollable range.
        val target = (range.first + range.second / 2 - containerWidth / 2)
            .coerceIn(0, scrollState.maxValue)
        scrollState.animateScrollTo(target)
    }

    // This box's measured width is the viewport width used for centering.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.pageBgColor))
            .questDisplayCutoutPadding()
            .padding(vertical = 8.dp)
            .onGloballyPositioned { containerWidth = it.size.width }
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(scrollState)
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            titles.forEachIndexed { index, title ->
                val isSelectedTab = index == selectedIndex

                // Each title writes its x position and width into itemPositions under its index
                // during layout, which feeds the centering effect.
                Text(
                    text = title,
                    modifier = Modifier
                        .onGloballyPositioned { coords ->
                            itemPositions[index] =
                                coords.positionInParent().x.toInt() to coords.size.width
                        }
                        .clickable { onSelectedChange(index) },
                    maxLines = 1,
                    style = PxTextStyle.subtitle_medium_s()
                        .copy(
                            color = colorResource(
                                if (isSelectedTab) R.color.textSecondaryColor
                                else R.color.textQuaternaryColor
                            )
                        )
                )
            }
        }
    }
}

/**
 * Placeholder with a fixed 256dp height, drawn when the model reports the Empty status.
 */
@Composable
private fun EmptyView() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(256.dp)
            .background(colorResource(R.color.pageBgColor)),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Image(
                painter = painterResource(R.drawable.icon_image_empty),
                contentDescription = null,
                modifier = Modifier.size(32.dp),
                colorFilter = ColorFilter.tint(colorResource(R.color.textDisabledColor))
            )
            Spacer(Modifier.height(16.dp))
            Text(
                text = stringResource(R.string.questdetail_awardwinningphotographers_placeholder),
                style = PxTextStyle.body_regular_s()
                    .copy(color = colorResource(R.color.textTertiaryColor))
            )
        }
    }
}
