/*
 * Dims everything outside cropRect with four translucent black bands, outlines the rect in faint
 * white, and marks each corner with short white strokes. cropRect is read in the canvas's own
 * pixel coordinates, and the bands tile the canvas exactly only when 0 <= left <= right <= width
 * and 0 <= top <= bottom <= height.
 */
package com.app.mobile.pages.crop

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

@Composable
fun CropFrameOverlay(
    cropRect: CropRectF,
    modifier: Modifier = Modifier
) {
    // Top and bottom bands span the full width, while the side bands span only from top to bottom,
    // so no two bands overlap. An overlap would stack alpha and darken the corners.
    Canvas(modifier = modifier.fillMaxSize()) {
        val dim = Color.Black.copy(alpha = 0.6f)
        val left = cropRect.left
        val top = cropRect.top
        val right = cropRect.right
        val bottom = cropRect.bottom
        // On a 1000x800 canvas with rect (100,200,900,600), the bands are 1000x200 at the top,
        // 1000x200 from y=600, and 100x400 on each side.
        val w = size.width
        val h = size.height

        // 顶部
        drawRect(dim, Offset(0f, 0f), size = androidx.compose.ui.geometry.Size(w, top))
        // 底部
        drawRect(dim, Offset(0f, bottom), size = androidx.compose.ui.geometry.Size(w, h - bottom))
        // 左侧
        drawRect(dim, Offset(0f, top), size = androidx.compose.ui.geometry.Size(left, bottom - top))
        // 右侧
        drawRect(
            dim,
            Offset(right, top),
            size = androidx.compose.ui.geometry.Size(w - right, bottom - top)
        )

        // 亮框
        drawRect(
            color = Color.White.copy(alpha = 0.4f),
            topLeft = Offset(left, top),
            size = androidx.compose.ui.geometry.Size(right - left, bottom - top),
            style = Stroke(width = 1.dp.toPx())
        )

        // Each corner gets two 18dp strokes running inward along its edges. Marks from opposite
        // corners meet once a side is shorter than 36dp.
        val cornerLen = 18.dp.toPx()
        val stroke = 2.dp.toPx()
        val c = Color.White

        // 四角
        drawLine(c, Offset(left, top), Offset(left + cornerLen, top), stroke)
        drawLine(c, Offset(left, top), Offset(left, top + cornerLen), stroke)
        drawLine(c, Offset(right, top), Offset(right - cornerLen, top), stroke)
        drawLine(c, Offset(right, top), Offset(right, top + cornerLen), stroke)
        drawLine(c, Offset(left, bottom), Offset(left + cornerLen, bottom), stroke)
        drawLine(c, Offset(left, bottom), Offset(left, bottom - cornerLen), stroke)
        drawLine(c, Offset(right, bottom), Offset(right - cornerLen, bottom), stroke)
        drawLine(c, Offset(right, bottom), Offset(right, bottom - cornerLen), stroke)
    }
}
