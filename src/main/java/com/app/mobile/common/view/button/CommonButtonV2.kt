/*
 * Renders a single-line Compose button whose height, padding, icon size and text style come from
 * its size, and whose fill, border and content color come from its type. CommonButtonV2 builds a
 * Box from a chain of modifiers, then a Row that places an optional icon on one side of the text.
 * Private lookup functions map each enum value to a dimension, color or style. The preview stacks
 * one group per type, each showing four variants.
 */
package com.app.mobile.common.view.button

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.app.mobile.MobileTextStyle
import com.app.mobile.R
import com.app.mobile.noRippleClickable

/**
 * The modifier order matters: the caller's modifier sits outermost, then the fixed height, then
 * the click area. Background and border share one corner shape. Horizontal padding comes last, so
 * it insets only the content and stays inside the clickable, painted area.
 */
@Deprecated("Use CommonButtonV3 instead", ReplaceWith("CommonButtonV3"))
@Composable
fun CommonButtonV2(
    modifier: Modifier = Modifier,
    text: String,
    type: ButtonType = ButtonType.PRIMARY,
    size: ButtonSize = ButtonSize.MEDIUM,
    position: IconPosition = IconPosition.NONE,
    painter: Painter? = null,
    iconModifier: Modifier = Modifier,
    rounded: Boolean = true,
    onClick: () -> Unit = {}
) {
    // The shape caps the radius at half the height, so 99.dp turns every size into a pill; for
    // example, LARGE at 48.dp gets 24.dp ends. Passing false gives 8.dp corners.
    val clipType = if (rounded) 99.dp else 8.dp
    Box(
        modifier = modifier
            .height(getHeight(size))
            // Disabled buttons swallow clicks without invoking the callback
            .noRippleClickable { if (type != ButtonType.DISABLE) onClick() }
            .background(getBackgroundColor(type), shape = RoundedCornerShape(clipType))
            .then(getBorderModifier(type, clipType))
            .padding(horizontal = getHorizontalPadding(size)),
        contentAlignment = Alignment.Center
    ) {
        // The Box centers this Row, so icon and text stay centered within the fixed height
        // whatever the button width is.
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is drawn only when the position is LEFT and a painter is present. LEFT with
            // a null painter shows text alone, and NONE ignores any painter passed.
            if (position == IconPosition.LEFT && painter != null) {
                // The tint reuses the text color, so the icon follows the type. Any size set in
                // iconModifier comes first in the chain, so it takes precedence over the default
                // icon size.
                Icon(
                    painter = painter,
                    contentDescription = null,
                    modifier = iconModifier.then(Modifier.size(getIconSize(size))),
                    tint = getTextColor(type)
                )
                // Gives a 4.dp gap between the icon and the text.
                Spacer(Modifier.width(4.dp))
            }
            // Text is limited to one line, so a label wider than the button is cut off instead of
            // wrapping and growing the fixed height.
            Text(
                text = text,
                color = getTextColor(type),
                maxLines = 1,
                style = getTextStyle(size)
            )
            // This mirrors the left case, with the spacer placed before the icon.
            if (position == IconPosition.RIGHT && painter != null) {
                Spacer(Modifier.width(4.dp))
                Icon(
                    painter = painter,
                    contentDescription = null,
                    modifier = iconModifier.then(Modifier.size(getIconSize(size))),
                    tint = getTextColor(type)
                )
            }
        }
    }
}

/**
 * Sets the fixed button height per size; for example, MEDIUM gives 40.dp.
 */
private fun getHeight(size: ButtonSize): Dp = when (size) {
    ButtonSize.LARGE -> 48.dp
    ButtonSize.MEDIUM -> 40.dp
    ButtonSize.SMALL -> 32.dp
    ButtonSize.MIN -> 24.dp
}

/**
 * LARGE and MEDIUM share 16.dp; smaller sizes tighten the sides.
 */
private fun getHorizontalPadding(size: ButtonSize): Dp = when (size) {
    ButtonSize.LARGE -> 16.dp
    ButtonSize.MEDIUM -> 16.dp
    ButtonSize.SMALL -> 12.dp
    ButtonSize.MIN -> 8.dp
}

/**
 * Each step shrinks the icon by 2.dp; for example, SMALL puts a 16.dp icon in a 32.dp button,
 * leaving 8.dp above and below.
 */
private fun getIconSize(size: ButtonSize): Dp = when (size) {
    ButtonSize.LARGE -> 20.dp
    ButtonSize.MEDIUM -> 18.dp
    ButtonSize.SMALL -> 16.dp
    ButtonSize.MIN -> 14.dp
}

@Composable
private fun getTextStyle(size: ButtonSize) = when (size) {
    ButtonSize.LARGE -> MobileTextStyle.heading_sm_semi()
    ButtonSize.MEDIUM -> MobileTextStyle.heading_sm2()
    ButtonSize.SMALL -> MobileTextStyle.body_sm_semi()
    ButtonSize.MIN -> MobileTextStyle.body_sm2_semi()
}

/**
 * SECONDARY is transparent, so only its border outlines it. WHITE is white at 80% alpha, so
 * whatever lies behind shows through slightly.
 */
@Composable
private fun getBackgroundColor(type: ButtonType) = when (type) {
    ButtonType.PRIMARY -> colorResource(R.color.brandBlackColor)
    ButtonType.SECONDARY -> Color.Transparent
    ButtonType.TERTIARY -> colorResource(R.color.brandGreyColor)
    ButtonType.DISABLE -> colorResource(R.color.brandBlackDisabledColor)
    ButtonType.WHITE -> colorResource(R.color.whiteColor).copy(
        alpha = 0.8f
    )
}

/**
 * SECONDARY and TERTIARY share the same text color and differ only in fill and border.
 */
@Composable
private fun getTextColor(type: ButtonType) = when (type) {
    ButtonType.PRIMARY -> colorResource(R.color.whiteBlackColor)
    ButtonType.SECONDARY -> colorResource(R.color.textPrimaryColor)
    ButtonType.TERTIARY -> colorResource(R.color.textPrimaryColor)
    ButtonType.DISABLE -> colorResource(R.color.textDisabledColor)
    ButtonType.WHITE -> colorResource(R.color.blackColor)
}

/**
 * Only SECONDARY and WHITE get a 1.dp border, drawn with the same radius as the fill so the
 * outline matches the background. Other types get the empty Modifier, which adds nothing through
 * then().
 */
@Composable
private fun getBorderModifier(type: ButtonType, clip: Dp): Modifier = when (type) {
    ButtonType.SECONDARY -> Modifier.border(1.dp, colorResource(R.color.textPrimaryColor), RoundedCornerShape(clip))
    ButtonType.WHITE -> Modifier.border(1.dp, colorResource(R.color.blackOpacity20Color), RoundedCornerShape(clip))
    else -> Modifier
}

/**
 * The column scrolls vertically because five groups of buttons with labels may exceed the screen
 * height.
 */
@Composable
fun CommonButtonV2Preview() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp)
    ) {
        Text(
            text = "Button Types Preview (Medium Size)",
            style = MobileTextStyle.heading_sm_semi()
        )
        ButtonTypeRow(ButtonType.PRIMARY, "Primary")
        ButtonTypeRow(ButtonType.SECONDARY, "Secondary")
        ButtonTypeRow(ButtonType.TERTIARY, "Tertiary")
        ButtonTypeRow(ButtonType.WHITE, "White")
        ButtonTypeRow(ButtonType.DISABLE, "Disable")
    }
}

/**
 * Each group shows a label, then four MEDIUM buttons spread across the width: plain, left icon,
 * right icon, and square-cornered.
 */
@Composable
private fun ButtonTypeRow(type: ButtonType, label: String) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            text = label,
            style = MobileTextStyle.body()
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            CommonButtonV2(
                text = "Text",
                type = type,
                size = ButtonSize.MEDIUM
            )
            CommonButtonV2(
                text = "Text",
                type = type,
                size = ButtonSize.MEDIUM,
                position = IconPosition.LEFT,
                painter = painterResource(R.drawable.icon_plus)
            )
            CommonButtonV2(
                text = "Text",
                type = type,
                size = ButtonSize.MEDIUM,
                position = IconPosition.RIGHT,
                painter = painterResource(R.drawable.icon_plus)
            )
            CommonButtonV2(
                text = "Text",
                type = type,
                size = ButtonSize.MEDIUM,
                rounded = false
            )
        }
    }
}
