/*
 * Shows a bottom sheet of text actions as full-width tappable rows, with an optional cancel row
 * set apart beneath them. A tap on any row launches the sheet handle's hide() in a coroutine, and
 * only when that job completes does the row's callback run: select with the row's index, or
 * onCancel. The dismiss callback is handed to ComposeBottomSheet unchanged and is not called here.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.app.mobile.common.view.action

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.app.mobile.MobileTextStyle
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.view.ComposeBottomSheet
import com.app.mobile.noRippleClickable

import kotlinx.coroutines.launch

@Composable
fun ActionBottomSheetView(
    dismiss: () -> Unit,
    actionList: List<String>,
    cancelText: String? = null,
    onCancel: (() -> Unit)? = null,
    select: (Int) -> Unit
){
    // This scope is tied to this point in the composition and is cancelled when the composable
    // leaves it, which also cancels any hide job still running.
    val scope = rememberCoroutineScope()
    ComposeBottomSheet(dismiss = dismiss) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Rows follow list order, so the index given to select is the action's position in
            // actionList; an empty list gives no action rows.
            actionList.forEachIndexed { index, title ->
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .noRippleClickable {
                            // Hide the sheet first, then report the chosen index
                            scope.launch { it.hide() }.invokeOnCompletion {
                                // invokeOnCompletion also runs when the hide job is cancelled or
                                // fails, so select still fires in those cases.
                                select(index)
                            }
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = title,
                        color = colorResource(R.color.textPrimaryColor),
                        style = PxTextStyle.body_medium_l(),
                    )
                    // Dividers go only between rows. For example, three actions give lastIndex 2,
                    // so only rows 0 and 1 get a bottom divider.
                    if (index < actionList.lastIndex) {
                        HorizontalDivider(
                            modifier = Modifier
                                .align(Alignment.BottomStart)
                                .fillMaxWidth(),
                            thickness = Dp.Hairline,
                            color = colorResource(R.color.border1Color)
                        )
                    }
                }
            }
            // The cancel row needs both a label and a handler; if either is null, no cancel row is
            // shown.
            if (cancelText != null && onCancel != null) {
                // A 10dp grey band sets the cancel row apart from the action rows.
                Spacer(
                    Modifier
                        .fillMaxWidth()
                        .height(10.dp)
                        .background(colorResource(R.color.fillGrey1Color))
                )
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .noRippleClickable {
                            // This follows the same order as the action rows: hide first, then
                            // onCancel once the job ends, even if the job ended by cancellation.
                            scope
                                .launch { it.hide() }
                                .invokeOnCompletion {
                                    onCancel()
                                }
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = cancelText,
                        style = MobileTextStyle.heading_sm_semi(),
                        color = colorResource(R.color.textPrimaryColor)
                    )
                }
            }
        }
    }
}
