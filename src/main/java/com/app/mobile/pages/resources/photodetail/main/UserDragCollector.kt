package com.app.mobile.pages.resources.photodetail.main

import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.Interaction

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects pager interactions and flips [hasUserDrag] true on a
 * [DragInteraction.Start] — i.e. a genuine finger drag on the pager.
 *
 * The flag is reset once a page has settled in [PageSettledHandler].
 */
internal class UserDragCollector(
    private val hasUserDrag: Ref.BooleanRef
) : FlowCollector<Interaction> {
    override suspend fun emit(value: Interaction) {
        // Stop, Cancel and other interactions are ignored. The flag stays true until
        // PageSettledHandler clears it.
        if (value is DragInteraction.Start) hasUserDrag.element = true
    }
}
