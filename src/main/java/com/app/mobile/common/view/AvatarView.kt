/*
 * Draws a circular user avatar: a grey disc with a white-tinted user icon, and the remote avatar
 * image cropped over it when a URL is present. The User overload flattens the user into raw fields
 * and hands them to the raw-field overload. That overload normalises the membership level and,
 * outside CN, picks a gradient ring for PLUS or PRO. It then stacks optional overlays: a
 * membership pill at bottom centre and, in CN, a blue V badge at bottom end. Badge dimensions come
 * from helpers that step on the AvatarSize diameter.
 */
@file:OptIn(com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi::class)

package com.app.mobile.common.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.noRippleClickable
import com.app.mobile.services.glide.PhotoGlideUrl
import com.app.mobile.services.models.User
import com.bumptech.glide.integration.compose.GlideImage

/**
 * 统一头像展示组件。
 *
 * - avatar 为空：显示 IconUser 占位（占位始终绘制在头像图片下方）；
 * - 非 CN：PLUS / PRO 显示渐变 ring，showBadge 时在底部叠加会员徽章；
 * - CN：已签约摄影师（creative / editorial）显示蓝 V 角标。
 *
 * 点击响应使用 [noRippleClickable]。
 */
@Composable
fun AvatarView(
    user: User,
    modifier: Modifier = Modifier,
    size: AvatarSize = AvatarSize.M,
    showBadge: Boolean = false,
    onClick: (() -> Unit)? = null
) {
    // A missing membership passes null here, not the other overload's "BASIC" default; null then
    // normalises to "" and produces no ring.
    AvatarView(
        avatar = user.avatar,
        modifier = modifier,
        size = size,
        membershipLevel = user.membership?.level,
        userType = user.userType,
        showBadge = showBadge,
        onClick = onClick
    )
}

/**
 * 传原始字段时使用，语义同 [User] 版。
 */
@Composable
fun AvatarView(
    avatar: String?,
    modifier: Modifier = Modifier,
    size: AvatarSize = AvatarSize.M,
    membershipLevel: String? = "BASIC",
    userType: List<String> = emptyList(),
    showBadge: Boolean = false,
    onClick: (() -> Unit)? = null
) {
    // Trimming and uppercasing make " plus" or "Pro" match the checks below; null or blank becomes
    // "", which falls to the else branch.
    val level = (membershipLevel ?: "").trim().uppercase()
    // ringBrush also gates the membership badge further down, so in CN, or for any level other
    // than PLUS and PRO, no pill is drawn even when showBadge is true.
    val ringBrush: Brush? = when {
        App.isCn() -> null
        level == "PLUS" -> Brush.horizontalGradient(
            listOf(AvatarColors.plusPrimary, AvatarColors.plusSecondary)
        )
        level == "PRO" -> Brush.horizontalGradient(
            listOf(AvatarColors.proPrimary, AvatarColors.proSecondary)
        )
        else -> null
    }

    // The click modifier sits on the outer Box that also holds both badges, so a tap on a badge
    // triggers onClick too.
    val tappable = if (onClick != null) Modifier.noRippleClickable { onClick() } else Modifier
    Box(
        modifier = modifier.then(tappable).size(size.diameter),
        contentAlignment = Alignment.Center
    ) {
        // Modifier order matters: the ring brush fills the whole circle, the 1dp padding insets
        // what follows, and the clip and grey background then cover only the inner disc, leaving a
        // 1dp ring. A diameter D gives an inner disc of D minus 2dp.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .then(
                    if (ringBrush != null) {
                        Modifier
                            .background(ringBrush, CircleShape)
                            .padding(1.dp)
                    } else {
                        // Without a ring, the grey disc fills the full diameter.
                        Modifier
                    }
                )
                .clip(CircleShape)
                .background(colorResource(R.color.textDisabledColor)),
            contentAlignment = Alignment.Center
        ) {
            // The placeholder icon is drawn first, so it shows through while the image loads or if
            // it never arrives; the GlideImage drawn after covers it.
            Image(
                painter = painterResource(R.drawable.icon_user),
                contentDescription = null,
                modifier = Modifier.size(size.iconSize),
                colorFilter = ColorFilter.tint(colorResource(R.color.whiteColor))
            )
            // Both null and "" skip the image request entirely.
            if (!avatar.isNullOrEmpty()) {
                GlideImage(
                    model = PhotoGlideUrl.wrap(avatar),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop
                )
            }
        }

        // Only PLUS or PRO outside CN reach here, which matches the two branches of
        // AvatarMembershipBadge.
        if (showBadge && ringBrush != null) {
            AvatarMembershipBadge(
                level = level,
                spec = badgeSpec(size),
                modifier = Modifier.align(Alignment.BottomCenter)
            )
        }

        // Because ringBrush is always null in CN, this badge and the membership pill never appear
        // together.
        if (App.isCn() && isSignedPhotographer(userType)) {
            AvatarBlueVBadge(
                badgeSize = blueVBadgeSize(size),
                modifier = Modifier.align(Alignment.BottomEnd)
            )
        }
    }
}

/**
 * Border and padding scale with the badge: a 20dp badge gets a 1.5dp border and 5dp padding on
 * each side, leaving a 10dp area for the V glyph.
 */
@Composable
private fun AvatarBlueVBadge(
    badgeSize: Dp,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .size(badgeSize)
            .background(colorResource(R.color.blue5Color), CircleShape)
            .border(badgeSize * 0.075f, colorResource(R.color.whiteBlackColor), CircleShape)
            .padding(badgeSize / 4),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(R.drawable.v),
            contentDescription = null,
            colorFilter = ColorFilter.tint(colorResource(R.color.whiteBlackColor))
        )
    }
}

/**
 * Matching is exact and case-sensitive; either entry alone is enough.
 */
private fun isSignedPhotographer(list: List<String>): Boolean =
    list.contains("SIGNED_PHOTOGRAPHER_CREATIVE") ||
        list.contains("SIGNED_PHOTOGRAPHER_EDITORIAL")

/**
 * Thresholds are checked from largest to smallest, and the first match wins: 56dp gives 20dp, 40dp
 * gives 16dp, and 32dp gives 12dp.
 */
private fun blueVBadgeSize(size: AvatarSize): Dp =
    when {
        size.diameter >= 64.dp -> 24.dp
        size.diameter >= 48.dp -> 20.dp
        size.diameter >= 40.dp -> 16.dp
        else -> 12.dp
    }

@Composable
private fun AvatarMembershipBadge(
    level: String,
    spec: AvatarBadgeSpec,
    modifier: Modifier = Modifier
) {
    // Any level other than "PLUS" or "PRO" falls through and draws nothing.
    when (level) {
        "PLUS" -> {
            // PLUS uses a plain card background and paints the gradient into the text itself.
            Box(
                modifier = modifier
                    .height(spec.height)
                    .background(
                        colorResource(R.color.card1Color),
                        RoundedCornerShape(spec.radius)
                    )
                    .border(
                        spec.borderWidth,
                        colorResource(R.color.border2Color),
                        RoundedCornerShape(spec.radius)
                    )
                    .padding(horizontal = spec.horizontalPadding),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.membership_level_plus),
                    maxLines = 1,
                    style = badgeTextStyle(
                        spec,
                        Brush.horizontalGradient(
                            listOf(
                                AvatarColors.plusPrimary,
                                AvatarColors.plusSecondary
                            )
                        )
                    )
                )
            }
        }
        "PRO" -> {
            // PRO reverses the PLUS pattern: the gradient fills the pill and the text is a flat
            // colour, with a border in the page background colour.
            Box(
                modifier = modifier
                    .height(spec.height)
                    .background(
                        Brush.horizontalGradient(
                            colors = listOf(
                                AvatarColors.proPrimary,
                                AvatarColors.proSecondary
                            )
                        ),
                        RoundedCornerShape(spec.radius)
                    )
                    .border(
                        spec.borderWidth,
                        colorResource(R.color.pageBgColor),
                        RoundedCornerShape(spec.radius)
                    )
                    .padding(horizontal = spec.horizontalPadding),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.membership_level_pro),
                    maxLines = 1,
                    style = badgeTextStyle(spec, colorResource(R.color.whiteBlackColor))
                )
            }
        }
    }
}

/**
 * Setting lineHeight to fontSize and turning off font padding keeps the text box about as tall as
 * the glyphs, so 12sp text fits in the 20dp pill without clipping.
 */
private fun badgeTextStyle(spec: AvatarBadgeSpec, color: Color): TextStyle =
    TextStyle(
        color = color,
        fontSize = spec.fontSize,
        fontWeight = FontWeight.Medium,
        lineHeight = spec.fontSize,
        platformStyle = PlatformTextStyle(includeFontPadding = false)
    )

/**
 * Same as the colour overload, but it fills the glyphs with a brush for the gradient PLUS label.
 */
private fun badgeTextStyle(spec: AvatarBadgeSpec, brush: Brush): TextStyle =
    TextStyle(
        brush = brush,
        fontSize = spec.fontSize,
        fontWeight = FontWeight.Medium,
        lineHeight = spec.fontSize,
        platformStyle = PlatformTextStyle(includeFontPadding = false)
    )

/**
 * Sizes at or above L's diameter get the full spec. The smaller specs scale it down: the middle
 * tier is about 0.85×, so 20dp becomes 17dp, and the last tier is exactly 0.7×, so 20dp becomes
 * 14dp. In every tier, the radius is half the height, which gives rounded pill ends.
 */
private fun badgeSpec(size: AvatarSize): AvatarBadgeSpec = when {
    size.diameter >= AvatarSize.L.diameter -> AvatarBadgeSpec(
        height = 20.dp,
        horizontalPadding = 7.dp,
        borderWidth = 1.dp,
        radius = 10.dp,
        fontSize = 12.sp
    )
    // Diameters between M and L fall into this tier, as do any below L that are at least M.
    size.diameter >= AvatarSize.M.diameter -> AvatarBadgeSpec(
        height = 17.dp,
        horizontalPadding = 5.8.dp,
        borderWidth = 0.8.dp,
        radius = 8.5.dp,
        fontSize = 10.sp
    )
    else -> AvatarBadgeSpec(
        height = 14.dp,
        horizontalPadding = 4.9.dp,
        borderWidth = 0.7.dp,
        radius = 7.dp,
        fontSize = 8.4.sp
    )
}
