/*
 * Holds the keyword state for the add-keywords screen. It starts with the keywords already applied
 * and, once at construction, requests tag suggestions for the draft photo and title. The result is
 * posted to a live data that the fragment observes. The request is tracked so it can be cancelled
 * when the view model is cleared.
 */
package com.velsavik.viewer.creatorstudio.invite.creative

import androidx.lifecycle.ViewModel

import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.DataResponse
import com.velsavik.core.rest.PxSingleSubscriber
import com.velsavik.core.rest.RestManager
import com.velsavik.sdk.models.creatorstudio.PhotoTag

import rx.subscriptions.CompositeSubscription

class AddKeywordsViewModel(draftPhotoId: String, title: String?, appliedKeywords: List<String>?) : ViewModel() {

    private val compositeSubscription: CompositeSubscription = CompositeSubscription()
    val suggestedKeywordsLiveData = PxLiveData<ApiResponse<List<String>>>()
    /**
     * Seeded from the constructor and copied out by the fragment when the user confirms.
     */
    val appliedKeywordsList = mutableListOf<String>()

    init {
        if (appliedKeywords != null) {
            appliedKeywordsList.addAll(appliedKeywords)
        }
        // The request starts as soon as the view model is built, so each screen instance makes one
        // request.
        compositeSubscription.add(RestManager.getInstance().getPhotoTags(draftPhotoId, title).subscribe(object : PxSingleSubscriber<DataResponse<MutableList<PhotoTag>>>() {
            override fun onError(t: Throwable) {
                super.onError(t)
                suggestedKeywordsLiveData.value = ApiResponse.error(null)
            }

            override fun onSuccessful(t: DataResponse<MutableList<PhotoTag>>) {
                // Tags with a null name are dropped, and a null data field gives a null list,
                // which is handled as an error below.
                val suggestedKeywordsLists = t.data?.mapNotNull { it.cnname }
                // An empty suggestion list is reported as an error, so the fragment just hides the
                // indicator.
                if (suggestedKeywordsLists.isNullOrEmpty()) {
                    suggestedKeywordsLiveData.value = ApiResponse.error(null)
                    return
                }
                // Suggestions exclude keywords that are already applied
                val newSuggestedKeywordsList = mutableListOf<String>().apply {
                    addAll(suggestedKeywordsLists)
                    // removeAll drops every copy of each applied keyword; for example, suggestions
                    // a, b, a with a applied leave just b.
                    removeAll(appliedKeywordsList)
                }
                suggestedKeywordsLiveData.value = ApiResponse.success(newSuggestedKeywordsList)
            }
        }))
    }

    override fun onCleared() {
        // Unsubscribing stops a late response from posting to the live data after the view model
        // is cleared.
        compositeSubscription.clear()
    }
}
