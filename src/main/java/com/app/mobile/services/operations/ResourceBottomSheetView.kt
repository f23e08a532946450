/*
 * Builds a Compose sheet of tappable rows from a list of IconSheetAction values and hands the
 * sheet container and its state to ComposeBottomSheet. Each tap launches the hide animation in a
 * coroutine tied to this composition. It reports the result only when that coroutine completes, so
 * callers learn of the choice after the sheet has closed. The caller owns the list and reacts to
 * the reported index, and the view keeps no selection state of its own. The file-level opt-in
 * lifts experimental-API warnings for Material3 across the whole file.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.app.mobile.services.operations

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.view.ComposeBottomSheet
import com.app.mobile.noRippleClickable

import kotlinx.coroutines.launch

/**
 * Compose bottom sheet listing [IconSheetAction]s.
 *
 * Layout:
 *   - Optional title row with a close button.
 *   - One row per [IconSheetAction] with an optional icon + label;
 *     dimmed rows render with the disabled-text colour.
 *
 * Selecting a row or the close button hides the sheet first and then
 * invokes [select] with the row index or [dismiss].
 */
@Composable
fun ResourceBottomSheetView(
    dismiss: () -> Unit,
    actions: List<IconSheetAction>,
    select: (Int) -> Unit,
    title: String? = null,
) {
    // The scope is remembered across recompositions and cancelled when this composable leaves the
    // tree. Click handlers are not composable contexts, so they launch the suspending hide call
    // from this scope.
    val scope = rememberCoroutineScope()
    // These colours are resolved once per composition and shared by the title and by every action
    // row.
    val primaryColor = colorResource(R.color.textPrimaryColor)
    val disabledColor = colorResource(R.color.textDisabledColor)

    ComposeBottomSheet(
        dismiss = dismiss,
    ) { sheetState ->
        Column {
            // With a null title the column starts directly with the first action row, and no close
            // button is drawn.
            if (title != null) {
                Box(modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)) {
                    Text(
                        text = title,
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .padding(horizontal = 20.dp),
                        color = primaryColor,
                        style = PxTextStyle.body_medium_l(),
                    )
                    Image(
                        painter = painterResource(R.drawable.icon_x_1),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .padding(horizontal = 20.dp)
                            .size(20.dp)
                            .noRippleClickable {
                                // invokeOnCompletion fires whether hide finishes normally or its
                                // coroutine is cancelled, so dismiss still runs if the scope is
                                // cancelled during the animation.
                                scope.launch { sheetState.hide() }.invokeOnCompletion { dismiss() }
                            },
                        colorFilter = ColorFilter.tint(colorResource(R.color.textQuaternaryColor)),
                    )
                }
            }

            // The index is the position in actions, so select(index) maps straight back to the
            // caller's list. An empty list leaves only the title row, or nothing at all when title
            // is null.
            actions.forEachIndexed { index, action ->
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .noRippleClickable {
                            // This follows the same order as the close button: hide first, then
                            // report. For example, tapping the third row calls select(2) only
                            // after the sheet has hidden.
                            scope.launch { sheetState.hide() }.invokeOnCompletion { select(index) }
                        },
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp)
                            .align(Alignment.CenterStart),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Rows without iconRes skip both the image and the spacer, so their label
                        // starts right at the 20dp padding instead of 32dp further in.
                        action.iconRes?.let { res ->
                            Image(
                                painter = painterResource(res),
                                contentDescription = null,
                                modifier = Modifier.size(20.dp),
                                colorFilter = ColorFilter.tint(
                                    if (action.dimmed) disabledColor else primaryColor,
                                ),
                            )
                            Spacer(modifier = Modifier.width(12.dp))
                        }
                        // weight(1f) gives the label whatever width is left after the optional
                        // icon. Dimmed only changes the colour, and the row stays clickable.
                        Text(
                            text = action.label,
                            modifier = Modifier.weight(1f),
                            color = if (action.dimmed) disabledColor else colorResource(R.color.textPrimaryColor),
                            textAlign = TextAlign.Start,
                            style = PxTextStyle.body_medium_l(),
                        )
                    }
                }
            }
        }
    }
}
