/*
 * Draws a radio control: a 16dp circle on a Canvas, with an optional text label to its right. The
 * `checked`, `enabled` and hover state pick the fill, border, dot and text colors from resources.
 * Tap handling and hover tracking share one interaction source, and both exist only when `onClick`
 * is given.
 */
package com.app.mobile.common.view

import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.app.mobile.PxTextStyle
import com.app.mobile.R

@Composable
fun PXRadio(
    checked: Boolean,
    modifier: Modifier = Modifier,
    text: String? = null,
    enabled: Boolean = true,
    onClick: (() -> Unit)? = null
) {
    // Remembered so the same source survives recomposition and can pass the clickable's hover
    // events to `isHovered`.
    val interactionSource = remember { MutableInteractionSource() }
    val isHovered by interactionSource.collectIsHoveredAsState()
    // Without `onClick` no clickable is attached, so the row ignores taps and `isHovered` stays
    // false. `indication = null` removes the press ripple.
    val boxModifier = if (onClick != null) {
        modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = onClick
        )
    } else {
        modifier
    }

    val fillColor = colorResource(
        if (enabled) {
            R.color.whiteBlackColor
        } else {
            R.color.fillGrey3Color
        }
    )
    // The branch order sets priority: disabled beats checked, and checked beats hover. For
    // example, a checked, hovered radio keeps `border6Color`.
    val borderColor = colorResource(
        if (!enabled) {
            R.color.border4Color
        } else if (checked) {
            R.color.border6Color
        } else if (isHovered) {
            R.color.brandBlackHoverColor
        } else {
            R.color.border4Color
        }
    )
    val dotColor = colorResource(
        if (enabled) R.color.brandBlackColor else R.color.border4Color
    )

    Row(
        modifier = boxModifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Canvas(
            modifier = Modifier.size(16.dp)
        ) {
            val strokeWidth = 1.dp.toPx()
            // A stroke is centered on its path, so half its width is subtracted to keep it inside
            // the canvas. With a 16dp canvas and a 1dp stroke, the radius is 7.5dp and the outer
            // edge lands at 8dp.
            val radius = size.minDimension / 2f - strokeWidth / 2f

            // The fill is drawn first so the border stroke paints over its edge.
            drawCircle(
                color = fillColor,
                radius = radius,
            )
            drawCircle(
                color = borderColor,
                radius = radius,
                style = Stroke(width = strokeWidth)
            )

            if (checked) {
                // A 4dp radius gives an 8dp dot, half the 16dp box.
                drawCircle(
                    color = dotColor,
                    radius = 4.dp.toPx(),
                )
            }
        }

        // `isNullOrEmpty` smart-casts `text` to non-null for `Text`. Skipping an empty label also
        // drops the 8dp gap, since `spacedBy` only spaces between children.
        if (!text.isNullOrEmpty()) {
            Text(
                text = text,
                color = colorResource(if (enabled) R.color.textPrimaryColor else R.color.textDisabledColor),
                style = PxTextStyle.body_regular_s()
            )
        }
    }
}

@Preview
@Composable
private fun PXRadioPreview() {
    // Shows the four combinations of `checked` and `enabled`. None passes `onClick`, so none is
    // clickable.
    Column(
        modifier = Modifier
            .background(colorResource(R.color.pageBgColor))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        PXRadio(
            checked = false,
            text = "Unchecked"
        )
        PXRadio(checked = true, text = "Checked")
        PXRadio(checked = false, text = "Unchecked Disabled", enabled = false)
        PXRadio(checked = true, text = "Checked Disabled", enabled = false)
    }
}
