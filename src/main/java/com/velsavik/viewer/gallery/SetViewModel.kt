/*
 * Loads and edits one gallery set identified by setId. Construction starts the detail request at
 * once, optionally with extra query parameters, and the result lands in setLiveData. getUploaders,
 * changePrivacy and publishSet run on demand, and each reports through its own LiveData or a
 * toast. Edit and publish replies count as accepted only when their status string is "200".
 * Otherwise the server's message is shown.
 */
package com.velsavik.viewer.gallery

import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.DataResponse
import com.velsavik.core.rest.PxSingleSubscriber
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.core.rest.action.ActionThrowable
import com.velsavik.sdk.models.gallery.CreateGallery
import com.velsavik.sdk.models.photodetails.ResourceDetail
import com.velsavik.sdk.models.user.UserFollow
import com.velsavik.sdk.utils.PxNetErrorUtils
import com.velsavik.sdk.utils.ToastUtil
import rx.Observable
import rx.subscriptions.CompositeSubscription

class SetViewModel(val setId: String, val queryMap: RestQueryMap? = null): ViewModel() {

    private val compositeSubscription = CompositeSubscription()

    val setLiveData = PxLiveData<ApiResponse<ResourceDetail>>()

    val changePrivacySuccessLiveData = PxLiveData<Int>()

    val uploadersLiveData = PxLiveData<List<UserFollow>>()

    var publishLiveData = PxLiveData<Boolean>()

    init {
        // Because of this, observers of setLiveData get data without anyone calling getDetail.
        getDetail()
    }

    //获取组图详情
    fun getDetail() {
        val map = RestQueryMap("galleryId", setId)

        // Extra entries are merged after galleryId, so a "galleryId" key in queryMap replaces it.
        queryMap?.let {
            map.putAll(it)
        }
        val subscription = RestManager.getInstance().getGalleryDetail(map)
            .subscribe(object : PxSingleSubscriber<DataResponse<ResourceDetail>>() {
                override fun onSuccessful(t: DataResponse<ResourceDetail>) {
                    // A success with null data posts nothing, so observers see neither success nor
                    // error.
                    t.data?.let {
                        setLiveData.value = ApiResponse.success(it)
                    }
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    // After the base handling, an error response with no payload is posted, so the
                    // screen can stop waiting.
                    setLiveData.value = ApiResponse.error(null)
                }
            })
        compositeSubscription.add(subscription)
    }

    //获取组图上传者
    fun getUploaders() {
        val subscription = RestManager.getInstance()
            .getSetUploaders(RestQueryMap("queriedSetId", setId, "size", 8) )
            .subscribe({
                it.data?.let { list ->
                    uploadersLiveData.value = list
                }
            }, {
                PxNetErrorUtils.onError(it)
            })
        compositeSubscription.add(subscription)
    }

    fun changePrivacy(resourceDetail: ResourceDetail) {
        // Copies the editable fields into a new CreateGallery, which is sent as one JSON string
        // under "jsonData".
        val data = CreateGallery()
        data.title = resourceDetail.title
        data.description = resourceDetail.description
        data.tags = resourceDetail.tags
        data.uploaderId = resourceDetail.uploaderId
        data.uploaderName = resourceDetail.uploaderName
        // Toggles privacy: 2 becomes 0, and any other value, including 0, becomes 2.
        data.privacy = if (resourceDetail.privacy == 2) 0 else 2
        val observable: Observable<JSONObject> =
            RestManager.getInstance().getEditGalleryDetails(
                setId, RestQueryMap(
                    "jsonData", JSON.toJSONString(data)
                )
            )
        val subscription = observable.subscribe({
            if ("200" == it.getString("status")) {
                // The new privacy value is posted only once the server accepts it, so the UI never
                // shows an unsaved state.
                changePrivacySuccessLiveData.value = data.privacy
            } else {
                ToastUtil.toast(it.getString("message"))
            }
        }, object : ActionThrowable() {
            override fun call(throwable: Throwable) {
                PxNetErrorUtils.onError(throwable)
            }

        })
        compositeSubscription.add(subscription)
    }

    fun publishSet(tribeId: String) {
        // Success sets publishLiveData to true. Failure never posts false; it only shows a toast
        // or goes to the error handler.
        RestManager.getInstance().tribeAdminV4Publish(RestQueryMap("tribeId", tribeId))
            .subscribe({
                if ("200" == it.getString("status")) {
                    publishLiveData.value = true
                } else {
                    ToastUtil.toast(it.getString("message"))
                }
            }, object : ActionThrowable() {
                override fun call(throwable: Throwable) {
                    PxNetErrorUtils.onError(throwable)
                }

            })
    }

    override fun onCleared() {
        super.onCleared()
        // Unsubscribes the pending calls so that none of them writes to LiveData after the model
        // is cleared.
        compositeSubscription.clear()
    }
}
