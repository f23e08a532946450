/*
 * A ValueAnimator moves progress from 0 to 1 every 1200 ms, and each update invalidates the
 * drawable so draw runs again. onBoundsChange builds a horizontal gradient one bounds-width wide.
 * draw fills the bounds with the base colour, then shifts that gradient by progress to slide the
 * band across. The animation begins at the first draw while visible and is cancelled when the
 * drawable is hidden, so callers need not call start.
 */
package com.app.mobile.common.view.shimmer

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Shader
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.app.mobile.R

/**
 * Loading placeholder for images: the card colour of the current theme with a lighter band
 * sweeping across it, repeating until the image replaces it. Colours are read when it is made, so
 * callers make a new one when the configuration changes.
 */
class MyShimmerDrawable(context: Context) : Drawable(), Animatable {
    private val baseColor = ContextCompat.getColor(context, R.color.card3Color)
    /**
     * The highlight is the base colour moved 35% of the way toward opaque white.
     */
    private val highlightColor = ColorUtils.blendARGB(baseColor, 0xFFFFFFFF.toInt(), 0.35f)
    private val basePaint = Paint().apply { color = baseColor }
    private val bandPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bandMatrix = Matrix()
    private var progress = 0f
    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 1200L
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener {
            progress = it.animatedValue as Float
            invalidateSelf()
        }
    }

    override fun onBoundsChange(bounds: android.graphics.Rect) {
        super.onBoundsChange(bounds)
        // Empty bounds give a width of 1, so the gradient still has a nonzero span.
        val width = bounds.width().toFloat().coerceAtLeast(1f)
        // The gradient is base colour up to 30% of the width, brightest at 50% and base again from
        // 70%; CLAMP extends the base colour beyond the ends, so only this band shows wherever it
        // is shifted.
        bandPaint.shader = LinearGradient(
            0f, 0f, width, 0f,
            intArrayOf(baseColor, highlightColor, baseColor),
            floatArrayOf(0.3f, 0.5f, 0.7f),
            Shader.TileMode.CLAMP
        )
    }

    override fun draw(canvas: Canvas) {
        if (isVisible && !animator.isStarted) start()
        canvas.drawRect(bounds, basePaint)
        val width = bounds.width().toFloat()
        // The shift runs from minus one width to plus one width. With left 0 and width 200, the
        // band centre sits at -100 for progress 0, at 100 for 0.5 and at 300 for 1, so the band
        // enters and leaves from fully outside the bounds.
        bandMatrix.setTranslate(bounds.left + (progress * 2f - 1f) * width, 0f)
        bandPaint.shader?.setLocalMatrix(bandMatrix)
        canvas.drawRect(bounds, bandPaint)
    }

    override fun setAlpha(alpha: Int) {
        basePaint.alpha = alpha
        bandPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        basePaint.colorFilter = colorFilter
        bandPaint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.OPAQUE

    override fun start() {
        if (!animator.isStarted) animator.start()
    }

    override fun stop() {
        animator.cancel()
    }

    override fun isRunning(): Boolean = animator.isRunning

    /**
     * Hiding cancels the animator; once the drawable is shown again, the next draw restarts it.
     */
    override fun setVisible(visible: Boolean, restart: Boolean): Boolean {
        val changed = super.setVisible(visible, restart)
        if (!visible) stop()
        return changed
    }
}
