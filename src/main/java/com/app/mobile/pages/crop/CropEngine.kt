package com.app.mobile.pages.crop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Bitmap work of the crop page: loads the picked image upright and at most the output size, and
 * writes the part under the crop box to the output uri.
 */
internal object CropEngine {

    /** Decodes [uri] turned by its EXIF orientation and scaled down to fit [maxW] x [maxH]; null when it can't be read. */
    fun loadOrientedBitmap(context: Context, uri: Uri, maxW: Int, maxH: Int): Bitmap? = runCatching {
        val resolver = context.contentResolver
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        var sample = 1
        while (bounds.outWidth / (sample * 2) >= maxW && bounds.outHeight / (sample * 2) >= maxH) sample *= 2
        val decoded = resolver.openInputStream(uri)?.use {
            BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample })
        } ?: return null
        val orientation = resolver.openInputStream(uri)?.use {
            ExifInterface(it).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        } ?: ExifInterface.ORIENTATION_NORMAL
        val rotate = Matrix()
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> rotate.postRotate(90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> rotate.postRotate(180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> rotate.postRotate(270f)
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> rotate.postScale(-1f, 1f)
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> rotate.postScale(1f, -1f)
            ExifInterface.ORIENTATION_TRANSPOSE -> { rotate.postRotate(90f); rotate.postScale(-1f, 1f) }
            ExifInterface.ORIENTATION_TRANSVERSE -> { rotate.postRotate(-90f); rotate.postScale(-1f, 1f) }
        }
        if (rotate.isIdentity) decoded
        else Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, rotate, true)
    }.getOrNull()

    /**
     * Draws the part of [source] that [sourceToView] puts under the crop box (view coordinates)
     * into a bitmap of at most [maxW] x [maxH] and saves it to [outUri] in [format].
     */
    fun cropAndSave(
        context: Context,
        source: Bitmap,
        sourceToView: Matrix,
        cropLeft: Float,
        cropTop: Float,
        cropRight: Float,
        cropBottom: Float,
        outUri: Uri,
        maxW: Int,
        maxH: Int,
        format: Bitmap.CompressFormat,
    ): Boolean = runCatching {
        val viewToSource = Matrix()
        if (!sourceToView.invert(viewToSource)) return false
        val region = RectF(cropLeft, cropTop, cropRight, cropBottom)
        viewToSource.mapRect(region)
        if (region.width() <= 0f || region.height() <= 0f) return false
        // The output keeps the source's pixel density, shrunk only when it exceeds the limit.
        val shrink = max(1f, max(region.width() / maxW.coerceAtLeast(1), region.height() / maxH.coerceAtLeast(1)))
        val outW = (region.width() / shrink).roundToInt().coerceAtLeast(1)
        val outH = (region.height() / shrink).roundToInt().coerceAtLeast(1)
        val out = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888)
        val draw = Matrix().apply {
            postTranslate(-region.left, -region.top)
            postScale(outW / region.width(), outH / region.height())
        }
        Canvas(out).drawBitmap(source, draw, Paint(Paint.FILTER_BITMAP_FLAG))
        context.contentResolver.openOutputStream(outUri)?.use { out.compress(format, 90, it) } ?: false
    }.getOrDefault(false)
}
