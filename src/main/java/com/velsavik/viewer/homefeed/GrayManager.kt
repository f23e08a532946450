/*
 * Draws views in grayscale when enabled. One shared Paint carries a zero-saturation color filter,
 * and setLayerGrayType renders a view through a hardware layer that uses that Paint.
 */
package com.velsavik.viewer.homefeed

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.view.View

object GrayManager {

    private val paint: Paint

    /**
     * 控制是否变灰（注意关闭不代表之前的不变灰）
     */
    var canTurnGray = false

    init {
        val color = ColorMatrix()
        color.setSaturation(0F)
        paint = Paint()
        paint.colorFilter = ColorMatrixColorFilter(color)
    }

    fun setLayerGrayType(
        view: View
    ) {
        if (canTurnGray) {
            view.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
        }
    }
}
