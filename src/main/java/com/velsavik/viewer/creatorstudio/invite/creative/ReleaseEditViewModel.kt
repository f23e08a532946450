/*
 * Keeps the model and property release lists for one draft photo and publishes each list through
 * its own live data as a success response. An upload takes two chained requests: addRelease
 * creates the release from a local path, then addReleaseToPhoto links it to draftPhotoId, and only
 * after that is it appended to its list. A delete calls deleteReleaseFromPhoto and, on success,
 * removes the release and renumbers the list. The lists passed to the constructor are changed in
 * place, and every subscription goes into one CompositeSubscription that is cleared in onCleared.
 */
package com.velsavik.viewer.creatorstudio.invite.creative

import androidx.lifecycle.ViewModel
import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.BaseResponse
import com.velsavik.core.rest.DataResponse
import com.velsavik.core.rest.PxSingleSubscriber
import com.velsavik.core.rest.RestManager
import com.velsavik.sdk.models.imageupload.Release
import rx.subscriptions.CompositeSubscription

class ReleaseEditViewModel(
    var draftPhotoId: String,
    var modelRelease: MutableList<Release>,
    var propertyRelease: MutableList<Release>
) : ViewModel() {

    private val compositeSubscription = CompositeSubscription()
    var modelReleaseLiveData: PxLiveData<ApiResponse<List<Release>>> = PxLiveData()
    var propertyReleaseLiveData: PxLiveData<ApiResponse<List<Release>>> = PxLiveData()

    // 总的释放变化
    var releaseChanged = false

    init {
        // Sort numbers are rewritten to run from 1 to n in list order, whatever values the
        // incoming releases had.
        modelRelease.renumber()
        propertyRelease.renumber()
        modelReleaseLiveData.value = ApiResponse.success(modelRelease)
        propertyReleaseLiveData.value = ApiResponse.success(propertyRelease)
    }

    internal fun addModelRelease(release: Release) {
        // The sort number is taken from the size before the add, so a list that already holds two
        // releases gives the new one 3, which keeps the same 1-based order as renumber.
        release.sort = modelRelease.size + 1
        modelRelease.add(release)
        modelReleaseLiveData.value = ApiResponse.success(modelRelease)
    }

    internal fun addPropertyRelease(release: Release) {
        release.sort = propertyRelease.size + 1
        propertyRelease.add(release)
        propertyReleaseLiveData.value = ApiResponse.success(propertyRelease)
    }

    fun deleteModelRelease(release: Release) {
        compositeSubscription.add(
            RestManager.getInstance().deleteReleaseFromPhoto(draftPhotoId, release.id)
                .subscribe(object : PxSingleSubscriber<BaseResponse>() {
                    override fun onSuccessful(t: BaseResponse) {
                        // remove drops the first element equal to release, and renumber closes the
                        // gap: deleting sort 2 from 1, 2, 3 leaves 1, 2.
                        modelRelease.remove(release)
                        modelRelease.renumber()
                        modelReleaseLiveData.value = ApiResponse.success(modelRelease)
                        releaseChanged = true
                    }

                    override fun onError(t: Throwable?) {
                        super.onError(t)
                        updateReleaseError(release.releaseType)
                    }
                })
        )
    }

    fun deletePropertyRelease(release: Release) {
        compositeSubscription.add(
            RestManager.getInstance().deleteReleaseFromPhoto(draftPhotoId, release.id)
                .subscribe(object : PxSingleSubscriber<BaseResponse>() {
                    override fun onSuccessful(t: BaseResponse) {
                        propertyRelease.remove(release)
                        propertyRelease.renumber()
                        propertyReleaseLiveData.value = ApiResponse.success(propertyRelease)
                        releaseChanged = true
                    }

                    override fun onError(t: Throwable?) {
                        super.onError(t)
                        updateReleaseError(release.releaseType)
                    }
                })
        )
    }

    fun uploadRelease(path: String, releaseType: Int) {
        // The outer subscription is added to compositeSubscription after subscribe returns. The
        // inner link request is added inside the success callback.
        val subscription = RestManager.getInstance().addRelease(path, releaseType)
            .subscribe(object : PxSingleSubscriber<DataResponse<Release>>() {
                override fun onSuccessful(dataResponse: DataResponse<Release>) {
                    val data = dataResponse.data
                    // A success with null data ends the chain: no link request is made and no live
                    // data is updated.
                    if (data != null) {
                        compositeSubscription.add(RestManager.getInstance()
                            .addReleaseToPhoto(draftPhotoId, data.id)
                            .subscribe(object : PxSingleSubscriber<BaseResponse>() {
                                override fun onSuccessful(t: BaseResponse) {
                                    // For a releaseType other than 0 or 1, neither list changes,
                                    // even though the link request succeeded.
                                    when (releaseType) {
                                        0 -> addModelRelease(data)
                                        1 -> addPropertyRelease(data)
                                    }
                                }

                                override fun onError(t: Throwable?) {
                                    super.onError(t)
                                    updateReleaseError(releaseType)
                                }
                            }))
                    }
                }

                override fun onError(t: Throwable?) {
                    super.onError(t)
                    updateReleaseError(releaseType)
                }
            })
        compositeSubscription.add(subscription)
    }

    /**
     * On an error, the current list is posted again unchanged, as a success response and not as an
     * error. A null releaseType, or any value other than 0 or 1, posts nothing.
     */
    internal fun updateReleaseError(releaseType: Int?) {
        when (releaseType) {
            0 -> {
                modelReleaseLiveData.value = ApiResponse.success(modelRelease)
            }
            1 -> {
                propertyReleaseLiveData.value = ApiResponse.success(propertyRelease)
            }
        }
    }

    fun hasReleasingUploading(): Boolean {
        // The lists are read through the live data values, so a null value or null data counts as
        // nothing uploading. The method returns true at the first release with isUploading set.
        modelReleaseLiveData.value?.data?.forEach { release ->
            if (release.isUploading) {
                return true
            }
        }
        propertyReleaseLiveData.value?.data?.forEach { release ->
            if (release.isUploading) {
                return true
            }
        }
        return false
    }

    override fun onCleared() {
        // Clearing unsubscribes any requests still pending, so their callbacks no longer change
        // the lists or the live data.
        compositeSubscription.clear()
    }

    private fun MutableList<Release>.renumber() = forEachIndexed { index, item -> item.sort = index + 1 }
}
