/*
 * Builds a screen for searching a paged list of friends and picking one to share a resource with.
 * The view model's uiState supplies the search query, and friendsFlow supplies the paged friend
 * rows. Each edit in the search bar goes to setSearchQuery. Tapping a row stores that user and
 * raises a flag that shows ShareInSiteFriendsBottomSheet with the resource id, type and preview
 * URL. Loading, error and empty states are left to PageList, which shows ten shimmering
 * placeholder rows while loading.
 */
package com.app.mobile.pages.activity.share

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.LazyPagingItems
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.theme.colorShimmerTheme
import com.app.mobile.common.view.AvatarSize
import com.app.mobile.common.view.AvatarView
import com.app.mobile.common.view.Head
import com.app.mobile.common.view.MobileScaffold
import com.app.mobile.common.view.PXErrorView
import com.app.mobile.common.view.list.PageList
import com.app.mobile.services.api.services.ShareResourceType
import com.app.mobile.services.models.User
import com.valentinilk.shimmer.LocalShimmerTheme
import com.valentinilk.shimmer.shimmer

@Composable
fun SelectFriendsPage(
    resourceId: String,
    resourceType: ShareResourceType,
    previewUrl: String,
    onBack: () -> Unit
) {
    // The factory lambda runs only when the owner has no SelectFriendsViewModel yet, so
    // recompositions reuse the same instance along with its query and paging flow.
    val selectFriendsViewModel: SelectFriendsViewModel = viewModel {
        SelectFriendsViewModel()
    }
    // Sheet visibility and the chosen user are kept with remember, so they survive recomposition
    // but not a configuration change, unlike the view model's state.
    val showShareInSiteFriendsSheet = remember { mutableStateOf(false) }
    val selectFriendsUiState by selectFriendsViewModel.uiState.collectAsState()
    val friendItems = selectFriendsViewModel.friendsFlow.collectAsLazyPagingItems()

    // Stays null until the first tap; the click handler sets it before raising the sheet flag, so
    // the sheet opens with the user who was tapped.
    val selectedUser = remember { mutableStateOf<User?>(null) }

    // The sheet is composed only while the flag is true. Dismissing clears the flag but keeps
    // selectedUser, which the next tap overwrites.
    if (showShareInSiteFriendsSheet.value) {
        ShareInSiteFriendsBottomSheet(
            resourceId = resourceId,
            resourceType = resourceType,
            previewUrl = previewUrl,
            targetUser = selectedUser.value,
            onDismiss = { showShareInSiteFriendsSheet.value = false },
            onMoreClick = { }
        )
    }

    // Any UiState other than Success yields an empty string, so the search bar falls back to its
    // placeholder. For example, Success with "ann" shows "ann", and any other state shows an empty
    // field.
    val searchQuery = when (val state = selectFriendsUiState) {
        is SelectFriendsViewModel.UiState.Success -> state.searchQuery
        else -> ""
    }
    MobileScaffold(
        topBar = {
            Head(
                text = stringResource(R.string.share_insite_popup_morefriendslist_title),
                onClick = onBack
            )
        }
    ) {
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            Spacer(Modifier.height(16.dp))
            // The search bar keeps no text of its own, so an edit appears only after
            // setSearchQuery leads to a Success state carrying the new query.
            SearchBar(
                searchQuery,
                onValueChange = { selectFriendsViewModel.setSearchQuery(it) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
            )
            Spacer(Modifier.height(16.dp))
            // weight(1f) gives the list all the Column height left after the two 16 dp spacers and
            // the 40 dp search bar, so the list scrolls within that space.
            SelectFriendsList(
                friendItems,
                modifier = Modifier.weight(1f),
                onUserClick = { user ->
                    selectedUser.value = user
                    showShareInSiteFriendsSheet.value = true
                }
            )
        }
    }
}

/**
 * Draws a 40 dp rounded field with a grey fill, a 1 dp border, a 20 dp search icon and a text
 * field that takes the remaining width. The caller supplies both the value and the change handler.
 */
@Composable
private fun SearchBar(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .height(40.dp)
            .background(
                color = colorResource(R.color.fillGrey2Color),
                shape = RoundedCornerShape(12.dp)
            )
            .border(
                width = 1.dp,
                color = colorResource(R.color.border2Color),
                shape = RoundedCornerShape(12.dp)
            )
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.drawable.icon_search),
            contentDescription = null,
            modifier = Modifier.size(20.dp)
        )
        Box(
            modifier = Modifier.weight(1f)
        ) {
            // The same body_regular_s style is used for the typed text and for the placeholder, so
            // the hint lines up with what the user types.
            BasicTextField(
                value = value,
                onValueChange = { onValueChange(it) },
                textStyle = PxTextStyle.body_regular_s(),
                modifier = Modifier.fillMaxWidth(),
                decorationBox = { innerTextField ->
                    Box {
                        // The placeholder is drawn inside the same Box as innerTextField, and only
                        // while value is empty, so it vanishes with the first typed character.
                        if (value.isEmpty()) {
                            Text(
                                text = stringResource(R.string.share_insite_popup_searchinput_placeholder),
                                style = PxTextStyle.body_regular_s(),
                                color = colorResource(R.color.textTertiaryColor)
                            )
                        }
                        innerTextField()
                    }
                }
            )
        }
    }
}

/**
 * Hands the paged friends to PageList with 24 dp side padding and 24 dp between rows. The empty
 * state draws nothing, and the error view's reload calls refresh, which makes Paging reload the
 * list from the start.
 */
@Composable
private fun SelectFriendsList(
    friendItems: LazyPagingItems<User>,
    modifier: Modifier = Modifier,
    onUserClick: (User) -> Unit = {}
) {
    PageList(
        pageList = friendItems,
        modifier = modifier,
        values = PaddingValues(
            start = 24.dp,
            top = 8.dp,
            end = 24.dp
        ),
        spacing = 24.dp,
        content = { _, user ->
            FriendSelectItem(user, onClick = {
                onUserClick(user)
            })
        },
        shimmer = {
            SelectFriendsSkeleton(modifier.fillMaxSize())
        },
        emptyState = { },
        errorContent = {
            PXErrorView(
                modifier = Modifier.fillMaxSize(),
                onReload = {
                    friendItems.refresh()
                }
            )
        }
    )
}

/**
 * The row and the avatar both receive the same onClick, so tapping either one selects this user.
 */
@Composable
private fun FriendSelectItem(
    user: User,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AvatarView(
            user = user,
            size = AvatarSize.L,
            onClick = onClick
        )
        Column(Modifier.weight(1f)) {
            // The display name stays on one line and ends with an ellipsis when it is wider than
            // the space left after the avatar.
            Text(
                user.displayName,
                style = PxTextStyle.body_medium_l(),
                color = colorResource(R.color.textPrimaryColor),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * Stacks exactly ten placeholder rows, spaced 24 dp like the real list, to stand in for friends
 * while the first page loads.
 */
@Composable
private fun SelectFriendsSkeleton(modifier: Modifier = Modifier) {
    val fillColor = colorResource(R.color.fillGrey2Color)
    val textRadiusDp = dimensionResource(R.dimen.skeleton_text_radius)
    val nameRadiusDp = dimensionResource(R.dimen.skeleton_text_radius)
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(24.dp)
    ) {
        repeat(10) {
            FriendSelectItemSkeleton(
                fillColor = fillColor,
                textRadiusDp = textRadiusDp,
                nameRadiusDp = nameRadiusDp
            )
        }
    }
}

/**
 * Each placeholder row mirrors a friend row: a 48 dp circle for the avatar, a 16 by 120 dp bar for
 * the name, and a 24 dp circle at the end.
 */
@Composable
private fun FriendSelectItemSkeleton(
    fillColor: Color,
    textRadiusDp: Dp,
    nameRadiusDp: Dp
) {
    // Providing colorShimmerTheme through LocalShimmerTheme makes the row's shimmer modifier use
    // that theme, and the shimmer covers every placeholder shape in the row.
    CompositionLocalProvider(LocalShimmerTheme provides colorShimmerTheme) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .shimmer(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                Modifier
                    .size(48.dp)
                    .clip(CircleShape)
                    .background(fillColor)
            )
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                Box(
                    Modifier
                        .height(16.dp)
                        .width(120.dp)
                        .clip(RoundedCornerShape(textRadiusDp))
                        .background(fillColor)
                )
            }
            Box(
                Modifier
                    .size(24.dp)
                    .clip(CircleShape)
                    .background(fillColor)
            )
        }
    }
}
