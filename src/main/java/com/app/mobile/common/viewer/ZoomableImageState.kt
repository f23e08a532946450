/*
 * Keeps one Android Matrix as the record of an image's zoom and pan, and publishes its scale and
 * offset as Compose float states. Callers fill imageRectF and containerRectF, then send gestures
 * to postScale or postTranslate. Each of those applies the change, re-centres with center(), then
 * calls updateStateFromMatrix(), which refreshes the states and fires the zoom callbacks when
 * thresholds are crossed. Load results toggle the loading flag and gesture permission, and reset()
 * returns everything to identity.
 */
package com.app.mobile.common.viewer

import android.graphics.Matrix
import android.graphics.RectF
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf

/**
 * Coordinate mapping and state management for the Zoomable Image.
 */
class ZoomableImageState(
    val media: Any,
    val userGestureEnable: Boolean = true
) {
    var onSingleClick: (() -> Unit)? = null
    var onPinchZoomIn: (() -> Unit)? = null
    var onPinchZoomOut: (() -> Unit)? = null
    var onZoom4K: (() -> Unit)? = null
    /**
     * Starts false; only mediaLoadSuccess sets it, and only when userGestureEnable is true, while
     * mediaLoadFailed clears it.
     */
    var isGestureEnabled: Boolean = false

    fun addListener(onSingleClick: () -> Unit, onZoomIn: (() -> Unit)?, onZoomOut: (() -> Unit)?, onZoom4K: (() -> Unit)? = null) {
        this.onSingleClick = onSingleClick
        this.onPinchZoomIn = onZoomIn
        this.onPinchZoomOut = onZoomOut
        this.onZoom4K = onZoom4K
    }
    
    // Scale states
    val currentScale: MutableFloatState = mutableFloatStateOf(1f)
    val currentTransX: MutableFloatState = mutableFloatStateOf(0f)
    val currentTransY: MutableFloatState = mutableFloatStateOf(0f)
    
    // Loading state
    val showLoading: MutableState<Boolean> = mutableStateOf(true)

    private var isScaled = false
    private var isAbove4KZoomThreshold = false

    fun reset() {
        isScaled = false
        isAbove4KZoomThreshold = false
        transformMatrix.reset()
        currentScale.floatValue = 1f
        currentTransX.floatValue = 0f
        currentTransY.floatValue = 0f
        // Fires even if the image was never zoomed, so listeners can get a zoom-out without a
        // matching zoom-in.
        onPinchZoomOut?.invoke()
    }

    val highMedia = mutableStateOf<Any?>(null)
    val highReady = mutableStateOf(false)

    fun changeMediaState(media: Any) {
        // Only media that differs from the constructor's media is published; equal media leaves
        // highMedia unchanged.
        if (this.media != media) {
            highMedia.value = media
        }
    }

    fun highLoadSuccess() {
        highReady.value = true
    }

    fun mediaLoadFailed() {
        showLoading.value = false
        isGestureEnabled = false
    }

    fun mediaLoadSuccess() {
        showLoading.value = false
        if (userGestureEnable) {
            isGestureEnabled = true
        }
    }

    // Internal mathematical tracking
    private val transformMatrix = Matrix()
    private val tempMatrix = Matrix()
    private val tempRectF = RectF()
    
    // Original image bounds and container bounds
    val imageRectF = RectF()
    val containerRectF = RectF()

    fun postScale(scale: Float, pivotX: Float, pivotY: Float) {
        transformMatrix.postScale(scale, scale, pivotX, pivotY)
        center()
        updateStateFromMatrix()
    }

    fun postTranslate(dx: Float, dy: Float) {
        transformMatrix.postTranslate(dx, dy)
        center()
        updateStateFromMatrix()
    }

    fun updateStateFromMatrix() {
        val values = FloatArray(9)
        transformMatrix.getValues(values)
        val scale = values[Matrix.MSCALE_X]
        
        // The offset is measured against a pure scale about the image centre: the origin under the
        // real matrix minus the origin under that reference. Example: an image 0..100 wide at
        // scale 2 maps the origin to -50; if the real matrix puts it at -30, currentTransX is 20.
        // Scale is read from MSCALE_X alone, since postScale applies equal factors on both axes.
        val points = floatArrayOf(0f, 0f)
        transformMatrix.mapPoints(points)
        val tempPoints = floatArrayOf(0f, 0f)
        tempMatrix.reset()
        tempMatrix.postScale(scale, scale, imageRectF.centerX(), imageRectF.centerY())
        tempMatrix.mapPoints(tempPoints)
        
        currentScale.floatValue = scale
        currentTransX.floatValue = points[0] - tempPoints[0]
        currentTransY.floatValue = points[1] - tempPoints[1]
        
        // isScaled makes these callbacks edge-triggered: onPinchZoomIn fires once as the scale
        // rises above 1, and onPinchZoomOut fires once as it falls back to 1 or below.
        if (!isScaled && currentScale.floatValue > 1f) {
            isScaled = true
            onPinchZoomIn?.invoke()
        } else if (isScaled && currentScale.floatValue <= 1f) {
            isScaled = false
            onPinchZoomOut?.invoke()
        }
        
        // zoom >1.1f 时切换高清版
        val isAbove = currentScale.floatValue > 1.1f
        // Fires only when crossing above 1.1; the flag is rewritten on each call, so dropping back
        // below re-arms it.
        if (isAbove && !isAbove4KZoomThreshold) {
            onZoom4K?.invoke()
        }
        isAbove4KZoomThreshold = isAbove
    }

    fun center() {
        tempRectF.set(imageRectF)
        transformMatrix.mapRect(tempRectF)
        
        var deltaX = 0f
        var deltaY = 0f
        
        // On each axis, a mapped image smaller than the container is centred, otherwise a gap at
        // either edge is closed. Example: a container of height 1000 with top 0 and an image of
        // height 600 at top 100 give deltaY 100, moving its top to 200.
        if (tempRectF.height() < containerRectF.height()) {
            deltaY = (containerRectF.height() - tempRectF.height()) / 2 - (tempRectF.top - containerRectF.top)
        } else if (tempRectF.top > containerRectF.top) {
            deltaY = -(tempRectF.top - containerRectF.top)
        } else if (tempRectF.bottom < containerRectF.bottom) {
            deltaY = containerRectF.bottom - tempRectF.bottom
        }

        if (tempRectF.width() < containerRectF.width()) {
            deltaX = (containerRectF.width() - tempRectF.width()) / 2 - (tempRectF.left - containerRectF.left)
        } else if (tempRectF.left > containerRectF.left) {
            deltaX = -(tempRectF.left - containerRectF.left)
        } else if (tempRectF.right < containerRectF.right) {
            deltaX = containerRectF.right - tempRectF.right
        }
        
        transformMatrix.postTranslate(deltaX, deltaY)
    }

    /**
     * A mapped image narrower than the container never scrolls; otherwise a positive decoration
     * asks whether content extends past the left edge, and any other value asks about the right.
     */
    fun canScroll(decoration: Float): Boolean {
        tempRectF.set(imageRectF)
        transformMatrix.mapRect(tempRectF)
        
        if (tempRectF.width() < containerRectF.width()) {
            return false
        }
        
        if (decoration > 0) {
            return tempRectF.left < containerRectF.left
        } else {
            return tempRectF.right > containerRectF.right
        }
    }
}
