/*
 * Bundles alpha, scale and scrim values with a dismiss function taking a completion callback.
 */
package com.app.mobile.common.dialog

class AlertAnimationController(
    val contentAlpha: Float,
    val contentScale: Float,
    val scrimFraction: Float,
    val dismiss: (onDone: () -> Unit) -> Unit,
)
