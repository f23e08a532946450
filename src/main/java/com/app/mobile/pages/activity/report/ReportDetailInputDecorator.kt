/*
 * Draws the frame of a report-detail text field as a rounded, bordered, padded card with a
 * placeholder under the editable text. The decorator reads the same TextFieldState that the field
 * edits, so the placeholder follows the typed text without extra wiring.
 */
package com.app.mobile.pages.activity.report

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.app.mobile.PxTextStyle
import com.app.mobile.R

@OptIn(ExperimentalFoundationApi::class)
internal class ReportDetailInputDecorator(
    private val state: TextFieldState,
) : TextFieldDecorator {
    @Composable
    override fun Decoration(innerTextField: @Composable () -> Unit) {
        // Background and border use the same 16dp shape, so the fill stays inside the rounded
        // outline. Padding comes after both, so it insets only the content and not the card.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    color = colorResource(R.color.card2Color),
                    shape = RoundedCornerShape(16.dp)
                )
                .border(
                    width = 1.dp,
                    color = colorResource(R.color.border2Color),
                    shape = RoundedCornerShape(16.dp)
                )
                .padding(horizontal = 16.dp, vertical = 12.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // Placeholder is shown only while the field has no text
            val isEmpty by remember { derivedStateOf { state.text.isEmpty() } }
            // Because of derivedStateOf, this block recomposes only when emptiness flips, as from
            // "" to "a", and not on each later keystroke.
            if (isEmpty) {
                Text(
                    text = stringResource(R.string.report_report_input_placeholder),
                    color = colorResource(R.color.textDisabledColor),
                    style = PxTextStyle.body_regular_s(),
                )
            }
            // This is called after the placeholder, so Box stacks the editable text on top of it
            // at the same top-start corner.
            innerTextField()
        }
    }
}
