package com.app.mobile.services.interaction

/**
 * Phase values passed to interaction `onStateChanged` callbacks, so a consumer
 * can tell a revert apart from an optimistic mutation.
 */
object InteractionPhase {
    /** Intermediate optimistic mutation. */
    const val OPTIMISTIC = "optimistic"
    /** Rolled back after a failure. */
    const val REVERTED = "reverted"
}
