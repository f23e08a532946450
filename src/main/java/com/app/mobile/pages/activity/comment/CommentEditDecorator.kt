/*
 * Draws a hint over the comment field while its text is empty, and always draws the field itself.
 */
package com.app.mobile.pages.activity.comment

import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.res.colorResource
import com.app.mobile.PxTextStyle
import com.app.mobile.R

class CommentEditDecorator(
    private val commentInputData: CommentInputData,
    private val hint: String,
) : TextFieldDecorator {
    @Composable
    override fun Decoration(innerTextField: @Composable () -> Unit) {
        val state = commentInputData.state
        // derivedStateOf triggers recomposition only when emptiness flips, not on every keystroke;
        // keying remember on state rebuilds it for a new state object.
        val isTextEmpty by remember(state) {
            derivedStateOf { commentInputData.state.text.length == 0 }
        }
        if (isTextEmpty) {
            Text(
                text = hint,
                color = colorResource(R.color.textQuaternaryColor),
                style = PxTextStyle.body_regular_s()
            )
        }
        // Runs whether or not the hint shows, so the editable field is always present.
        innerTextField()
    }
}
