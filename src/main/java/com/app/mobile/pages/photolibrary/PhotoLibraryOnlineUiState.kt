/*
 * Screen state that carries the selected resources and starts with an empty list.
 */
package com.app.mobile.pages.photolibrary

import com.app.mobile.services.models.Resource

data class PhotoLibraryOnlineUiState(
    val selectResources: List<Resource> = emptyList(),
)
