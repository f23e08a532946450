/*
 * Renders the award-winning works of a quest as a staggered grid, grouped under award headers,
 * with optional subtabs above it. The entry composable works out the subtab filters from the
 * quest, hands them to the view model, and then draws whichever list status the model reports. In
 * the content state, the flat entry list is turned into header, work and footer rows. Each work
 * card draws a cover (with a pager, an NSFW mask or a badge) and an author row whose follow button
 * reads the model's follow map. Scrolling near the end of the grid asks the model for the next
 * page.
 */
package com.app.mobile.pages.quest.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.mobile.R
import com.app.mobile.services.models.Quest
import com.app.mobile.services.models.QuestDetailSubtab
import kotlin.math.min
import android.os.Bundle
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.runtime.snapshotFlow
import com.app.mobile.Router
import com.app.mobile.common.gridColumns
import com.app.mobile.pages.activity.like.likedusers.FollowState
import com.app.mobile.pages.resources.photodetail.main.ResourceDetailActivity
import com.app.mobile.services.models.QuestAwardEntry
import com.app.mobile.services.models.Resource
import com.app.mobile.services.models.User
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import com.app.mobile.PxTextStyle
import com.app.mobile.services.models.uploader
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.draw.blur
import com.app.mobile.noRippleClickable
import com.app.mobile.services.models.Photo
import com.app.mobile.services.models.PhotoGroup
import com.app.mobile.services.models.Video
import com.app.mobile.services.models.getId
import com.app.mobile.services.models.getUploader
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.app.mobile.services.glide.PhotoGlideUrl
import com.bumptech.glide.integration.compose.GlideImage
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import kotlin.collections.take
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.app.mobile.common.view.AvatarSize
import com.app.mobile.common.view.AvatarView
import com.app.mobile.common.view.button.ButtonSizeV3
import com.app.mobile.common.view.button.ButtonStyle
import com.app.mobile.common.view.button.CommonButtonV3
import com.app.mobile.services.usercenter.Account
import androidx.compose.foundation.clickable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.foundation.Image
import androidx.compose.ui.graphics.ColorFilter
import com.app.mobile.services.models.aspectRatio
import com.app.mobile.services.models.cover

const val AWARD_WORKS_PREFETCH_DISTANCE = 4

@Composable
fun QuestDetailAwardWorksContent(
    quest: Quest,
    selectedSkillLevel: String,
    refreshToken: Int = 0,
    modifier: Modifier = Modifier,
    model: QuestDetailAwardWorksViewModel = viewModel(),
) {
    // PK quests build their subtabs from the contests of the selected skill level
    val filters = if (quest.contestMode == "PK") {
        quest.contests.filter { it.skillLevel == selectedSkillLevel }
            .map { QuestDetailSubtab(it.id, it.title) }
    } else {
        quest.tabs.firstOrNull { it.type == "AWARD_ENTRIES" }?.subtabs.orEmpty()
    }
    // Passed to start so the model can tell tab-based filters from contest-based ones; it is true
    // for every mode except PK.
    val isTab = quest.contestMode != "PK"
    // Keyed only on id, mode and skill level. A change to the quest's contests or tabs alone, with
    // these unchanged, does not restart the model with the new filters.
    LaunchedEffect(quest.id, quest.contestMode, selectedSkillLevel) {
        model.start(quest.id, filters, isTab)
    }
    // This also runs on the first composition, so the default 0 never triggers a retry. Each later
    // change to a positive token calls retry once.
    LaunchedEffect(refreshToken) {
        if (refreshToken > 0) model.retry()
    }
    val subtabs by model.subtabs.collectAsState()
    val selectedIndex by model.selectedIndex.collectAsState()
    val items by model.items.collectAsState()
    val status by model.status.collectAsState()
    val followed by model.followedMap.collectAsState()
    Column(
        modifier = modifier.fillMaxSize().background(colorResource(id = R.color.pageBgColor)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // With zero or one subtab there is nothing to switch between, so the bar is hidden
        // entirely.
        if (subtabs.size > 1) {
            val options = subtabs.map { it.name }
            AwardSubtabBar(
                list = options,
                selectedIndex = selectedIndex,
                onSelect = model::selectSubtab,
            )
        }
        Box(
            modifier = Modifier.fillMaxWidth().weight(1f),
            contentAlignment = Alignment.TopStart,
        ) {
            // The weighted Box fills the height left under the optional subtab bar. Each status
            // swaps its whole content.
            when (status) {
                QuestListStatus.Loading -> QuestAwardWorksSkeleton()
                QuestListStatus.Error -> QuestListErrorView(
                    message = model.errorMessage,
                    onRetry = model::retry,
                )
                QuestListStatus.Empty -> EmptyView()
                QuestListStatus.Content -> AwardWorksList(
                    items,
                    followed,
                    ::openResourceDetail,
                    ::openUserProfile,
                    model::toggleFollow,
                    model::loadMore,
                )
            }
        }
    }
}

/**
 * Opens the resource detail route with the bundle built by ResourceDetailActivity from the clicked
 * resource.
 */
internal fun openResourceDetail(resource: Resource) {
    Router.open(
        "photo/resource/detail",
        ResourceDetailActivity.getBundle(resource)
    )
}

private fun openUserProfile(author: User) {
    // An author with an empty id is ignored, so no profile is opened for an entry without an
    // uploader id.
    if (author.id.isEmpty()) return
    val bundle = Bundle().apply {
        putString("id", author.id)
    }
    Router.open("user/main", bundle)
}

@Composable
fun AwardWorksList(
    items: List<QuestAwardEntry>,
    followedMap: Map<String, FollowState>,
    onCoverClick: (Resource) -> Unit,
    onAuthorClick: (User) -> Unit,
    onFollowClick: (String, Boolean) -> Unit,
    onLoadMore: () -> Unit,
) {
    // A header row is inserted whenever the award name changes, followed by a footer row.
    val rows = buildList {
        // Starts as null so the first item always opens a group. Headers follow changes between
        // neighbours, not distinct names: awards A, A, B, A give Header(A,0), Work0, Work1,
        // Header(B,1), Work2, Header(A,2), Work3, Footer.
        var currentAwardName: String? = null
        var awardIndex = -1
        items.forEachIndexed { index, item ->
            if (item.awardName != currentAwardName) {
                currentAwardName = item.awardName
                awardIndex++
                add(AwardRow.GroupHeader(item.awardName, awardIndex))
            }
            // The work row keeps its position in the source list, which rowKey relies on for
            // unique keys.
            add(AwardRow.Work(item, index))
        }
        // The footer is always the last row, even when items is empty.
        add(AwardRow.Footer)
    }

    val listState = rememberLazyStaggeredGridState()
    val coverPadding = Modifier
        .fillMaxSize()
        .background(color = colorResource(R.color.pageBgColor))
        .questDisplayCutoutPadding()
    LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Fixed(gridColumns(1, 4.dp, 2.dp)),
        modifier = coverPadding,
        state = listState,
        contentPadding = PaddingValues(start = 4.dp, top = 4.dp, end = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp)
    ) {
        // Work rows take one lane of the staggered grid, while headers and the footer span the
        // whole width.
        items(
            count = rows.size,
            key = { index -> rowKey(rows[index]) },
            span = { index ->
                when (rows[index]) {
                    is AwardRow.Work -> StaggeredGridItemSpan.SingleLane
                    else -> StaggeredGridItemSpan.FullLine
                }
            },
        ) { index ->
            AwardRowContent(
                row = rows[index],
                followedMap = followedMap,
                onCoverClick = onCoverClick,
                onAuthorClick = onAuthorClick,
                onFollowClick = onFollowClick,
            )
        }
    }

    // Requests the next page when the last visible item gets near the end of the list.
    LaunchedEffect(listState) {
        // distinctUntilChanged stops a stable last index from firing repeatedly. If a page adds no
        // rows, the index stays put and no further request is made until the user scrolls to a
        // different last row.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
            .filterNotNull()
            .distinctUntilChanged()
            .collect { lastVisible ->
                val totalItemsCount = listState.layoutInfo.totalItemsCount
                // Example: with 30 rows (headers and footer included), reaching index 28 or 29
                // triggers onLoadMore. A grid holding only the footer has 1 row, and index 0 >= -1
                // triggers it at once.
                if (totalItemsCount > 0 && lastVisible >= totalItemsCount - 2) {
                    onLoadMore()
                }
            }
    }
}

/**
 * The row picks the composable: header title, work card with follow state, or footer spacer.
 */
@Composable
internal fun AwardRowContent(
    row: AwardRow,
    followedMap: Map<String, FollowState>,
    onCoverClick: (Resource) -> Unit,
    onAuthorClick: (User) -> Unit,
    onFollowClick: (String, Boolean) -> Unit,
) {
    when (row) {
        is AwardRow.GroupHeader -> GroupHeader(row.title)
        is AwardRow.Work -> {
            // A work without a resource or uploader looks up the empty-string key. Usually that
            // misses, and AuthorRow then falls back to the user's own follow fields.
            val uploaderId = row.item.entry?.resource?.getUploader()?.id.orEmpty()
            AwardWorkCard(
                entry = row.item,
                state = followedMap[uploaderId],
                onCoverClick = onCoverClick,
                onAuthorClick = onAuthorClick,
                onFollowChange = onFollowClick
            )
        }
        AwardRow.Footer -> Spacer(Modifier.height(4.dp))
    }
}

/**
 * Header keys include groupIndex and work keys include itemIndex. Repeated award names, or entries
 * whose id is missing (empty), still get distinct keys. Because pages are appended, existing rows
 * keep their keys after loadMore.
 */
private fun rowKey(row: AwardRow): String =
    when (row) {
        is AwardRow.GroupHeader -> "header:${row.groupIndex}:${row.title}"
        AwardRow.Footer -> "footer"
        is AwardRow.Work -> "work:${row.itemIndex}:${row.item.entry?.id.orEmpty()}"
    }

@Composable
fun AwardWorkCard(
    entry: QuestAwardEntry,
    state: FollowState?,
    onCoverClick: (Resource) -> Unit,
    onAuthorClick: (User) -> Unit,
    onFollowChange: (String, Boolean) -> Unit,
) {
    // With no entry or resource the grid item still exists but draws nothing.
    val resource = entry.entry?.resource ?: return
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 2.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(colorResource(R.color.card1Color))
            .border(1.dp, colorResource(R.color.border2Color), RoundedCornerShape(12.dp)),
    ) {
        // The cover is inset 4dp from the card edge on three sides; the text block below supplies
        // its own padding.
        CoverSection(
            resource,
            Modifier
                .fillMaxWidth()
                .padding(start = 4.dp, top = 4.dp, end = 4.dp),
        ) { onCoverClick(resource) }

        Column(modifier = Modifier.padding(12.dp)) {
            val t = titleOf(resource)
            // An empty title is skipped. An empty description skips its spacer too, so no stray
            // gap remains above the author row.
            if (t.isNotEmpty()) {
                Text(
                    t,
                    style = PxTextStyle.body_regular_l(),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }

            val d = descriptionOf(resource)
            if (d.isNotEmpty()) {
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    d,
                    style = PxTextStyle.subtitle_regular_l().copy(
                        color = colorResource(R.color.textSecondaryColor)
                    ),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }

            Spacer(modifier = Modifier.height(8.dp))

            // resource.uploader may be null, in which case AuthorRow draws nothing.
            AuthorRow(resource.uploader, state, onAuthorClick, onFollowChange)
        }
    }
}

// Draws the cover of a quest award work, with NSFW masking and a count or play badge where they apply.
// The reveal state is saved per resource id, so it survives recreation.
@Composable
private fun CoverSection(resource: Resource, modifier: Modifier, onClick: () -> Unit) {
    val id = resource.getId()
    // Keyed by id, so a different resource composed in the same slot starts hidden again instead
    // of inheriting an earlier reveal.
    val nsfwRevealed = rememberSaveable(id) { mutableStateOf(false) }
    // Only Photo and Video carry an NSFW flag here. Any other resource type counts as not NSFW and
    // is never masked.
    val isNsfwAsset = when (resource) {
        is Photo -> resource.isNsfw
        is Video -> resource.isNsfw
        else -> false
    }
    val hideNsfw = isNsfwAsset && !nsfwRevealed.value
    // aspectRatio derives the cover height from the card width, using the clamped ratio from
    // coverAspectOf.
    Box(
        modifier = modifier
            .aspectRatio(coverAspectOf(resource))
            .clip(RoundedCornerShape(8.dp))
            .background(colorResource(R.color.fillGrey2Color))
            .noRippleClickable(onClick),
        contentAlignment = Alignment.TopStart
    ) {
        when (resource) {
            is PhotoGroup -> {
                if (resource.coverPhotos.isNotEmpty()) {
                    // Group covers are not blurred in either branch; hiding them relies only on
                    // the mask drawn afterwards.
                    GroupCoverPager(resource.coverPhotos)
                } else {
                    CoverImage(url = coverUrlOf(resource), modifier = Modifier.fillMaxSize())
                }
                if (resource.numCount > 0) {
                    CountBadge(
                        count = resource.numCount,
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .padding(8.dp)
                    )
                }
            }
            is Video -> {
                CoverImage(
                    url = coverUrlOf(resource),
                    modifier = Modifier
                        .fillMaxSize()
                        .then(if (hideNsfw) Modifier.blur(20.dp) else Modifier)
                )
                // The play badge is left out while the video is hidden, so it does not show
                // through the mask.
                if (!hideNsfw) PlayBadge(modifier = Modifier.align(Alignment.Center))
            }
            else -> {
                CoverImage(
                    url = coverUrlOf(resource),
                    modifier = Modifier
                        .fillMaxSize()
                        .then(if (hideNsfw) Modifier.blur(20.dp) else Modifier)
                )
            }
        }
        // Drawn last so it sits on top of the blurred cover. Tapping its button flips the saved
        // reveal flag, which removes both the blur and the mask.
        if (hideNsfw) {
            QuestLargeNsfwMask(
                modifier = Modifier.fillMaxSize(),
                onClick = { nsfwRevealed.value = true }
            )
        }
    }
}

@Composable
private fun QuestLargeNsfwMask(modifier: Modifier, onClick: () -> Unit) {
    BoxWithConstraints(
        modifier = modifier.background(colorResource(R.color.blackOpacity40Color)),
        contentAlignment = Alignment.Center,
        propagateMinConstraints = false
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The title and description only fit when the mask is tall enough
            if (this@BoxWithConstraints.maxHeight > 200.dp) {
                Text(
                    text = stringResource(R.string.photodetail_nsfw),
                    textAlign = TextAlign.Center,
                    style = PxTextStyle.heading_medium_xl()
                        .copy(color = colorResource(R.color.whiteColor))
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = stringResource(R.string.photodetail_nsfw_description),
                    textAlign = TextAlign.Center,
                    style = PxTextStyle.paragraph_regular_m()
                        .copy(color = colorResource(R.color.whiteColor))
                )
                Spacer(modifier = Modifier.height(16.dp))
            }
            // Only this button reveals the content; the dark overlay itself has no click handler.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(12.dp))
                    .background(colorResource(R.color.brandBlackColor))
                    .noRippleClickable(onClick)
                    .height(40.dp)
                    .padding(horizontal = 20.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.photodetail_nsfw_show),
                    style = PxTextStyle.heading_semibold_s()
                        .copy(color = colorResource(R.color.whiteColor))
                )
            }
        }
    }
}

@Composable
private fun CoverImage(url: String, modifier: Modifier) {
    // An empty URL draws nothing and leaves the grey cover background visible.
    if (url.isEmpty()) {
        return
    }
    GlideImage(
        model = PhotoGlideUrl.wrap(url),
        contentDescription = null,
        modifier = modifier,
        contentScale = ContentScale.Crop
    )
}

@Composable
private fun GroupCoverPager(cells: List<Photo>) {
    // Only the first five photos are shown in the pager
    val cover = remember(cells) { cells.take(5) }
    val pagerState = rememberPagerState(pageCount = { cover.size })
    Box(modifier = Modifier.fillMaxSize()) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            pageSpacing = 4.dp,
        ) { page ->
            CoverImage(
                coverUrlOf(cover[page]),
                Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(8.dp)),
            )
        }
        // A single photo gets no indicator. Reading currentPage here recomposes the indicator
        // whenever the page changes.
        if (cover.size > 1) {
            PageIndicator(
                current = pagerState.currentPage,
                total = cover.size,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 8.dp),
            )
        }
    }
}

@Composable
private fun PageIndicator(current: Int, total: Int, modifier: Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The current page is drawn as a wider, white 16dp pill; the other pages are 8dp dimmed
        // dots.
        repeat(total) { i ->
            Box(
                modifier = Modifier
                    .size(
                        width = if (i == current) 16.dp else 8.dp,
                        height = 4.dp,
                    )
                    .clip(RoundedCornerShape(2.dp))
                    .background(
                        colorResource(
                            if (i == current) R.color.whiteColor else R.color.blackOpacity20Color
                        ),
                    ),
            )
        }
    }
}

@Composable
private fun CountBadge(
    count: Int,
    modifier: Modifier
) {
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .background(colorResource(R.color.blackOpacity60Color))
            .height(28.dp)
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.icon_photo_series),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = colorResource(R.color.whiteColor)
        )
        Spacer(Modifier.width(4.dp))
        Text(
            text = count.toString(),
            maxLines = 1,
            style = PxTextStyle.body_regular_s().copy(
                color = colorResource(R.color.whiteColor)
            )
        )
    }
}

@Composable
private fun PlayBadge(modifier: Modifier) {
    Box(
        modifier = modifier
            .size(32.dp)
            .clip(CircleShape)
            .background(colorResource(R.color.whiteColor))
            .border(0.5.dp, colorResource(R.color.blackOpacity20Color), CircleShape),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(R.drawable.icon_play_fill),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = colorResource(R.color.blackColor)
        )
    }
}

// Shows a user's avatar, name, location and, unless it is the current user, a follow button.
@Composable
private fun AuthorRow(
    user: User?,
    state: FollowState?,
    onUserClick: (User) -> Unit,
    onFollowClick: (String, Boolean) -> Unit
) {
    user ?: return
    val unionId = user.id

    // Each follow field takes the live value from the model's map when there is one, falling back
    // to the user object's own field. Loading defaults to false, so the button is enabled.
    val isFollowedByMe = state?.isFollowedByMe ?: user.isFollowedByMe
    val isFollowingMe = state?.isFollowingMe ?: user.isFollowingMe
    val isFollowLoading = state?.isLoading ?: false
    // current logged-in user (flow)
    val myUser by Account.currentUserStateFlow.collectAsStateWithLifecycle()

    val (titleRes, buttonStyle) = when {
        isFollowedByMe && isFollowingMe -> R.string.user_operation_unfollow_mutual to ButtonStyle.OUTLINE
        !isFollowedByMe && isFollowingMe -> R.string.user_operation_follow_followback to ButtonStyle.PRIMARY
        isFollowedByMe && !isFollowingMe -> R.string.user_operation_unfollow to ButtonStyle.OUTLINE
        else -> R.string.user_operation_follow to ButtonStyle.PRIMARY
    }

    // Trimmed so that a location of only whitespace is hidden instead of shown as a blank line.
    val location = user.location.trim()
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        AvatarView(user = user, size = AvatarSize.M, showBadge = true) { onUserClick(user) }
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 12.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = user.displayName,
                modifier = Modifier.noRippleClickable { onUserClick(user) },
                style = PxTextStyle.body_medium_l(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            if (location.isNotEmpty()) {
                Text(
                    text = location,
                    style = PxTextStyle.body_regular_s().copy(color = colorResource(R.color.textTertiaryColor)),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
        // When no user is logged in, myUser is null, which never equals the author id, so the
        // button is shown.
        if (myUser?.id != unionId) {
            CommonButtonV3(
                text = stringResource(titleRes),
                style = buttonStyle,
                size = ButtonSizeV3.M,
                onClick = { onFollowClick.invoke(user.id, isFollowedByMe) },
                enabled = !isFollowLoading,
                modifier = Modifier
                    .padding(start = 12.dp)
                    .height(36.dp)
            )
        }
    }
}

@Composable
private fun AwardSubtabBar(
    list: List<String>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit
) {
    val scrollState = rememberScrollState()
    var viewportWidth by remember { mutableStateOf(0) }
    // Maps a tab index to its x offset and width in pixels, filled in as each tab is laid out.
    val itemBounds = remember { mutableStateMapOf<Int, Pair<Int, Int>>() }

    // Scrolls so that the selected tab sits in the middle of the visible area.
    LaunchedEffect(selectedIndex, viewportWidth, itemBounds[selectedIndex]) {
        val (left, width) = itemBounds[selectedIndex] ?: return@LaunchedEffect
        if (viewportWidth == 0) return@LaunchedEffect
        // Example: left 300, width 80, viewport 360 gives 300 + 40 - 180 = 160. This is clamped to
        // 0..maxValue, so tabs near either end cannot overscroll.
        val targetScroll = (left + width / 2 - viewportWidth / 2)
            .coerceIn(0, scrollState.maxValue)
        scrollState.animateScrollTo(targetScroll)
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.pageBgColor))
            .questDisplayCutoutPadding()
            .padding(vertical = 8.dp)
            .onGloballyPositioned { coordinates ->
                viewportWidth = coordinates.size.width
            }
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .horizontalScroll(scrollState)
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            list.forEachIndexed { index, title ->
                Text(
                    title,
                    modifier = Modifier
                        .onGloballyPositioned { coordinates ->
                            val pos = coordinates.positionInParent()
                            // Records the tab's measured position; writing to the state map can
                            // restart the centring effect for the selected index.
                            itemBounds[index] = pos.x.toInt() to coordinates.size.width
                        }
                        .clickable { onSelect(index) },
                    maxLines = 1,
                    style = PxTextStyle.subtitle_medium_s().copy(
                        color = colorResource(
                            if (index == selectedIndex) R.color.textSecondaryColor else R.color.textQuaternaryColor
                        )
                    )
                )
            }
        }
    }
}

@Composable
private fun GroupHeader(text: String) {
    // Fixed at 100dp tall, with 16dp of vertical padding around the medal circle and the one-line
    // award name.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height( 100.dp)
            .padding(
                horizontal = 0.dp,
                vertical = 16.dp
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Box(
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .background(colorResource(id = R.color.brandGreyColor)),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(id = R.drawable.icon_medal),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = colorResource(id = R.color.brandBlackColor)
            )
        }
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text,
            maxLines = 1,
            style = PxTextStyle.heading_semibold_s(),
        )
    }
}

/** 封面 URL：优先取非空的 size1024，否则退回 size600，都没有时返回 "" */
private fun coverUrlOf(resource: Resource): String {
    val cover = resource.cover ?: return ""
    return cover.size1024?.takeIf { it.isNotEmpty() } ?: cover.size600 ?: ""
}

/** 计算资源的宽高比（限制在合理范围，避免极端比例）：视频 9:16 ~ 16:9，其他 5:7 ~ 7:5 */
private fun coverAspectOf(resource: Resource): Float {
    // Example: a photo with ratio 2.5 is clamped to 1.4, and a video with ratio 0.4 is raised to
    // 0.5625.
    val r = resource.aspectRatio
    return if (resource is Video) {
        r.coerceIn(0.5625f, 1.7777778f)
    } else {
        r.coerceIn(0.71428573f, 1.4f)
    }
}

/** 标题：Photo / Video / PhotoGroup 取各自的 title；其他返回 "" */
private fun titleOf(resource: Resource): String = when (resource) {
    is Photo      -> resource.title ?: ""
    is Video      -> resource.title ?: ""
    is PhotoGroup -> resource.title ?: ""
    else          -> ""
}

/** 简介：仅 PhotoGroup 有 description；其他为空 */
private fun descriptionOf(resource: Resource): String = when (resource) {
    is PhotoGroup -> resource.description ?: ""
    else          -> ""
}

/**
 * 空数据占位
 */
@Composable
private fun EmptyView() {
    // Fixed at 256dp and placed at the top of the content box, so the placeholder does not centre
    // on the full page height.
    Box(
        Modifier
            .fillMaxWidth()
            .height(256.dp)
            .background(colorResource(id = R.color.pageBgColor)),
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            Image(
                painter = painterResource(id = R.drawable.icon_image_empty),
                contentDescription = null,
                modifier = Modifier.size(32.dp),
                colorFilter = ColorFilter.tint(colorResource(id = R.color.textDisabledColor))
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                stringResource(id = R.string.questdetail_awardwinningworks_placeholder),
                style = PxTextStyle.body_regular_s()
                    .copy(color = colorResource(id = R.color.textTertiaryColor))
            )
        }
    }
}

/** 至少两行时，最后可见行进入末尾 5 行内即触发加载更多 */
fun shouldLoadMoreAwardWorks(lastVisibleIndex: Int, totalRows: Int): Boolean {
    // Example: with 20 rows, index 15 returns true and index 14 false. With 1 row the first
    // condition fails, so the result is always false.
    return totalRows - 1 > 0 && lastVisibleIndex >= totalRows - 5
}
