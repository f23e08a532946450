package com.app.mobile.pages.quest.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.view.AvatarSize
import com.app.mobile.common.view.AvatarView
import com.app.mobile.common.view.button.ButtonSizeV3
import com.app.mobile.common.view.button.ButtonStyle
import com.app.mobile.common.view.button.CommonButtonV3
import com.app.mobile.noRippleClickable
import com.app.mobile.pages.activity.like.likedusers.FollowState
import com.app.mobile.services.models.User
import com.app.mobile.services.usercenter.Account

// Shows a user's avatar, name, location and, unless it is the current user, a follow button.
@Composable
private fun AuthorRow(
    user: User?,
    state: FollowState?,
    onUserClick: (User) -> Unit,
    onFollowClick: (String, Boolean) -> Unit
) {
    // A null user renders nothing.
    user ?: return
    val unionId = user.id

    // A pending FollowState overrides the flags on User, so the button reflects the latest follow
    // action. Without a state, the user's own flags are used and nothing counts as loading.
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

    // Trimmed so a whitespace-only location hides the second line.
    val location = user.location.trim()
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        AvatarView(user = user, avatarSize = AvatarSize.M, showBadge = true) { onUserClick(user) }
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
        // Hidden only when the row shows the logged-in user; while nobody is logged in, myUser is
        // null and the button still shows.
        if (myUser?.id != unionId) {
            // The click passes the current isFollowedByMe, so the caller can tell a follow from an
            // unfollow. The button is disabled while a follow request for this user is loading.
            CommonButtonV3(
                text = stringResource(titleRes),
                buttonStyle = buttonStyle,
                buttonSize = ButtonSizeV3.M,
                onClick = { onFollowClick.invoke(user.id, isFollowedByMe) },
                enabled = !isFollowLoading,
                modifier = Modifier
                    .padding(start = 12.dp)
                    .height(36.dp)
            )
        }
    }
}
