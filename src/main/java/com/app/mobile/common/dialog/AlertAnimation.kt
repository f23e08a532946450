/*
 * Drives an alert's appear and dismiss animation and hands the current values to a controller. One
 * transition fades the content in while it settles from a slight oversize. Dismissing stores a
 * single callback, reverses the transition and runs the callback once the fade-out has settled.
 */
package com.app.mobile.common.dialog

import androidx.compose.animation.core.EaseInOut
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.animation.core.MutableTransitionState

/**
 * Both tweens share this duration, so fade and scale finish together.
 */
const val ALERT_ANIM_DURATION_MS = 270

@Composable
fun rememberAlertAnimation(): AlertAnimationController {
    // Starts hidden; the effect below flips the target on first composition so the enter animation
    // actually runs.
    val visibleState = remember { MutableTransitionState(false) }
    LaunchedEffect(Unit) { visibleState.targetState = true }
    var dismissed   by remember { mutableStateOf(false) }
    var pendingAction by remember { mutableStateOf<(() -> Unit)?>(null) }

    val transition = updateTransition(visibleState, label = "alert")
    val alpha by transition.animateFloat(
        transitionSpec = { tween(ALERT_ANIM_DURATION_MS, easing = EaseInOut) },
        label = "alpha",
    ) { if (it) 1f else 0f }
    // On appear the scale moves from 1.02 down to 1.
    val scale by transition.animateFloat(
        transitionSpec = { tween(ALERT_ANIM_DURATION_MS, easing = EaseInOut) },
        label = "scale",
    ) { if (it) 1f else 1.02f }

    // Fire the action after the exit animation completes
    LaunchedEffect(visibleState.isIdle, visibleState.currentState) {
        // The state is also idle and hidden on first composition, but pendingAction is still null
        // then, so nothing fires.
        if (visibleState.isIdle && !visibleState.currentState) {
            pendingAction?.invoke()
        }
    }

    val dismiss: (() -> Unit) -> Unit = remember(visibleState) {
        { action ->
            if (pendingAction == null) {
                // A non-null pendingAction makes later dismiss calls no-ops, so only the first
                // action runs.
                pendingAction = action
                dismissed = true
                visibleState.targetState = false
            }
        }
    }

    // Once dismissed, the scale stays at 1 so the exit only fades out.
    val appearScale = if (!dismissed) scale else 1f

    // The scrim reuses the content alpha, so it fades in step with the alert.
    return AlertAnimationController(
        contentAlpha = alpha,
        contentScale = appearScale,
        scrimFraction = alpha,
        dismiss = dismiss,
    )
}
