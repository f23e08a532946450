/*
 * Holds a float rectangle; its width and height are negative if the edges are reversed.
 */
package com.app.mobile.pages.crop

/** 平台无关的轴对齐浮点矩形（视图/源像素空间）。 */
data class CropRectF(
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float,
) {
    /**
     * Not clamped: right below left gives a negative width.
     */
    val width: Float get() = right - left
    val height: Float get() = bottom - top

    val centerX: Float get() = (left + right) / 2f
    val centerY: Float get() = (top + bottom) / 2f
}
