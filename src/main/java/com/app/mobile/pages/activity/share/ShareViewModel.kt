/*
 * Fetches the share info of one resource when loadShareResourceInfo is called and exposes the
 * result through two state flows: the info on success, or a failure flag set after an error toast.
 */
package com.app.mobile.pages.activity.share

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.mobile.services.api.services.ActivityService
import com.app.mobile.services.api.services.ShareResourceType
import com.app.mobile.services.models.ShareResourceInfos
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** Loads the share links (branded poster and plain link) of one resource for [ShareBottomSheet]. */
class ShareViewModel(
    private val resourceId: String,
    private val resourceType: ShareResourceType,
) : ViewModel() {
    /**
     * Null until a load succeeds; a later failed load does not reset it.
     */
    private val _shareResourceInfos = MutableStateFlow<ShareResourceInfos?>(null)
    val shareResourceInfos: StateFlow<ShareResourceInfos?> = _shareResourceInfos.asStateFlow()

    // True once a load failed; the sheet then closes.
    private val _loadFailed = MutableStateFlow(false)
    val loadFailed: StateFlow<Boolean> = _loadFailed.asStateFlow()

    /**
     * Each call starts a new request in viewModelScope, so the request is cancelled when the view
     * model is cleared; calls are not deduplicated, and two calls run two requests.
     */
    fun loadShareResourceInfo() {
        viewModelScope.launch {
            val response = ActivityService.getResourceShareInfo(
                mapOf("resourceId" to resourceId, "resourceType" to resourceType.name),
            )
            val info = response.data
            // A successful response with null data counts as a failure, so it also toasts and sets
            // loadFailed.
            if (response.isSuccess() && info != null) {
                _shareResourceInfos.value = info
            } else {
                response.showErrorToast()
                _loadFailed.value = true
            }
        }
    }
}
