/*
 * Draws the heart's blurred shadow once into an offscreen bitmap and keeps it in a process-wide
 * object. get returns the stored image while the density is unchanged. Otherwise it sizes a square
 * bitmap to the heart plus the blur on both sides and draws heartPath with a translucent black
 * blurred paint. It then replaces both cache fields, so only one density is held at a time.
 */
package com.app.mobile.common.viewer

import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Density

import kotlin.math.ceil

/**
 * 心形阴影位图缓存（密度变化时重算）。
 *
 * 用 Android [Paint.setMaskFilter] 做纯黑 alpha 0.25、半径 `HEART_SHADOW_BLUR` 的 blur；
 * 几何复用 [heartPath]。
 *
 * @param density 当前 Compose Density；
 * @return 阴影 bitmap。
 */
internal object HeartShadowCache {
    private var cached: ImageBitmap? = null
    private var cachedDensity: Float = 0f

    fun get(density: Density): ImageBitmap {
        // Only density.density is compared, so a change in fontScale alone keeps returning the old
        // bitmap.
        cached?.let { if (cachedDensity == density.density) return it }

        val heartSizePx = with(density) { HEART_SIZE.toPx() }
        val blurPx = with(density) { HEART_SHADOW_BLUR.toPx() }
        // For example, a 24 px heart with a 4 px blur gives ceil(24 + 8) = 32 px per side.
        // Rounding up stops a fractional size from clipping the edge of the blur.
        val bmpSize = ceil((heartSizePx + blurPx * 2).toDouble()).toInt()
        val bitmap = Bitmap.createBitmap(bmpSize, bmpSize, Bitmap.Config.ARGB_8888)
        val paint = Paint(
            Paint.ANTI_ALIAS_FLAG,
        ).apply {
            color = Color.Black.copy(alpha = 0.25f).toArgb()
            maskFilter = BlurMaskFilter(blurPx, BlurMaskFilter.Blur.NORMAL)
        }
        val canvas = Canvas(bitmap)
        // 四周留出 blur 边距
        canvas.translate(blurPx, blurPx)
        val androidPath = heartPath(heartSizePx)
        val androidCanvasPath = androidPath.asAndroidPath()
        canvas.drawPath(androidCanvasPath, paint)
        val result = bitmap.asImageBitmap()
        // The density is stored together with the bitmap, so the next call at the same density
        // skips all the drawing.
        cachedDensity = density.density
        cached = result
        return result
    }

}
