/*
 * Draws a square checkbox with an optional text label to its right. It holds no checked state of
 * its own: the caller passes checked and indeterminate and updates them from onClick. Either flag
 * gives a filled box, and indeterminate takes priority over checked, drawing a bar instead of the
 * check icon. Without either flag an outlined box is drawn. Colours come from resources and switch
 * on enabled, and on hover only for the outlined box; two previews render every state with and
 * without labels.
 */
package com.app.mobile.common.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.app.mobile.PxTextStyle
import com.app.mobile.R

@Composable
fun PXCheckbox(
    checked: Boolean,
    modifier: Modifier= Modifier,
    label: String? = null,
    indeterminate: Boolean = false,
    enabled: Boolean = true,
    size: Dp = 16.dp,
    onClick: (() -> Unit)? = null
) {
    // The interaction source is remembered across recompositions and passed to clickable, so the
    // hover state read from it follows the clickable row; when onClick is null nothing uses the
    // source and isHovered stays false.
    val interactionSource = remember { MutableInteractionSource() }
    val isHovered by interactionSource.collectIsHoveredAsState()
    // The whole row, label included, becomes the tap target only when onClick is given. A null
    // indication draws no ripple, and enabled = false keeps the row on screen but ignores clicks.
    val finalModifier = if (onClick != null) {
        modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = onClick
        )
    } else {
        modifier
    }

    // The corner radius scales with the box: 16.dp gives 4.dp corners, and 20.dp gives 5.dp.
    val cornerRadius = size / 4
    val shape = RoundedCornerShape(cornerRadius)

    Row(
        finalModifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Indeterminate draws a filled box even when checked is false, and it also wins when both
        // flags are true.
        val showFilled = checked || indeterminate

        if (showFilled) {
            val backgroundColor = colorResource(
                if (enabled) R.color.brandBlackColor else R.color.fillGrey3Color
            )
            val checkColor = colorResource(
                if (enabled) R.color.whiteBlackColor else R.color.border4Color
            )

            Box(
                modifier = Modifier
                    .size(size)
                    .background(backgroundColor, shape),
                contentAlignment = Alignment.Center
            ) {
                if (indeterminate) {
                    // The dash is 7/16 of the box wide and 1/16 tall, with corners of 1/32. At the
                    // default 16.dp that is 7.dp by 1.dp with 0.5.dp corners.
                    Box(
                        Modifier
                            .size(width = size * 7 / 16, height = size / 16)
                            .background(checkColor, RoundedCornerShape(size / 32))
                    )
                } else {
                    // The icon is three quarters of the box, 12.dp at the default size, and tinted
                    // with checkColor so it follows the enabled and disabled colours.
                    Image(
                        painterResource(R.drawable.icon_check_1),
                        contentDescription = null,
                        modifier = Modifier.size(size * 3 / 4),
                        colorFilter = ColorFilter.tint(checkColor)
                    )
                }
            }
        } else {
            // Hover changes the border only while enabled; a disabled box keeps the same border
            // colour as an enabled box that is not hovered.
            val borderColor = colorResource(
                if (!enabled) R.color.border4Color
                else if (isHovered) R.color.brandBlackHoverColor
                else R.color.border4Color
            )
            // The empty box uses the same grey fill as the filled box when disabled, so disabled
            // states share one background.
            val bgColor = if (enabled) {
                colorResource(R.color.whiteBlackColor)
            } else {
                colorResource(R.color.fillGrey3Color)
            }
            Box(
                Modifier
                    .size(size)
                    .background(bgColor, shape)
                    .border(1.dp, borderColor, shape)
            )
        }

        // Label
        if (!label.isNullOrEmpty()) {
            // Both null and an empty string skip the Text, leaving the box as the only child.
            // Arrangement.spacedBy adds its 8.dp only between children, so no gap is left.
            Text(
                text = label,
                color = colorResource(
                    if (enabled) {
                        R.color.textPrimaryColor
                    } else {
                        R.color.textDisabledColor
                    }
                ),
                style = PxTextStyle.body_regular_s()
            )
        }
    }
}

@Composable
@Preview
private fun PXCheckboxPreview() {
    // Each combination of checked, indeterminate and enabled with a label, plus one 20.dp box to
    // show the scaled corners and icon.
    Column(
        modifier = Modifier
            .background(colorResource(R.color.pageBgColor))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        PXCheckbox(checked = false, label = "Unchecked")

        PXCheckbox(checked = true, label = "Checked")

        PXCheckbox(
            checked = false,
            indeterminate = true,
            label = "Indeterminate"
        )

        PXCheckbox(
            checked = false,
            enabled = false,
            label = "Unchecked Disabled"
        )

        PXCheckbox(
            checked = true,
            enabled = false,
            label = "Checked Disabled"
        )

        PXCheckbox(
            checked = false,
            indeterminate = true,
            enabled = false,
            label = "Indeterminate Disabled"
        )

        PXCheckbox(
            checked = true,
            size = 20.dp,
            label = "Size 20"
        )
    }
}

@Composable
@Preview
private fun PXCheckboxNoLabelPreview() {
    Row(
        modifier = Modifier
            .background(colorResource(R.color.pageBgColor))
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The same states without labels, so each row holds only the box.
        PXCheckbox(checked = false)
        PXCheckbox(checked = true)
        PXCheckbox(checked = false, indeterminate = true)
        PXCheckbox(checked = false, enabled = false)
        PXCheckbox(checked = true, enabled = false)
        PXCheckbox(checked = false, indeterminate = true, enabled = false)
    }
}
