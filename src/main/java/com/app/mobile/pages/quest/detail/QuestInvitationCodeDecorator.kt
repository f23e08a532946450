/*
 * Decorates a text field with a 1dp border with 16dp rounded corners and 16dp horizontal padding.
 * A placeholder in the quaternary text colour is shown only while the field's text is empty.
 * Content fills the given space and is centred vertically at the start. The placeholder and the
 * inner field are siblings in the same Box, so the field draws over the placeholder.
 */
package com.app.mobile.pages.quest.detail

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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.app.mobile.PxTextStyle
import com.app.mobile.R

private class QuestInvitationCodeDecorator(
    private val borderColor: Color,
    private val placeholder: String,
    private val state: TextFieldState
) : TextFieldDecorator {

    @Composable
    override fun Decoration(innerTextField: @Composable () -> Unit) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .border(1.dp, borderColor, RoundedCornerShape(16.dp))
                .padding(horizontal = 16.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // `derivedStateOf` makes this recompose only when emptiness flips, not on every
            // keystroke. Because `remember` has no key, it keeps reading the state instance
            // captured on first composition.
            val isEmpty by remember {
                derivedStateOf { state.text.isEmpty() }
            }
            if (isEmpty) {
                Text(
                    text = placeholder,
                    color = colorResource(R.color.textQuaternaryColor),
                    style = PxTextStyle.body_regular_s()
                )
            }
            // Called whether or not the placeholder shows, so the editable text is always present
            // in the decoration.
            innerTextField()
        }
    }
}
