/*
 * Renders a tappable form row that shows the chosen value, or the title as a placeholder when
 * there is none, followed by a trailing icon above a thin bottom line, with an optional one-line
 * hint underneath. The error flag changes only the line color, and the enabled flag changes only
 * the text color and whether clicks are accepted. The required marker shows only while the value
 * is missing. A preview stacks several variants on the page background.
 */
package com.app.mobile.common.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.app.mobile.PxTextStyle
import com.app.mobile.R

@Composable
fun FieldPicker(
    title: String,
    modifier: Modifier = Modifier,
    value: String? = null,
    supportingText: String? = null,
    isError: Boolean = false,
    isRequired: Boolean = false,
    enabled: Boolean = true,
    onClick: () -> Unit = {}
) {
    // An empty string counts as no value, so "" falls back to the title just as null does.
    val displayText: String = value?.takeIf { it.isNotEmpty() } ?: title
    val lineColor = colorResource(if (isError) R.color.errorColor else R.color.border2Color)
    val textColor = colorResource(
        if (enabled) R.color.textPrimaryColor else R.color.textDisabledColor
    )

    // The whole column, including the hint, is the click target; when enabled is false, taps are
    // ignored.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable(
                enabled = enabled,
                onClick = { onClick() }
            ),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                // Bottom border line
                .drawBehind {
                    // The line is drawn half a stroke above the bottom edge so the stroke stays
                    // inside the row. For example, at density 2 the height is 48px, so y = 48 - 1
                    // = 47, and the 2px stroke covers 46 to 48. Because drawBehind comes before
                    // padding, the size it sees includes the padding.
                    val y = size.height - 1.dp.toPx() / 2
                    drawLine(
                        color = lineColor,
                        start = Offset(0f, y),
                        end = Offset(size.width, y),
                        strokeWidth = 1.dp.toPx()
                    )
                }
                .padding(vertical = 12.dp, horizontal = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This checks the raw value, not displayText, so the asterisk appears exactly when the
            // title is standing in as a placeholder.
            if (isRequired && value.isNullOrEmpty()) {
                Text(
                    "*",
                    color = colorResource(R.color.errorColor),
                    style = PxTextStyle.body_regular_l()
                )
            }
            // weight(1f) gives the text the leftover width, which keeps the icon pinned to the
            // end, and long values are cut to one ellipsized line.
            Text(
                text = displayText,
                color = textColor,
                style = PxTextStyle.body_regular_l(),
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                modifier = Modifier.weight(1f)
            )
            // Decorative only: a null contentDescription leaves it out of accessibility.
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.icon_right),
                contentDescription = null,
                tint = colorResource(id = R.color.textDisabledColor),
                modifier = Modifier.size(24.dp)
            )
        }

        // A null or empty hint is skipped entirely, so no extra 4dp gap is added. Its 8dp
        // horizontal padding lines it up with the row's text.
        if (!supportingText.isNullOrEmpty()) {
            Text(
                text = supportingText,
                color = colorResource(id = R.color.textDisabledColor),
                style = PxTextStyle.body_regular_s(),
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                modifier = Modifier.padding(horizontal = 8.dp),
            )
        }
    }

}

@Preview(showBackground = true)
@Composable
private fun FieldPickerPreview() {
    Column (
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(id = R.color.pageBgColor))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp)
    ) {
        // The first variant has no value and shows the title; the last one turns the bottom line
        // to the error color.
        FieldPicker(title = "Location")
        FieldPicker(title = "Location", value = "Sample Company", supportingText = "Suite 100, Example Plaza")
        FieldPicker(title = "Exif", value = "Sony A7 III/FE 50mm F1.8", supportingText = "50mm/f1.8/1/200s/ISO 100")
        FieldPicker(title = "Location", value = "Sample Company", supportingText = "Suite 100, Example Plaza", isError = true)
    }
}
