/*
 * Helpers for making an image rectangle fully cover a crop rectangle and for choosing a decode
 * sample size. coverScaleFactor gives a uniform scale that is never below 1, and coverTranslation
 * gives the shift that closes any gap at an edge. calculateInSampleSize picks a power-of-two
 * downsample for decoding.
 */
package com.app.mobile.pages.crop

import kotlin.math.max

/** 单边 cover：scale = max(1, max(crop.w/image.w, crop.h/image.h))，不允许缩小 */
fun coverScaleFactor(image: CropRectF, crop: CropRectF): Float {
    if (image.width <= 0f || image.height <= 0f) return 1f
    // For example, a 100x200 image and a 300x300 crop give max(3, 1.5) = 3.
    val uniform = max(crop.width / image.width, crop.height / image.height)
    return max(1f, uniform)
}

/**
 * 仅平移校正以保证 imageRect 完整覆盖 cropRect（上下左右各留 0 间距）。
 * 返回 Pair(dx, dy) 像素。
 */
fun coverTranslation(image: CropRectF, crop: CropRectF): Pair<Float, Float> {
    val dx = when {
        // The left edge is checked before the right one, so if both edges leave a gap, only the
        // left one is closed.
        image.left > crop.left -> crop.left - image.left
        image.right < crop.right -> crop.right - image.right
        else -> 0f
    }
    val dy = when {
        image.top > crop.top -> crop.top - image.top
        image.bottom < crop.bottom -> crop.bottom - image.bottom
        else -> 0f
    }
    return dx to dy
}

/** 计算 inSampleSize：取 2 的幂，使缩放后宽高均不超过目标尺寸；目标尺寸不在 1..safeMax 内时取 safeMax */
fun calculateInSampleSize(srcW: Int, srcH: Int, reqW: Int, reqH: Int, safeMax: Int = 4096): Int {
    val targetW = reqW.takeIf { it in 1..safeMax } ?: safeMax
    val targetH = reqH.takeIf { it in 1..safeMax } ?: safeMax
    var sample = 1
    // Integer division is used here: with srcW 5000 and a target of 4096, 5000/1 is too wide, and
    // 5000/2 = 2500 fits, so the result is 2.
    while (srcW / sample > targetW || srcH / sample > targetH) {
        sample *= 2
    }
    return sample
}
