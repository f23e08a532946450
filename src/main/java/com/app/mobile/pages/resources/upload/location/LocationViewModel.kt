/*
 * Debounces location search. A new non-empty query cancels the pending job, waits one second,
 * fetches suggestions from LocationManager and publishes them in uiState if the query is still
 * current. An empty query clears the list at once.
 */
package com.app.mobile.pages.resources.upload.location

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.mobile.services.location.LocationData
import com.app.mobile.services.location.LocationManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class LocationViewModel : ViewModel() {

    private val _uiState = MutableStateFlow(LocationUiState())
    val uiState: StateFlow<LocationUiState> = _uiState

    var searchJob: Job? = null
    private var currentQuery = ""

    fun trySearchLocation(query: String) {
        // An unchanged query returns early, so the delay is not restarted.
        if (query == currentQuery) return
        this.currentQuery = query
        if (query.isEmpty()) {
            _uiState.update { it.copy(locationList = emptyList()) }
            return
        }
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            delay(1000)
            val result = LocationManager.getSuggestList(query)
            // An empty query does not cancel searchJob, so this check drops a late result: after
            // searching "ab" and then clearing the field, the "ab" fetch is discarded.
            if (query == currentQuery) {
                updateLocationList(result)
            }
        }
    }

    private fun updateLocationList(locationList: List<LocationData>) {
        _uiState.update {
            it.copy(locationList = locationList)
        }
    }

}
