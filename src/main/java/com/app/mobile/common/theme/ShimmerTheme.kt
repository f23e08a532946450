/*
 * Defines two composable shimmer themes for loading placeholders, each a copy of the library
 * default with the same 1000 ms linear sweep restarting forever and tilted 20 degrees. They differ
 * in how the gradient meets the content. colorShimmerTheme recolours the placeholder shapes, while
 * overlayShimmerTheme lays a translucent band over whatever is drawn. Both resolve colours through
 * colorResource, so they can only be read inside composition.
 */
package com.app.mobile.common.theme

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.res.colorResource
import com.app.mobile.R
import com.valentinilk.shimmer.ShimmerTheme
import com.valentinilk.shimmer.defaultShimmerTheme
import com.valentinilk.shimmer.shimmerSpec

/**
 * Rebuilt on each read in composition, so the colours follow the current resource configuration.
 */
val colorShimmerTheme: ShimmerTheme
    @Composable
    get() {
        return defaultShimmerTheme.copy(
            animationSpec = infiniteRepeatable(
                animation = shimmerSpec(
                    durationMillis = 1000,
                    easing = LinearEasing,
                ),
                repeatMode = RepeatMode.Restart,
            ),
            blendMode = BlendMode.SrcIn,
            rotation = 20f,
            shaderColors = listOf(
                colorResource(R.color.fillGrey2Color),
                colorResource(R.color.fillGrey3Color),
                colorResource(R.color.fillGrey3Color),
                colorResource(R.color.fillGrey2Color),
            ),
            shaderColorStops = listOf(
                0.25f,
                0.4995f,
                0.5005f,
                0.75f,
            ),
        )
    }

val overlayShimmerTheme: ShimmerTheme
    @Composable
    get() {
        return defaultShimmerTheme.copy(
            animationSpec = infiniteRepeatable(
                animation = shimmerSpec(
                    durationMillis = 1000,
                    easing = LinearEasing,
                ),
                repeatMode = RepeatMode.Restart,
            ),
            blendMode = BlendMode.SrcOver,
            rotation = 20f,
            shaderColors = listOf(
                colorResource(R.color.border4Color).copy(alpha = 0.8f),
                colorResource(R.color.fillGrey1Color).copy(alpha = 0.5f),
                colorResource(R.color.fillGrey1Color).copy(alpha = 0.5f),
                colorResource(R.color.border4Color).copy(alpha = 0.8f),
            ),
            shaderColorStops = listOf(
                0.25f,
                0.4995f,
                0.5005f,
                0.75f,
            ),
        )
    }
