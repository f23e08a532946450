/*
 * A generic Compose dropdown field, plus a preview of it. The caller owns the chosen value: it
 * passes it in as selected and gets changes through onSelect, so the row's label changes only when
 * the caller recomposes with a new value. Locally the selector keeps just the menu's open flag.
 * Tapping the row sets that flag true, and picking an item or dismissing the menu sets it false.
 */
package com.app.mobile.common.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.view.input.InputState
import com.app.mobile.noRippleClickable

/**
 * Full-width dropdown selector. Shows the label of the selected option, or [hint] when nothing is
 * selected, and opens a menu of [options] on tap; picking one calls [onSelect] and closes the menu.
 */
@Composable
fun <T> PXMetadataSelector(
    selected: T?,
    options: List<T>,
    optionLabel: (T) -> String,
    hint: String,
    modifier: Modifier = Modifier,
    state: InputState = InputState.DEFAULT,
    onSelect: (T) -> Unit,
) {
    // Remembered per call site, so the open state survives recomposition but resets if this
    // composable leaves the composition.
    var expanded by remember { mutableStateOf(false) }
    // The Box is the shared parent of the row and the DropdownMenu, so the menu is positioned
    // relative to the row.
    Box(modifier = modifier) {
        // Background, border and click handler come before padding, so they cover the whole padded
        // area. Only ERROR switches the border to the error colour, and every other InputState
        // gets border2Color.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.whiteBlackColor), RoundedCornerShape(8.dp))
                .border(
                    1.dp,
                    colorResource(
                        if (state == InputState.ERROR) R.color.errorColor else R.color.border2Color,
                    ),
                    RoundedCornerShape(8.dp),
                )
                .noRippleClickable { expanded = true }
                .padding(start = 12.dp, top = 8.dp, end = 10.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // A null selected always shows the hint in the quaternary colour. If T is itself
            // nullable, picking a null option therefore also shows the hint.
            val label = if (selected == null) hint else optionLabel(selected)
            // weight(1f) gives the label all width left after the 16dp icon and 8dp spacing, and
            // long labels are cut to one ellipsized line.
            Text(
                text = label,
                modifier = Modifier.weight(1f),
                color = colorResource(
                    if (selected == null) R.color.textQuaternaryColor else R.color.textPrimaryColor,
                ),
                style = PxTextStyle.body_regular_s(),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // Decorative chevron with no content description, so accessibility services skip it.
            Image(
                painter = painterResource(R.drawable.icon_down),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                colorFilter = ColorFilter.tint(colorResource(R.color.textTertiaryColor)),
            )
        }
        // Dismissing by tapping outside or pressing back only closes the menu; onSelect is not
        // called.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            containerColor = colorResource(R.color.card1Color),
        ) {
            // One item per option in list order, with duplicates listed separately. An empty list
            // opens an empty menu. Each click lambda is remembered on onSelect and option, and it
            // reports the choice before closing the menu.
            options.forEach { option ->
                val onClick = remember(onSelect, option) { { onSelect(option); expanded = false } }
                // Items use the same optionLabel as the row, so the chosen item's text matches
                // what the row then shows.
                DropdownMenuItem(
                    text = {
                        Text(
                            text = optionLabel(option),
                            color = colorResource(R.color.textPrimaryColor),
                            style = PxTextStyle.body_regular_s(),
                        )
                    },
                    onClick = onClick,
                )
            }
        }
    }
}

@Preview
@Composable
private fun PXMetadataSelectorPreview() {
    val options = listOf("Male", "Female", "Non binary")
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.card1Color))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Empty state: shows the hint "gender" in the hint colour with the normal border.
        PXMetadataSelector(
            selected = null,
            options = options,
            optionLabel = { it },
            hint = "gender",
            onSelect = {},
        )
        // Filled state: shows "Male" in the primary text colour.
        PXMetadataSelector(
            selected = "Male",
            options = options,
            optionLabel = { it },
            hint = "gender",
            onSelect = {},
        )
        // Error state: shows the hint "age" with the error-coloured border.
        PXMetadataSelector(
            selected = null,
            options = options,
            optionLabel = { it },
            hint = "age",
            state = InputState.ERROR,
            onSelect = {},
        )
    }
}
