/*
 * Drives a report screen for one resource: fetchReportOptions loads the reason groups and keeps
 * only the group matching itemType, and submit posts the chosen reason for photoId. Both calls
 * share one loading flag, which is set before the coroutine starts and cleared once the response
 * arrives. A confirmed submission arrives as a one-time event on submitSuccess, and a failure in
 * either call only shows an error toast.
 */
package com.app.mobile.pages.activity.report

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.app.mobile.services.api.services.ActivityService
import com.app.mobile.services.api.services.ReportItemType
import com.app.mobile.services.models.ReportOption
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ReportResourceViewModel(
    val photoId: String,
    val itemType: ReportItemType = ReportItemType.PHOTO,
) : ViewModel() {

    private val _options = MutableStateFlow<List<ReportOption>>(emptyList())
    val options: kotlinx.coroutines.flow.StateFlow<List<ReportOption>> = _options.asStateFlow()

    /**
     * Backed by Compose state, so composables that read isLoading recompose when a request starts
     * or finishes.
     */
    private val _isLoading = mutableStateOf(false)
    val isLoading: Boolean
        get() = _isLoading.value

    /**
     * This flow keeps no replay, so a success emitted while nothing is collecting is not kept for
     * later collectors.
     */
    private val _submitSuccess = MutableSharedFlow<Boolean>()
    val submitSuccess: SharedFlow<Boolean> = _submitSuccess

    fun fetchReportOptions() {
        _isLoading.value = true
        viewModelScope.launch {
            val resp = ActivityService.getResourceReportOptionList(emptyMap())
            _isLoading.value = false
            if (resp.isSuccess && resp.data != null) {
                // Picks the group whose type string equals the enum name, so PHOTO matches type
                // "PHOTO"; if no group matches, the options become an empty list.
                val list = resp.data?.find { it.type == itemType.name }?.options ?: emptyList()
                _options.value = list
            } else {
                resp.showErrorToast()
            }
        }
    }

    fun submit(reason: String, reasonDetail: String = "") {
        _isLoading.value = true
        viewModelScope.launch {
            val params = mutableMapOf<String, String>()
            params["resourceId"] = photoId
            params["resourceType"] = itemType.name
            params["reason"] = reason
            // The detail is sent trimmed and only when something remains, so "  " is left out and
            // " spam " is sent as "spam".
            reasonDetail.trim().ifEmpty { null }?.let { params["reasonDetail"] = it }

            val resp = ActivityService.reportResource(params)
            _isLoading.value = false
            // Only data exactly equal to true counts as success; false or null falls through to
            // the error toast.
            if (resp.isSuccess && resp.data == true) {
                _submitSuccess.emit(true)
            } else {
                resp.showErrorToast()
            }
        }
    }

    companion object {
        fun provideFactory(
            photoId: String,
            itemType: ReportItemType = ReportItemType.PHOTO,
        ): ViewModelProvider.Factory {
            return viewModelFactory {
                initializer {
                    ReportResourceViewModel(photoId = photoId, itemType = itemType)
                }
            }
        }
    }
}
