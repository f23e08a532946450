/*
 * Shows a TextView that cuts its text to fit maxLines and appends "..." by hand before each draw.
 */
package com.velsavik.core.app.ui.view

import android.content.Context
import android.graphics.Canvas
import android.text.SpannableStringBuilder
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class EllipsizeTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    private val spannableStringBuilder = SpannableStringBuilder()

    override fun onDraw(canvas: Canvas) {
        val layout = layout
        // Example: with maxLines 2, a visible end of 40 on line index 1 and 60 characters of text,
        // characters 0 to 36 are kept and "..." is appended.
        if (layout.lineCount >= maxLines) {
            val text = getText()
            val lastCharShown = layout.getLineVisibleEnd(maxLines - 1)
            if (lastCharShown >= THREE_DOTS_LENGTH && text.length > lastCharShown) {
                spannableStringBuilder.clear()
                spannableStringBuilder.append(text.subSequence(0, lastCharShown - THREE_DOTS_LENGTH)).append(THREE_DOTS)
                // The text is replaced, so the characters past the cut are gone from this view
                // afterwards.
                setText(spannableStringBuilder)
            }
        }
        super.onDraw(canvas)
    }

    companion object {
        private const val THREE_DOTS = "..."
        private const val THREE_DOTS_LENGTH = 3
    }
}
