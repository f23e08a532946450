/*
 * Draws text with a 1-pixel stroke on top of its fill so glyphs look heavier, changing the paint
 * on every draw before the base drawing runs.
 */
package com.velsavik.core.app.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class MediumTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    override fun onDraw(canvas: Canvas?) {
        val paint: TextPaint = getPaint()
        paint.strokeWidth = 1f
        paint.style = Paint.Style.FILL_AND_STROKE
        super.onDraw(canvas)
    }
}
