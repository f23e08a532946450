/*
 * Draws one bitmap centered in the view, rotated and scaled about a fixed pivot, and animates it
 * in a looping four-stage grow-and-wobble sequence. The animators drive the scaleF and rotateF
 * properties, and their setters invalidate so onDraw repaints on every frame. runningSet marks the
 * single live sequence. Detaching cancels it and remembers to restart it on reattach. Nothing
 * animates until play() is called.
 */
package com.velsavik.viewer.uploadv2.legalized

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.ixnoto.viewer.main.R

class LegalizedWelfareView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Decoded once at construction and kept for the whole life of the view.
     */
    private val bitmap: Bitmap =
        BitmapFactory.decodeResource(resources, R.mipmap.icon_welfare, BitmapFactory.Options())

    /**
     * ObjectAnimator sets scaleF and rotateF by property name, so renaming either one breaks the
     * animation.
     */
    var scaleF: Float = 1f
        set(value) {
            field = value
            invalidate()
        }

    private var runningSet: AnimatorSet? = null
    private var resumeOnAttach = false

    var rotateF: Float = 0f
        set(value) {
            field = value
            invalidate()
        }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Rotation and scale are applied about the point (0.4 × bitmap width, bitmap height) in
        // view coordinates, for example (40, 80) for a 100×80 bitmap. restoreToCount in finally
        // keeps these transforms from leaking into later drawing.
        val save = canvas.save()
        try {
            canvas.translate(bitmap.width * 0.4f, bitmap.height * 1f)
            canvas.rotate(rotateF)
            canvas.scale(scaleF, scaleF)
            canvas.translate(-bitmap.width * 0.4f, -bitmap.height * 1f)
            canvas.drawBitmap(bitmap, (canvas.width - bitmap.width) / 2f, (canvas.height - bitmap.height) / 2f, paint)
        } finally {
            canvas.restoreToCount(save)
        }

    }



    /**
     * Restarts from stage 1 even if a sequence is already running.
     */
    fun play() {
        startAnimation()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (resumeOnAttach) {
            resumeOnAttach = false
            startAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        // This must be read before cancelAnimation clears runningSet, or it would always be false.
        resumeOnAttach = runningSet != null
        cancelAnimation()
        super.onDetachedFromWindow()
    }

    private fun cancelAnimation() {
        val set = runningSet
        runningSet = null
        set?.cancel()
    }

    private fun startAnimation() {
        // Cancelling first keeps at most one sequence driving the properties.
        cancelAnimation()

        // scaleF 从0到1，rotateF 从0到-4,持续240ms
        val stage1 = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("scaleF", 0f, 1f),
                PropertyValuesHolder.ofFloat("rotateF", 0f, -4f))
        stage1.duration = 240L

        // scaleF 从1到0.9，rotateF 从-4到3,持续180ms
        val stage2 = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("scaleF", 0.9f),
                PropertyValuesHolder.ofFloat("rotateF", 3f))
        stage2.duration = 180L

        // scaleF 从0.9到1.06，rotateF 从3到-3,持续180ms
        val stage3 = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("scaleF", 1.06f),
                PropertyValuesHolder.ofFloat("rotateF", -3f))
        stage3.duration = 180L

        // scaleF 从1.06到1，rotateF 从-3到0,持续1170ms
        val stage4 = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("scaleF", 1f),
                PropertyValuesHolder.ofFloat("rotateF", 0f))
        stage4.duration = 1170L

        val animatorSet = AnimatorSet()
        animatorSet.playSequentially(stage1, stage2, stage3, stage4)
        runningSet = animatorSet
        animatorSet.start()
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                // Restarts the sequence on end, so it loops with a 240+180+180+1170 = 1770 ms
                // cycle, growing again from scale 0 each time. A cancelled set is no longer
                // runningSet, so cancel() (which also ends it) does not restart it.
                if (animation === runningSet) startAnimation()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {

            }

        })
    }
}
