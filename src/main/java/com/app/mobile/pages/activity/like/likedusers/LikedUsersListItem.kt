/*
 * Renders one row of a liked-users list with the avatar, name, follower count and a follow button.
 * The follow flags come from the optional FollowState when one is given, otherwise from the User
 * itself. The pair of flags picks the button's label and style. The button is hidden when the row
 * shows the logged-in account and is disabled while a follow request is loading. A tap reports the
 * user id and the current followed flag, and the caller decides between follow and unfollow.
 */
package com.app.mobile.pages.activity.like.likedusers

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.i18n.PluralRes
import com.app.mobile.common.view.AvatarSize
import com.app.mobile.common.view.AvatarView
import com.app.mobile.common.view.button.ButtonSizeV3
import com.app.mobile.common.view.button.ButtonStyle
import com.app.mobile.common.view.button.CommonButtonV3
import com.app.mobile.noRippleClickable
import com.app.mobile.services.models.User
import com.app.mobile.services.usercenter.Account
import com.app.mobile.services.utils.CountFormatUtils

/**
 * 单个点赞用户列表项
 *
 * 显示用户头像、名称、关注者数量和关注按钮
 * 使用 CommonButtonV3 + ButtonStyle 渲染关注按钮
 *
 * @param user 用户信息
 * @param followState 关注状态（可为空）
 * @param onFollowClick 关注/取关按钮点击回调
 * @param onUserClick 用户头像/名称点击回调
 * @param modifier 外部传入的 Modifier
 */
@Composable
internal fun LikedUsersListItem(
    user: User,
    followState: FollowState?,
    onFollowClick: (String, Boolean) -> Unit,  // (userId, isCurrentlyFollowedByMe)
    onUserClick: (User) -> Unit = {},
    modifier: Modifier = Modifier
) {
    // 如果有 followState，优先使用；否则从 User 对象读取
    val isFollowedByMe = followState?.isFollowedByMe ?: user.isFollowedByMe
    val isFollowingMe = followState?.isFollowingMe ?: user.isFollowingMe
    // With no FollowState there is no loading flag, so the button stays enabled.
    val isFollowLoading = followState?.isLoading ?: false
    // Collected with lifecycle awareness, so the row recomposes when the account changes; a null
    // user gives a null id, which never equals user.id, so the button shows.
    val currentLoginUser by Account.currentUserStateFlow.collectAsStateWithLifecycle()

    // Each flag pair maps to one case: followed and following gives mutual unfollow (OUTLINE),
    // only following me gives follow back (PRIMARY), only followed by me gives unfollow (OUTLINE),
    // and neither gives follow (PRIMARY).
    val (btnTextRes, btnStyle) = when {
        isFollowedByMe && isFollowingMe -> R.string.user_operation_unfollow_mutual to ButtonStyle.OUTLINE
        !isFollowedByMe && isFollowingMe -> R.string.user_operation_follow_followback to ButtonStyle.PRIMARY
        isFollowedByMe && !isFollowingMe -> R.string.user_operation_unfollow to ButtonStyle.OUTLINE
        else -> R.string.user_operation_follow to ButtonStyle.PRIMARY
    }

    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 头像
        AvatarView(
            user = user,
            size = AvatarSize.L,
            showBadge = true,
            onClick = { onUserClick(user) }
        )

        // 用户信息
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.weight(1f)
        ) {
            // The name is cut to one ellipsized line and fires the same onUserClick as the avatar,
            // without a ripple.
            Text(
                text = user.displayName,
                style = PxTextStyle.body_medium_l(),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.noRippleClickable { onUserClick(user) }
            )
            // The raw count, as a Long, picks the plural form, while the formatted count string
            // fills the displayed number.
            Text(
                text = stringResource(
                    PluralRes.likesListFollowerCount(user.followerCount.toLong()),
                    CountFormatUtils.formatCount(user.followerCount)
                ),
                style = PxTextStyle.body_regular_s()
            )
        }

        // 不对当前登录用户自己显示关注按钮
        if (currentLoginUser?.id != user.id) {
            // While loading, the button is disabled, so no second tap reaches onFollowClick until
            // the flag clears; the callback gets the isFollowedByMe read during this composition.
            CommonButtonV3(
                text = stringResource(btnTextRes),
                style = btnStyle,
                size = ButtonSizeV3.L,
                onClick = { onFollowClick(user.id, isFollowedByMe) },
                enabled = !isFollowLoading,
                modifier = Modifier.height(40.dp)
            )
        }
    }

}
