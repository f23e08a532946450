/*
 * Draws the top bar of a photo detail page. A weighted left group holds the back icon, the avatar
 * and the display name. A right group holds a follow button and an optional more button. The
 * signed-in account is read from `Account.currentUserStateFlow` and compared with `user.id`, so
 * the follow button is left out on the viewer's own content. A follow tap is passed to
 * `onFollowClick` only when the viewer is logged in; otherwise it starts `Account.login()`.
 */
package com.app.mobile.pages.resources.photodetail

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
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
import com.app.mobile.services.usercenter.Account

/**
 * 图片详情页顶部导航栏
 * @param user 用户信息
 * @param modifier 修饰符
 * @param showMoreButton 是否显示更多按钮
 * @param onBackClick 返回按钮点击事件
 * @param onAvatarClick 头像点击事件
 * @param onFollowClick 关注按钮点击事件
 * @param onMoreClick 更多按钮点击事件
 */
@Composable
fun PhotoDetailTopBar(
    user: PhotoDetailUser,
    modifier: Modifier = Modifier,
    showMoreButton: Boolean = true,
    onBackClick: () -> Unit = {},
    onAvatarClick: () -> Unit = {},
    onFollowClick: () -> Unit = {},
    onMoreClick: () -> Unit = {}
) {

    // Collected with lifecycle awareness, so logging in or out recomposes the bar and the follow
    // button appears or disappears. The value is null when nobody is signed in, and the follow
    // check below handles that case.
    val currentUser by Account.currentUserStateFlow.collectAsStateWithLifecycle()
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(64.dp)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // `weight(1f)` makes this group take only the width left over after the right group is
        // measured, so a long name is cut with an ellipsis instead of pushing the buttons off
        // screen.
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The click modifier comes before the padding, so the tappable area is the 24dp icon
            // plus the 8dp end gap.
            Image(
                painter = painterResource(id = R.drawable.icon_left),
                contentDescription = null,
                modifier = Modifier
                    .noRippleClickable(onClick = onBackClick)
                    .padding(end = 8.dp)
                    .size(24.dp)
            )
            AvatarView(
                avatar = user.avatar,
                size = AvatarSize.M,
                membershipLevel = user.membership,
                userType = user.userType,
                showBadge = true,
                onClick = onAvatarClick
            )
            // This 4dp spacer plus the name's 4dp start padding leaves an 8dp gap between the
            // avatar and the name.
            Spacer(modifier = Modifier.width(4.dp))
            // The name uses `onAvatarClick`, so tapping it does the same as tapping the avatar.
            Text(
                text = user.displayName,
                modifier = Modifier
                    .padding(start = 4.dp)
                    .noRippleClickable(onClick = onAvatarClick),
                style = PxTextStyle.body_medium_s(),
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1
            )
        }
        Row(
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {

            Spacer(modifier = Modifier.width(8.dp))

            // 当前登录用户查看自己的内容时不显示关注按钮
            if (currentUser == null || currentUser?.id != user.id) {
                // Picks the label and style from the two follow flags. For example,
                // `isFollowedByMe = false` with `isFollowingMe = true` gives the follow-back label
                // in PRIMARY style. When both flags are true, it gives the mutual unfollow label
                // in OUTLINE style.
                val (text, style) = when {
                    user.isFollowedByMe && user.isFollowingMe -> R.string.user_operation_unfollow_mutual to ButtonStyle.OUTLINE
                    !user.isFollowedByMe && user.isFollowingMe -> R.string.user_operation_follow_followback to ButtonStyle.PRIMARY
                    user.isFollowedByMe && !user.isFollowingMe -> R.string.user_operation_unfollow to ButtonStyle.OUTLINE
                    else -> R.string.user_operation_follow to ButtonStyle.PRIMARY
                }
                // Login is checked at tap time, not at composition. A logged-out tap never reaches
                // `onFollowClick`.
                CommonButtonV3(
                    modifier = Modifier.height(38.dp),
                    text = stringResource(text),
                    style = style,
                    size = ButtonSizeV3.L,
                    onClick = {
                        if (Account.isLogin()) {
                            onFollowClick()
                        } else {
                            Account.login()
                        }
                    }
                )
                // This spacer is only added with the follow button, so the more button keeps the
                // same 8dp gap after it.
                Spacer(modifier = Modifier.width(8.dp))
            }

            if (showMoreButton) {
                // `clip` comes before `background` so the fill follows the 12dp rounded corners.
                // The border is drawn with the same shape so its outline matches.
                Box(
                    modifier = Modifier
                        .height(38.dp)
                        .width(40.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(colorResource(R.color.whiteBlackColor))
                        .border(1.dp, colorResource(R.color.border2Color), RoundedCornerShape(12.dp))
                        .noRippleClickable(onClick = onMoreClick),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.icon_more),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        colorFilter = ColorFilter.tint(colorResource(R.color.textPrimaryColor))
                    )
                }
            }
        }
    }
}


/**
 * The long mixed-script display name shows how the name is cut to one line with an ellipsis next
 * to the buttons.
 */
@Preview
@Composable
private fun PhotoDetailTopBarPreview() {
    PhotoDetailTopBar(
        user = PhotoDetailUser(
            id = "1",
            displayName = "示例用户SampleUser示例用户SampleUser",
            avatar = "",
            isFollowingMe = true,
        )
    )
}
