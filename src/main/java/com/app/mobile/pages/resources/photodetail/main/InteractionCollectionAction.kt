/*
 * Forwards the pager's interaction stream to UserDragCollector, which sets the shared hasUserDrag
 * flag whenever a drag starts on the pager.
 */
package com.app.mobile.pages.resources.photodetail.main

import androidx.compose.foundation.pager.PagerState

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

internal class InteractionCollectionAction(
    private val pagerState: PagerState,
    private val hasUserDrag: Ref.BooleanRef
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        pagerState.interactionSource.interactions.collect(UserDragCollector(hasUserDrag))
    }
}
