/*
 * Reads a view model scoped to the resource through its uiState flow and renders one of three
 * states: a spinner while loading, the error message, or on success a row of friend cells followed
 * by a fixed "more" cell and a caption field. The sheet holds no state of its own. Taps go to
 * toggleFriend, text edits go to setCaption, and an effect chooses the friend source once per
 * targetUser. A cell is highlighted when its id equals selectedId, and the caption shown is always
 * the view model's copy.
 */
package com.app.mobile.pages.activity.share

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.view.AvatarSize
import com.app.mobile.common.view.AvatarView
import com.app.mobile.common.view.ComposeBottomSheet
import com.app.mobile.common.view.LoadingView
import com.app.mobile.noRippleClickable
import com.app.mobile.services.api.services.ShareResourceType
import com.app.mobile.services.models.User

/**
 * In-site share to friends: lists the user's friends (or the one [targetUser] picked on the friends
 * page), one of them selectable, with a caption. "More" opens the full friends list ([onMoreClick]).
 * The app has no API that sends a share to a friend, so the sheet offers no send action.
 */
@Composable
fun ShareInSiteFriendsBottomSheet(
    resourceId: String,
    resourceType: ShareResourceType,
    previewUrl: String?,
    targetUser: User? = null,
    onDismiss: () -> Unit,
    onMoreClick: () -> Unit,
) {
    // The key gives each resource type and id its own view model from the store. The factory runs
    // only when that key has no view model yet, so reopening the sheet for the same resource
    // reuses its earlier state.
    val viewModel: ShareInSiteFriendsViewModel = viewModel(
        key = "$resourceType:$resourceId",
        factory = ShareInSiteFriendsViewModel.provideFactory(resourceId, resourceType),
    )
    // collectAsState recomposes the sheet each time uiState emits.
    val state by viewModel.uiState.collectAsState()
    // A preselected friend replaces the list; loading the list would drop the preselection.
    LaunchedEffect(targetUser) {
        // Runs again only when targetUser changes, not on each recomposition; going from a user
        // back to null loads the full list.
        if (targetUser != null) viewModel.initPreselectedFriend(targetUser) else viewModel.loadFriends()
    }

    ComposeBottomSheet(dismiss = onDismiss) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(R.string.share_insite_popup_title),
                    modifier = Modifier.weight(1f),
                    color = colorResource(R.color.textPrimaryColor),
                    style = PxTextStyle.body_medium_l(),
                )
                // Tapping the close icon calls the same onDismiss that the sheet itself uses.
                Box(modifier = Modifier.noRippleClickable(onDismiss)) { ShareInSiteCloseIcon() }
            }
            Text(
                text = stringResource(R.string.share_insite_popup_shareto),
                color = colorResource(R.color.textSecondaryColor),
                style = PxTextStyle.subtitle_medium_s(),
            )
            // The state is copied into s because a delegated property cannot be smart-cast across
            // the branches.
            when (val s = state) {
                is ShareInSiteFriendsViewModel.UiState.Loading -> LoadingView(modifier = Modifier.align(Alignment.CenterHorizontally))
                is ShareInSiteFriendsViewModel.UiState.Error -> Text(
                    text = s.message,
                    color = colorResource(R.color.textTertiaryColor),
                    style = PxTextStyle.body_regular_s(),
                )
                is ShareInSiteFriendsViewModel.UiState.Success -> {
                    // A preselected friend wins over the loaded list. With one set and twenty
                    // friends loaded, the row holds that single friend plus the more cell.
                    val friends = s.preselectedFriend?.let { listOf(it) } ?: s.friends
                    // The empty notice appears above the row. The row still renders with just the
                    // more cell, so the full list stays reachable.
                    if (friends.isEmpty()) {
                        Text(
                            text = stringResource(R.string.share_insite_popup_userlist_empty),
                            color = colorResource(R.color.textTertiaryColor),
                            style = PxTextStyle.body_regular_s(),
                        )
                    }
                    LazyRow(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                        // Cells are keyed by user id so they keep their identity when the list
                        // changes. LazyRow rejects duplicate keys, so ids must be unique within
                        // the list.
                        items(friends, key = { it.id }) { friend ->
                            FriendCell(
                                name = friend.displayName,
                                selected = friend.id == s.selectedId,
                                avatar = { AvatarView(user = friend, size = AvatarSize.L) },
                                onClick = { viewModel.toggleFriend(friend.id) },
                            )
                        }
                        // Always the last cell and never selected. It is drawn at the large avatar
                        // diameter so it lines up with the friend avatars.
                        item {
                            FriendCell(
                                name = stringResource(R.string.share_insite_popup_selectmore),
                                selected = false,
                                avatar = {
                                    Box(
                                        modifier = Modifier
                                            .width(AvatarSize.L.diameter)
                                            .height(AvatarSize.L.diameter)
                                            .border(1.dp, colorResource(R.color.border1Color), CircleShape),
                                        contentAlignment = Alignment.Center,
                                    ) {
                                        Text(text = "+", color = colorResource(R.color.textPrimaryColor), style = PxTextStyle.body_medium_l())
                                    }
                                },
                                onClick = onMoreClick,
                            )
                        }
                    }
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(1.dp, colorResource(R.color.border1Color), RoundedCornerShape(8.dp))
                            .padding(12.dp),
                    ) {
                        // Box stacks its children, so the placeholder sits under the text field,
                        // and only while the caption is empty.
                        if (s.caption.isEmpty()) {
                            Text(
                                text = stringResource(R.string.share_insite_popup_input_placeholder),
                                color = colorResource(R.color.textTertiaryColor),
                                style = PxTextStyle.body_regular_s(),
                            )
                        }
                        // The field echoes s.caption, so typed text appears only after setCaption
                        // updates the state; the view model owns the caption.
                        BasicTextField(
                            value = s.caption,
                            onValueChange = viewModel::setCaption,
                            textStyle = PxTextStyle.body_regular_s().copy(color = colorResource(R.color.textPrimaryColor)),
                            cursorBrush = SolidColor(colorResource(R.color.textPrimaryColor)),
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                }
            }
        }
    }
}

/**
 * One 64 dp wide column per person; long names are cut to one line with an ellipsis.
 */
@Composable
private fun FriendCell(name: String, selected: Boolean, avatar: @Composable () -> Unit, onClick: () -> Unit) {
    Column(
        modifier = Modifier.width(64.dp).noRippleClickable(onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // Both branches pad by 2 dp, so every cell has the same size. When a cell is selected, the
        // 2 dp cyan ring is drawn within that padding around the avatar, so selecting a friend
        // changes no layout.
        Box(
            modifier = if (selected) Modifier.border(2.dp, colorResource(R.color.brandCyanColor), CircleShape).padding(2.dp) else Modifier.padding(2.dp),
        ) { avatar() }
        Text(
            text = name,
            color = colorResource(if (selected) R.color.textPrimaryColor else R.color.textSecondaryColor),
            style = PxTextStyle.subtitle_regular_s(),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
