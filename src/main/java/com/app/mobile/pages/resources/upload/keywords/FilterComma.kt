/*
 * Input transformation that removes every ASCII comma and full-width comma from a text field's
 * contents on each user edit.
 */
package com.app.mobile.pages.resources.upload.keywords

import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.TextFieldBuffer

object FilterComma : InputTransformation {
    override fun TextFieldBuffer.transformInput() {
        val input = toString()
        val filtered = StringBuilder().apply {
            for (i in input.indices) {
                val char = input[i]
                when (char) {
                    ',', '，' -> Unit
                    else -> append(char)
                }
            }
        }.toString()
        // The buffer is rewritten only when at least one comma was dropped, so input without
        // commas passes through untouched.
        if (filtered.length != input.length) {
            replace(0, length, filtered)
        }
    }
}
