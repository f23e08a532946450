/*
 * Fills the canvas with a card background color and centers an icon on it, picking the empty-image
 * icon or the failure icon from isEmpty. It reports itself opaque and ignores alpha and color
 * filters.
 */
package com.app.mobile.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

import com.app.mobile.R

class ImageErrorDrawable(val context: Context, isEmpty: Boolean) : Drawable() {

    /**
     * If this is null, draw still paints the background and skips the icon.
     */
    val imageDrawable: Drawable? =
        AppCompatResources.getDrawable(
            context,
            if (isEmpty) R.drawable.icon_image_empty else R.drawable.icon_image_failure
        )

    override fun draw(canvas: Canvas) {
        canvas.drawColor(ContextCompat.getColor(context, R.color.card1Color))
        val width = imageDrawable?.intrinsicWidth ?: 0
        val height = imageDrawable?.intrinsicHeight ?: 0
        // Centers the icon at its intrinsic size without scaling. For example, bounds of 200x100
        // with a 24x24 icon give (88,38)-(112,62).
        imageDrawable?.setBounds(
            bounds.width() / 2 - width / 2,
            bounds.height() / 2 - height / 2,
            bounds.width() / 2 + width / 2,
            bounds.height() / 2 + height / 2
        )
        imageDrawable?.draw(canvas)
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int {
        return PixelFormat.OPAQUE
    }
}
