/*
 * Decodes an image off the main thread, then, once both the bitmap and the canvas viewport size
 * are known, builds a contain-fit matrix and a default crop box and switches to Ready. start and
 * onViewportChanged may arrive in either order, since both end in maybeSetup. Transform, handle
 * drag and rotation replace sourceToView or cropRect and then call enforceBounds, so the box stays
 * covered by the image. reset restores the snapshot taken at setup. crop copies the current matrix
 * and box, saves on the IO dispatcher through CropEngine and reports the result on cropFinished.
 */
package com.app.mobile.pages.crop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.net.Uri

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * 裁剪页 ViewModel：承载裁剪全部状态，跨屏幕旋转存活。
 *
 * 视图坐标约定：所有几何（sourceToView、cropRect）都在「裁剪画布像素」坐标系内，
 * 由画布的 [onViewportChanged] 提供视口尺寸驱动；本类不依赖 Density/dp。
 */
class CropImageViewModel : ViewModel() {

    /** 解码完成后的方向修正源图；退出页面回收。 */
    var source: Bitmap? = null
        private set

    var phase: CropPhase by mutableStateOf(CropPhase.Loading)
        private set

    /** 源图像素 → 视图像素。 */
    var sourceToView: Matrix by mutableStateOf(Matrix())
        private set

    /** 裁剪观察框（视图坐标）。 */
    var cropRect: CropRectF by mutableStateOf(CropRectF(0f, 0f, 0f, 0f))
        private set

    var saving: Boolean by mutableStateOf(false)
        private set

    /**
     * The one-slot buffer lets tryEmit hand over a result without suspending; with no replay, a
     * value emitted while nobody collects is not kept.
     */
    private val _cropFinished = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)
    val cropFinished: SharedFlow<Boolean> = _cropFinished.asSharedFlow()

    private var maxOutW = 0
    private var maxOutH = 0
    /** 目标比例；<=0 为自由形状。 */
    private var aspectRatio = 0f

    /**
     * Snapshots written once at the end of maybeSetup and read only by reset.
     */
    private var initialMatrix = Matrix()
    private var initialCropRect = CropRectF(0f, 0f, 0f, 0f)

    private var viewportW = 0f
    private var viewportH = 0f
    /** 视口四周的安全留白（定比例时默认观察框的放置区域）。 */
    private var cropHMargin = 0f
    private var cropTopInset = 0f
    private var cropBottomInset = 0f
    /**
     * setupDone makes setup run only once; started makes later start calls no-ops, so the first
     * aspect ratio and output limits stay.
     */
    private var setupDone = false
    private var started = false

    fun start(context: Context, inputUri: Uri, aspectRatio: Float, maxOutW: Int, maxOutH: Int) {
        if (started) return
        started = true
        this.aspectRatio = aspectRatio
        this.maxOutW = maxOutW
        this.maxOutH = maxOutH
        // The coroutine holds only the application context, not the caller's context.
        val appCtx = context.applicationContext
        viewModelScope.launch {
            // 解码 + 方向修正放 IO 线程；返回 null 时进入 Error 相态。
            val bmp = withContext(Dispatchers.IO) {
                CropEngine.loadOrientedBitmap(appCtx, inputUri, maxOutW, maxOutH)
            }
            // A null decode ends in Error, and setup never runs.
            if (bmp == null) {
                phase = CropPhase.Error
                return@launch
            }
            source = bmp
            maybeSetup()
        }
    }

    /**
     * 画布视口尺寸更新，同时下发四边安全留白；宽或高非正时忽略。
     */
    fun onViewportChanged(width: Float, height: Float, hMargin: Float = 0f, topInset: Float = 0f, bottomInset: Float = 0f) {
        if (width <= 0f || height <= 0f) return
        viewportW = width
        viewportH = height
        cropHMargin = hMargin
        cropTopInset = topInset
        cropBottomInset = bottomInset
        maybeSetup()
    }

    /** 视口已知 + 源已解码后，初始化 contain-fit 与默认观察框（只做一次；之后支持 rotate/重置）。 */
    private fun maybeSetup() {
        if (setupDone) return
        val src = source ?: return
        // Returning early here is what makes the call order free: whichever of decode or viewport
        // arrives last completes setup.
        if (viewportW <= 0f || viewportH <= 0f) return
        val bw = src.width.toFloat()
        val bh = src.height.toFloat()
        // Example: a 4000x3000 source in a 1000x1000 viewport gives fit = min(0.25, 0.333) = 0.25,
        // a displayed size of 1000x750, tx = 0 and ty = 125.
        val fit = minOf(viewportW / bw, viewportH / bh)
        val dispW = bw * fit
        val dispH = bh * fit
        val tx = (viewportW - dispW) / 2f
        val ty = (viewportH - dispH) / 2f
        val m = Matrix().apply {
            postScale(fit, fit)
            postTranslate(tx, ty)
        }
        val full = CropRectF(tx, ty, tx + dispW, ty + dispH)
        // 定比例：在视口扣除安全留白后的区域内按比例居中；自由形状保持整图。
        val crop = if (aspectRatio > 0f) {
            // Each inset is capped at half the viewport minus 1, so the remaining area is always
            // at least 2 px wide and tall.
            val l = cropHMargin.coerceIn(0f, viewportW / 2f - 1f)
            val t = cropTopInset.coerceIn(0f, viewportH / 2f - 1f)
            val b = cropBottomInset.coerceIn(0f, viewportH / 2f - 1f)
            defaultCropRect(CropRectF(l, t, viewportW - l, viewportH - b))
        } else {
            defaultCropRect(full)
        }
        sourceToView = m
        cropRect = crop
        // In fixed-ratio mode the box can reach past the displayed image, so the image may be
        // scaled up here before the snapshot is taken.
        enforceBounds()
        initialMatrix = Matrix(sourceToView)
        initialCropRect = cropRect
        setupDone = true
        phase = CropPhase.Ready
    }

    /** 在 [area] 内按 aspectRatio 居中放置观察框（aspectRatio<=0 返回 area 本身）。 */
    private fun defaultCropRect(area: CropRectF): CropRectF {
        if (aspectRatio <= 0f) return area
        var w = area.width
        // Example: a 1000x750 area with ratio 1 gives h = 1000, which exceeds 750, so the box
        // becomes 750x750, centred at (500, 375).
        var h = w / aspectRatio
        if (h > area.height) {
            h = area.height
            w = h * aspectRatio
        }
        val cx = area.centerX
        val cy = area.centerY
        return CropRectF(cx - w / 2f, cy - h / 2f, cx + w / 2f, cy + h / 2f)
    }

    /** 平移并绕 (centroidX, centroidY) 缩放，然后限制在覆盖约束内。 */
    fun onTransform(centroidX: Float, centroidY: Float, panX: Float, panY: Float, zoom: Float) {
        if (phase != CropPhase.Ready) return
        // Each gesture builds a new Matrix, so the state property gets a new object and the
        // previous one is left unchanged.
        val m = Matrix(sourceToView)
        m.postTranslate(panX, panY)
        // Zoom is applied after the pan, so the centroid is taken in post-pan view coordinates.
        m.postScale(zoom, zoom, centroidX, centroidY)
        sourceToView = m
        enforceBounds()
    }

    /** 手柄拖拽替换观察框，然后限制。 */
    fun onCropRectChanged(rect: CropRectF) {
        if (phase != CropPhase.Ready) return
        cropRect = rect
        enforceBounds()
    }

    /** 绕观察框中心逆时针旋 90°（观察框为参考系），然后限制。 */
    fun rotate90() {
        if (phase != CropPhase.Ready) return
        val m = Matrix(sourceToView)
        // Rotating about the box centre keeps the content under the box centre fixed.
        m.postRotate(-90f, cropRect.centerX, cropRect.centerY)
        sourceToView = m
        enforceBounds()
    }

    fun reset() {
        if (phase != CropPhase.Ready) return
        sourceToView = Matrix(initialMatrix)
        cropRect = initialCropRect
    }

    fun crop(context: Context, outputUri: Uri, format: Bitmap.CompressFormat) {
        // The saving flag drops repeated taps while a save is running.
        if (phase != CropPhase.Ready || saving) return
        val src = source ?: run { _cropFinished.tryEmit(false); return }
        saving = true
        // The matrix and box are captured now, so gestures made during the save do not change the
        // output.
        val m = Matrix(sourceToView)
        val crop = cropRect
        val appCtx = context.applicationContext
        viewModelScope.launch {
            val ok = try { withContext(Dispatchers.IO) {
                CropEngine.cropAndSave(
                    context = appCtx,
                    source = src,
                    sourceToView = m,
                    cropLeft = crop.left, cropTop = crop.top,
                    cropRight = crop.right, cropBottom = crop.bottom,
                    outUri = outputUri,
                    maxW = maxOutW, maxH = maxOutH,
                    format = format,
                )
            } } finally {
                // The page was left mid-save, so the source bitmap is released here instead.
                if (source == null) src.recycle()
            }
            saving = false
            _cropFinished.tryEmit(ok)
        }
    }

    /**
     * 把 [sourceToView] 钳制到位后观察框始终被图像覆盖：
     *  1. 缩放下限——把图像至少放大到覆盖观察框；
     *  2. 平移下限——窗口钳制，使观察框任何时刻都不露出图像外空白。
     */
    private fun enforceBounds() {
        val src = source ?: return
        val m = Matrix(sourceToView)

        // 1. 保持覆盖的缩放下限。
        var img = mapImageRect(m, src)
        // A factor above 1 means the mapped image is smaller than the box in some direction.
        val cover = coverScaleFactor(img, cropRect)
        if (cover > 1f) {
            // Scaling about the box centre keeps the content at the box centre in place.
            m.postScale(cover, cover, cropRect.centerX, cropRect.centerY)
            img = mapImageRect(m, src)
        }

        // 2. 夹紧平移。
        val (dx, dy) = coverTranslation(img, cropRect)
        if (dx != 0f || dy != 0f) {
            m.postTranslate(dx, dy)
        }
        sourceToView = m
    }

    /** 源像素矩形经 [m] 映射到视图坐标（轴对齐后的包络；畸变时近似）。 */
    private fun mapImageRect(m: Matrix, src: Bitmap): CropRectF {
        // mapRect gives the axis-aligned bounds; with only scale, translate and 90° rotations this
        // is exact.
        val r = RectF(0f, 0f, src.width.toFloat(), src.height.toFloat())
        m.mapRect(r)
        return CropRectF(r.left, r.top, r.right, r.bottom)
    }

    override fun onCleared() {
        super.onCleared()
        // During a save the bitmap is left alone; the save coroutine's finally block recycles it
        // once it sees source is null.
        if (!saving) source?.recycle()
        source = null
    }
}
