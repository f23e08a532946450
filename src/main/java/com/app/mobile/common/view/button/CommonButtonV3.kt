/*
 * Draws a rounded, clickable button whose height, padding, corner radius, icon size, icon gap and
 * text style come from per-size lookup tables, and whose background, text, icon and border colors
 * come from per-style lookups chosen by the enabled and pressed state. One interaction source
 * feeds both the clickable modifier and the pressed-state reader, so pressing the button
 * recomposes it with the pressed background. An icon is placed before or after the text only when
 * both a position and a painter are given, and empty text gives an icon-only button. A preview
 * lays out every style and every size.
 */
package com.app.mobile.common.view.button

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.app.mobile.MobileTextStyle
import com.app.mobile.PxTextStyle
import com.app.mobile.R

/**
 * Each visual value is computed once per composition from size and style, and the computed values
 * are passed into the modifier chain and the Row below. For example, size M gives a 32dp height,
 * 16dp horizontal padding, a 10dp radius, a 16dp icon and a 4dp icon gap.
 */
@Composable
fun CommonButtonV3(
    modifier: Modifier = Modifier,
    text: String,
    style: ButtonStyle = ButtonStyle.PRIMARY,
    size: ButtonSizeV3 = ButtonSizeV3.M,
    position: IconPosition = IconPosition.NONE,
    painter: Painter? = null,
    iconModifier: Modifier = Modifier,
    iconColor: Color? = null,
    enabled: Boolean = true,
    onClick: () -> Unit = {}
) {
    // The source is remembered so it survives recomposition. The same instance must be given to
    // clickable below, or isPressed would never become true.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    // The disabled check comes first, so a disabled button keeps its disabled background even if a
    // press is reported. For example, a disabled PRIMARY button always uses
    // brandBlackDisabledColor.
    val backgroundColor = when {
        !enabled -> getDisabledBackgroundColor(style)
        isPressed -> getPressedBackgroundColor(style)
        else -> getDefaultBackgroundColor(style)
    }

    // Text has no pressed variant, so only the enabled flag changes its color.
    val textColor = when {
        !enabled -> getDisabledTextColor(style)
        else -> getDefaultTextColor(style)
    }

    // One radius drives both the border shape and the clip, which keeps the outline and the filled
    // area on the same curve.
    val cornerRadius = getCornerRadius(size)

    // Modifier order matters here. The border is drawn before the clip, the background is drawn
    // inside the clipped shape, and the padding comes last so it insets only the content, while
    // the whole padded area stays clickable. With indication set to null there is no ripple, so
    // the background color change is the only press feedback.
    Box(
        modifier = modifier
            .height(getHeight(size))
            .then(
                if (style == ButtonStyle.OUTLINE) Modifier.border(
                    1.dp,
                    if (enabled) getDefaultBorderColor(style) else getDisabledBorderColor(
                        style
                    ),
                    RoundedCornerShape(cornerRadius)
                )
                else Modifier
            )
            .clip(RoundedCornerShape(cornerRadius))
            .background(backgroundColor)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClick = onClick
            )
            .padding(horizontal = getHorizontalPadding(size)),
        contentAlignment = Alignment.Center
    ) {
        // 아이콘과 텍스트를 모두 표시하는 Row
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 왼쪽 아이콘
            if (position == IconPosition.LEFT && painter != null) {
                // An explicit iconColor overrides the text color and does not switch to a disabled
                // tint. When it is null, the icon follows textColor, which does react to enabled.
                val finalIconColor = iconColor ?: textColor

                // With contentDescription set to null, accessibility services do not announce the
                // icon.
                Icon(
                    painter = painter,
                    contentDescription = null,
                    modifier = iconModifier.then(Modifier.size(getIconSize(size))),
                    tint = finalIconColor
                )

                // The gap is added only when text follows, so an icon-only button stays centred
                // with no extra trailing space.
                if (text.isNotEmpty()) {
                    Spacer(modifier = Modifier.width(getIconPadding(size)))
                }
            }

            // 텍스트
            if (text.isNotEmpty()) {
                // Text is limited to one line, and nothing else here bounds its width; only the
                // caller's modifier can constrain it.
                Text(
                    text = text,
                    color = textColor,
                    maxLines = 1,
                    style = getTextStyle(size)
                )
            }

            // 오른쪽 아이콘
            if (position == IconPosition.RIGHT && painter != null) {
                // This mirrors the left-icon case, with the gap placed before the icon instead of
                // after it.
                if (text.isNotEmpty()) {
                    Spacer(modifier = Modifier.width(getIconPadding(size)))
                }

                val finalIconColor = iconColor ?: textColor

                Icon(
                    painter = painter,
                    contentDescription = null,
                    modifier = iconModifier.then(Modifier.size(getIconSize(size))),
                    tint = finalIconColor
                )
            }
        }
    }
}

// Helper functions
private fun getHeight(size: ButtonSizeV3): Dp = when (size) {
    // These heights are fixed, so a caller's modifier can set the width but the height comes from
    // this table.
    ButtonSizeV3.XL -> 48.dp
    ButtonSizeV3.L -> 40.dp
    ButtonSizeV3.M -> 32.dp
    ButtonSizeV3.S -> 24.dp
}

/**
 * L and M share the same 16dp horizontal padding, and only their heights and radii differ.
 */
private fun getHorizontalPadding(size: ButtonSizeV3): Dp = when (size) {
    ButtonSizeV3.XL -> 24.dp
    ButtonSizeV3.L -> 16.dp
    ButtonSizeV3.M -> 16.dp
    ButtonSizeV3.S -> 12.dp
}

/**
 * The icon size grows with the button height, staying at half the height for XL, L and M and at
 * half the height for S as well (12 of 24).
 */
private fun getIconSize(size: ButtonSizeV3): Dp = when (size) {
    ButtonSizeV3.XL -> 24.dp
    ButtonSizeV3.L -> 20.dp
    ButtonSizeV3.M -> 16.dp
    ButtonSizeV3.S -> 12.dp
}

/**
 * The gap steps only between the two larger sizes (8dp) and the two smaller ones (4dp).
 */
private fun getIconPadding(size: ButtonSizeV3): Dp = when (size) {
    ButtonSizeV3.XL -> 8.dp
    ButtonSizeV3.L -> 8.dp
    ButtonSizeV3.M -> 4.dp
    ButtonSizeV3.S -> 4.dp
}

@Composable
private fun getTextStyle(size: ButtonSizeV3): TextStyle = when (size) {
    ButtonSizeV3.XL -> PxTextStyle.heading_semibold_s()
    ButtonSizeV3.L -> PxTextStyle.heading_semibold_s()
    ButtonSizeV3.M -> PxTextStyle.heading_semibold_xs()
    ButtonSizeV3.S -> PxTextStyle.subtitle_regular_s()
}

/**
 * The radius shrinks with the height, from 16dp at 48dp tall down to 8dp at 24dp tall.
 */
private fun getCornerRadius(size: ButtonSizeV3): Dp = when (size) {
    ButtonSizeV3.XL -> 16.dp
    ButtonSizeV3.L -> 12.dp
    ButtonSizeV3.M -> 10.dp
    ButtonSizeV3.S -> 8.dp
}

@Composable
private fun getDefaultBackgroundColor(style: ButtonStyle): Color = when (style) {
    ButtonStyle.PRIMARY -> colorResource(id = R.color.brandBlackColor)
    ButtonStyle.SECONDARY -> colorResource(id = R.color.brandGreyColor)
    ButtonStyle.OUTLINE -> Color.Transparent
    ButtonStyle.GHOST -> Color.Transparent
    ButtonStyle.DESTRUCTIVE -> colorResource(id = R.color.errorColor)
}

/**
 * OUTLINE and GHOST share one pressed fill, which gives the transparent styles visible press
 * feedback.
 */
@Composable
private fun getPressedBackgroundColor(style: ButtonStyle): Color = when (style) {
    ButtonStyle.PRIMARY -> colorResource(id = R.color.brandBlackActiveColor)
    ButtonStyle.SECONDARY -> colorResource(id = R.color.brandGreyActiveColor)
    ButtonStyle.OUTLINE -> colorResource(id = R.color.fillGrey3Color)
    ButtonStyle.GHOST -> colorResource(id = R.color.fillGrey3Color)
    ButtonStyle.DESTRUCTIVE -> colorResource(id = R.color.errorActiveColor)
}

/**
 * The transparent styles stay transparent when disabled, so for them only the text color and, for
 * OUTLINE, the border signal the disabled state.
 */
@Composable
private fun getDisabledBackgroundColor(style: ButtonStyle): Color = when (style) {
    ButtonStyle.PRIMARY -> colorResource(id = R.color.brandBlackDisabledColor)
    ButtonStyle.SECONDARY -> colorResource(id = R.color.brandGreyDisabledColor)
    ButtonStyle.OUTLINE -> Color.Transparent
    ButtonStyle.GHOST -> Color.Transparent
    ButtonStyle.DESTRUCTIVE -> colorResource(id = R.color.errorDisabledColor)
}

/**
 * PRIMARY and DESTRUCTIVE use light text on a filled background, while the other styles share one
 * text color.
 */
@Composable
private fun getDefaultTextColor(style: ButtonStyle): Color = when (style) {
    ButtonStyle.PRIMARY -> colorResource(id = R.color.whiteBlackColor)
    ButtonStyle.SECONDARY -> colorResource(id = R.color.blackWhiteColor)
    ButtonStyle.OUTLINE -> colorResource(id = R.color.blackWhiteColor)
    ButtonStyle.GHOST -> colorResource(id = R.color.blackWhiteColor)
    ButtonStyle.DESTRUCTIVE -> colorResource(id = R.color.whiteColor)
}

/**
 * DESTRUCTIVE is the only style whose disabled text color differs from the rest.
 */
@Composable
private fun getDisabledTextColor(style: ButtonStyle): Color = when (style) {
    ButtonStyle.PRIMARY -> colorResource(id = R.color.textDisabledColor)
    ButtonStyle.SECONDARY -> colorResource(id = R.color.textDisabledColor)
    ButtonStyle.OUTLINE -> colorResource(id = R.color.textDisabledColor)
    ButtonStyle.GHOST -> colorResource(id = R.color.textDisabledColor)
    ButtonStyle.DESTRUCTIVE -> colorResource(id = R.color.error1Color)
}

/**
 * Only OUTLINE gets a real color. The else branch returns transparent, but the button applies a
 * border only for OUTLINE anyway.
 */
@Composable
private fun getDefaultBorderColor(style: ButtonStyle): Color = when (style) {
    ButtonStyle.OUTLINE -> colorResource(id = R.color.border6Color)
    else -> Color.Transparent
}

/**
 * The disabled OUTLINE border reuses the disabled text color, so the outline and its label fade
 * together.
 */
@Composable
private fun getDisabledBorderColor(style: ButtonStyle): Color = when (style) {
    ButtonStyle.OUTLINE -> colorResource(id = R.color.textDisabledColor)
    else -> Color.Transparent
}

/**
 * This preview renders in the IDE only. It shows every ButtonStyle at size M, then every
 * ButtonSizeV3 in PRIMARY.
 */
@Preview(showBackground = true)
@Composable
fun CommonButtonV3Preview() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp)
    ) {
        Text(
            text = "Button Styles Preview (M Size)",
            style = MobileTextStyle.heading_sm_semi(),
        )

        // 스타일별 미리보기 (M 사이즈)
        ButtonStyleRow(ButtonStyle.PRIMARY, "Primary")
        // Each call adds a labelled row of four variants for one style.
        ButtonStyleRow(ButtonStyle.SECONDARY, "Secondary")
        ButtonStyleRow(ButtonStyle.OUTLINE, "Outline")
        ButtonStyleRow(ButtonStyle.GHOST, "Ghost")
        ButtonStyleRow(ButtonStyle.DESTRUCTIVE, "Destructive")

        Text(
            text = "Button Sizes Preview (Primary)",
            style = MobileTextStyle.heading_sm_semi(),

        )

        // 크기별 미리보기 (Primary 스타일)
        ButtonSizeRow(ButtonSizeV3.XL, "XL")
        // Each row shows one size with a left icon, so height, padding, radius, icon size and gap
        // can be compared side by side.
        ButtonSizeRow(ButtonSizeV3.L, "L")
        ButtonSizeRow(ButtonSizeV3.M, "M")
        ButtonSizeRow(ButtonSizeV3.S, "S")
    }
}

/**
 * The row covers text only, text with a left icon, icon only (empty text) and text with a right
 * icon. Only the right-icon variant is disabled, so each style's disabled colors appear once per
 * row.
 */
@Composable
private fun ButtonStyleRow(style: ButtonStyle, label: String) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            text = label,
            style = MobileTextStyle.body()
        )

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 텍스트만
            CommonButtonV3(
                text = "Text",
                style = style,
                size = ButtonSizeV3.M
            )

            // 텍스트 + 왼쪽 아이콘
            CommonButtonV3(
                text = "Icon",
                style = style,
                size = ButtonSizeV3.M,
                position = IconPosition.LEFT,
                painter = painterResource(id = R.drawable.icon_plus)
            )

            // 아이콘만
            CommonButtonV3(
                text = "",
                style = style,
                size = ButtonSizeV3.M,
                position = IconPosition.LEFT,
                painter = painterResource(id = R.drawable.icon_plus)
            )

            // 텍스트 + 오른쪽 아이콘
            CommonButtonV3(
                text = "Icon",
                style = style,
                size = ButtonSizeV3.M,
                position = IconPosition.RIGHT,
                painter = painterResource(id = R.drawable.icon_plus),
                enabled = false
            )
        }
    }
}

/**
 * The label has a fixed 32dp width so that the buttons in every size row start at the same x
 * position.
 */
@Composable
private fun ButtonSizeRow(size: ButtonSizeV3, label: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            text = label,
            style = MobileTextStyle.body(),
            modifier = Modifier.width(32.dp)
        )

        CommonButtonV3(
            text = "Button",
            style = ButtonStyle.PRIMARY,
            size = size,
            position = IconPosition.LEFT,
            painter = painterResource(id = R.drawable.icon_plus)
        )
    }
}
