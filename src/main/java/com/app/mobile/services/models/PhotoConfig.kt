/*
 * Groups three integer dimensions and a float ratio, each defaulting to zero.
 */
package com.app.mobile.services.models

data class PhotoConfig(
    val minPixel: Int = 0,
    val width: Int = 0,
    val height: Int = 0,
    val aspectRatio: Float = 0f
)
