/*
 * Holds the picker's search field text state together with the location suggestion list.
 */
package com.app.mobile.pages.resources.upload.location

import androidx.compose.foundation.text.input.TextFieldState
import com.app.mobile.services.location.LocationData

data class LocationUiState(
    val queryTextState: TextFieldState = TextFieldState(),
    val locationList: List<LocationData> = emptyList()
)
