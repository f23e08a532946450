/*
 * Glide downsampling that follows CENTER_OUTSIDE but also limits the decoded image's longest edge,
 * with sample sizes rounded for quality.
 */
package com.app.mobile.services.glide

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import kotlin.math.max
import kotlin.math.min

object CappedCenterOutsideStrategy : DownsampleStrategy() {
  private const val MAX_EDGE = 4_096

  // CENTER_OUTSIDE scaling, never upscaling and capping the longest edge at MAX_EDGE.
  override fun getScaleFactor(
    sourceWidth: Int,
    sourceHeight: Int,
    requestedWidth: Int,
    requestedHeight: Int,
  ): Float {
    val centerOutsideScale = CENTER_OUTSIDE.getScaleFactor(
      sourceWidth,
      sourceHeight,
      requestedWidth,
      requestedHeight,
    )
    val maxEdge = max(sourceWidth, sourceHeight)
    // For an 8000x6000 source the cap is 4096/8000 = 0.512, so a CENTER_OUTSIDE factor of 0.8
    // becomes 0.512. For a 2000-pixel edge the cap clamps to 1.
    val edgeCapScale = min(MAX_EDGE.toFloat() / maxEdge, 1f)
    return min(centerOutsideScale, edgeCapScale)
  }

  // Sample sizes are always rounded for quality.
  override fun getSampleSizeRounding(
    sourceWidth: Int,
    sourceHeight: Int,
    requestedWidth: Int,
    requestedHeight: Int,
  ): SampleSizeRounding = SampleSizeRounding.QUALITY
}
