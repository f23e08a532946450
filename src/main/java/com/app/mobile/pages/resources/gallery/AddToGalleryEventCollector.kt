/*
 * Forwards each CloseSheet event from the view model to the dismissAndClear callback, passing its
 * success flag, success toast text and favorite count change.
 */
package com.app.mobile.pages.resources.gallery

import kotlinx.coroutines.flow.FlowCollector

private class AddToGalleryEventCollector(
    private val dismissAndClear: (success: Boolean, successToast: String?, favorDelta: Int) -> Unit,
) : FlowCollector<AddToGalleryViewModel.UiEvent> {
    override suspend fun emit(event: AddToGalleryViewModel.UiEvent) {
        when (event) {
            is AddToGalleryViewModel.UiEvent.CloseSheet ->
                dismissAndClear(event.success, event.successToast, event.favorDelta)
        }
    }
}
