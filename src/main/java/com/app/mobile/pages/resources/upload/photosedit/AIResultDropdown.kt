/*
 * Shows a list of strings as a card-like dropdown, where each row highlights while pressed and
 * reports its string through onResultSelect when tapped. A rounded, shadowed container holds a
 * column with one row per entry in results, in list order. Each row keeps its own interaction
 * source, and the pressed state read from it switches both the row background and the text color.
 * Pressed rows have no ripple, so the color swap is the only touch feedback.
 */
package com.app.mobile.pages.resources.upload.photosedit

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import com.app.mobile.MobileTextStyle
import com.app.mobile.R

@Composable
fun AIResultDropdown(
    results: List<String>,
    onResultSelect: (result: String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Shadow is applied before background so both share the same 8dp rounded shape and the shadow
    // sits behind the filled card.
    Box(
        modifier =
            modifier
                .shadow(
                    elevation = 18.dp,
                    shape = RoundedCornerShape(8.dp),
                    spotColor = colorResource(R.color.blackWhiteColor).copy(0.1f),
                ).background(
                    colorResource(R.color.card1Color),
                    shape = RoundedCornerShape(8.dp),
                ).fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The 8dp vertical padding pads the whole list, not each row, so an empty results list
        // still draws a card 16dp tall.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(0.dp),
        ) {
            results.forEach { item ->
                // Each row tracks its own press state to highlight itself while pressed.
                val itemInteractionSource = remember { MutableInteractionSource() }
                // Reading through the delegate recomposes the row when a press starts, and again
                // when it is released or cancelled.
                val isItemPressed by itemInteractionSource.collectIsPressedAsState()

                // Clickable comes before background and padding, so the whole row, padding
                // included, reacts to touch.
                Box(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .clickable(
                                interactionSource = itemInteractionSource,
                                indication = null,
                            ) {
                                // The row's own string is passed back, so duplicate entries in
                                // results give the same value to the callback.
                                onResultSelect(item)
                            }.background(
                                color =
                                    if (isItemPressed) {
                                        colorResource(R.color.brandCyanColor)
                                    } else {
                                        // The unpressed row uses the same color as the container,
                                        // so rows look flat until pressed.
                                        colorResource(R.color.card1Color)
                                    },
                            ).padding(
                                horizontal = 12.dp,
                                vertical = 12.dp,
                            ),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Text(
                        item,
                        style =
                            MobileTextStyle.body_lg2().copy(
                                color =
                                    if (isItemPressed) {
                                        colorResource(R.color.whiteColor)
                                    } else {
                                        colorResource(R.color.textPrimaryColor)
                                    },
                            ),
                    )
                }
            }
        }
    }
}
