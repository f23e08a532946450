/*
 * Keeps the model and property release lists for an edit screen and posts each list through its
 * own live data after every change. An upload adds a placeholder marked uploading right away, then
 * fills it from the server reply or removes it on failure. sort is kept as the 1-based position in
 * each list, and releaseChanged records any delete or successful upload.
 */
package com.velsavik.viewer.salephotos.creative

import androidx.lifecycle.ViewModel
import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.core.rest.action.ActionThrowable
import com.velsavik.sdk.models.imageupload.Release
import java.io.File
import rx.subscriptions.CompositeSubscription

/**
 * The lists passed in are held and changed in place, not copied.
 */
class ReleaseEditViewModel(var modelRelease: MutableList<Release>, var propertyRelease: MutableList<Release>) : ViewModel() {

    private val compositeSubscription: CompositeSubscription

    /**
     * Set to true by a delete or a successful upload; nothing here resets it.
     */
    var releaseChanged = false

    init {
        compositeSubscription = CompositeSubscription()
        // The init block runs before the live data initializers below, so the first posted value
        // already has sort matching position from 1.
        modelRelease.renumber()
        propertyRelease.renumber()
    }

    /**
     * Every later post reuses this same list object.
     */
    var modelReleaseLiveData = PxLiveData<ApiResponse<List<Release>>>().apply {
        setValue(ApiResponse.success(modelRelease))
    }
    var propertyReleaseLiveData = PxLiveData<ApiResponse<List<Release>>>().apply {
        setValue(ApiResponse.success(propertyRelease))
    }

    private fun addModelRelease(release: Release) {
        // Takes the next number: with 2 entries the new one gets 3.
        release.sort = modelRelease.size + 1
        modelRelease.add(release)
        modelReleaseLiveData.value = ApiResponse.success(modelRelease)
    }

    private fun addPropertyRelease(release: Release) {
        release.sort = propertyRelease.size + 1
        propertyRelease.add(release)
        propertyReleaseLiveData.value = ApiResponse.success(propertyRelease)
    }

    /**
     * remove drops the first equal element. If the release is absent, the list is still renumbered
     * and releaseChanged is still set.
     */
    fun deleteModelRelease(release: Release) {
        modelRelease.remove(release)
        modelRelease.renumber()
        modelReleaseLiveData.value = ApiResponse.success(modelRelease)

        releaseChanged = true
    }

    fun deletePropertyRelease(release: Release) {
        propertyRelease.remove(release)
        propertyRelease.renumber()
        propertyReleaseLiveData.value = ApiResponse.success(propertyRelease)

        releaseChanged = true
    }

    fun uploadRelease(path: String, releaseType: Int) {
        // The local path stands in for the release until the request completes.
        val release = Release(url = path, releaseType = releaseType, isUploading = true)

        // 0: model release, 1: property release
        when (releaseType) {
            // A type other than 0 or 1 joins neither list, but the request below still starts.
            0 -> addModelRelease(release)
            1 -> addPropertyRelease(release)
        }

        // The subscription is kept so onCleared can unsubscribe it.
        compositeSubscription.add(RestManager.getInstance().getUploadRight(File(path), RestQueryMap("releaseType", releaseType))
                .subscribe({ releaseResult ->

                    if (releaseResult.status == "200" && releaseResult.releases != null) {
                        // The placeholder object is filled in place, so it keeps its position and
                        // sort.
                        release.isUploading = false
                        release.createdTime = releaseResult.releases.createdTime
                        release.fileName = releaseResult.releases.fileName
                        release.id = releaseResult.releases.id
                        release.updateTime = releaseResult.releases.updateTime
                        release.userId = releaseResult.releases.userId

                        releaseChanged = true
                    } else {
                        dropUpload(release)
                    }

                    // Both lists are posted because either one may hold the placeholder.
                    modelReleaseLiveData.value = ApiResponse.success(modelRelease)
                    propertyReleaseLiveData.value = ApiResponse.success(propertyRelease)
                }, {
                    ActionThrowable().call(it)
                    dropUpload(release)
                    modelReleaseLiveData.value = ApiResponse.success(modelRelease)
                    propertyReleaseLiveData.value = ApiResponse.success(propertyRelease)
                }))
    }

    /**
     * Takes the placeholder of a failed upload out of its list and numbers the rest from 1 again.
     * The caller posts both lists.
     */
    private fun dropUpload(release: Release) {
        // With model sorts 1, 2, 3 and the failed placeholder at 2, the remaining two become 1 and
        // 2.
        modelRelease.remove(release)
        propertyRelease.remove(release)
        modelRelease.renumber()
        propertyRelease.renumber()
    }

    private fun MutableList<Release>.renumber() = forEachIndexed { i, item -> item.sort = i + 1 }

    /**
     * Checks the posted live data values, not the lists directly. Returns true if any release in
     * either one is still marked uploading.
     */
    fun hasReleasingUploading(): Boolean {
        modelReleaseLiveData.value?.data?.forEach {
            if (it.isUploading == true) {
                return true
            }
        }
        propertyReleaseLiveData.value?.data?.forEach {
            if (it.isUploading == true) {
                return true
            }
        }

        return false
    }

    override fun onCleared() {
        // Unsubscribes pending uploads so their callbacks stop updating the lists.
        compositeSubscription.clear()
    }

}
