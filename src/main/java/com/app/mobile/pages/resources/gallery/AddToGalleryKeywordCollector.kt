/*
 * Passes every collected search string to the view model as the keyword for its paged gallery
 * list.
 */
package com.app.mobile.pages.resources.gallery

import kotlinx.coroutines.flow.FlowCollector

private class AddToGalleryKeywordCollector(
    private val viewModel: AddToGalleryViewModel,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        viewModel.setKeywordForPaging(value)
    }
}
