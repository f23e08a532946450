/*
 * Loads invite-photo drafts page by page from the draft-list endpoint and publishes each outcome
 * as an ApiResponse on invitePhotosLiveData. RestBinder's onUpdate, onAppend and onError callbacks
 * become the SUCCESS, APPEND and ERROR statuses the fragment observes. Loading starts in init, so
 * the first page is requested as soon as the view model is created, and onCleared unsubscribes.
 */
package com.velsavik.viewer.salephotos

import androidx.lifecycle.ViewModel

import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.RestBinder
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.core.rest.RestSubscriber
import com.velsavik.sdk.models.salephotos.InvitePhoto
import com.velsavik.sdk.utils.ExceptionHandler

class InvitePhotosDraftViewModel : ViewModel(){
    private val restBinder: RestBinder<InvitePhoto>
    val invitePhotosLiveData = PxLiveData<ApiResponse<List<InvitePhoto>>>()

    init {
        // Asks for 20 items per page, with the page index sent as the "page" query parameter.
        restBinder = RestBinder.RestBinderBuilder<InvitePhoto>()
                .endpoint("/community/sign/invite/draft/list")
                .restSubscriber(object : RestSubscriber<InvitePhoto>() {
                    // A fresh result replaces the whole list; the fragment shows its empty state
                    // when this list is empty.
                    override fun onUpdate(items: List<InvitePhoto>) {
                        invitePhotosLiveData.value = ApiResponse.success(items)
                    }

                    override fun onAppend(appendedItems: List<InvitePhoto>) {
                        invitePhotosLiveData.value = ApiResponse.append(appendedItems)
                    }

                    override fun onError(throwable: Throwable) {
                        // The error response carries no data; the throwable is only logged here.
                        invitePhotosLiveData.value = ApiResponse.error(null)
                        ExceptionHandler.logException(throwable)
                    }
                })
                .params(RestQueryMap("size", 20))
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .nextPageQueryParamName("page")
                .build()
        restBinder.subscribe()
        restBinder.load()
    }

    fun refresh() {
        restBinder.refresh()
    }

    /**
     * Called by the fragment whenever its list is scrolled to the end.
     */
    fun loadNext() {
        restBinder.loadNext()
    }

    override fun onCleared() {
        restBinder.unsubscribe()
    }
}
