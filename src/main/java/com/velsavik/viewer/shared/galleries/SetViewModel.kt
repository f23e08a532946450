/*
 * Loads a gallery set's detail as soon as the model is created and reports the results of four
 * network calls through live data that observers watch. Each of getDetail, getUploaders,
 * changePrivacy and publishSet builds a RestQueryMap, subscribes to a RestManager request and
 * writes to its own live data only on success. Network failures go to PxNetErrorUtils, except in
 * getDetail, which posts an error ApiResponse instead. Subscriptions from the first three calls
 * share one CompositeSubscription, which onCleared clears. Uploaders are not fetched on creation,
 * so a caller must invoke getUploaders.
 */
package com.velsavik.viewer.shared.galleries

import androidx.lifecycle.ViewModel

import com.alibaba.fastjson.JSON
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

import rx.subscriptions.CompositeSubscription

/**
 * setId keys every request here, while the optional queryMap is merged only into the detail
 * request.
 */
class SetViewModel(val setId: String, val queryMap: RestQueryMap? = null) : ViewModel() {

    private val compositeSubscription = CompositeSubscription()
    /**
     * Receives a success wrapping the detail, or error(null) when the request fails; a successful
     * response whose data is null posts nothing.
     */
    val setLiveData = PxLiveData<ApiResponse<ResourceDetail>>()
    /**
     * Holds the privacy value that was sent, and is posted only after the server answers with
     * status "200".
     */
    val changePrivacySuccessLiveData = PxLiveData<Int>()
    val uploadersLiveData = PxLiveData<List<UserFollow>>()
    /**
     * Only ever set to true, after a publish request returns status "200".
     */
    var publishLiveData = PxLiveData<Boolean>()


    /**
     * Starts the first detail request at construction, so observers of setLiveData need not
     * trigger it.
     */
    init {
        getDetail()
    }

    fun getDetail() {
        val restQueryMap = RestQueryMap("galleryId", setId)
        if (queryMap != null) {
            // The caller's extra parameters are added after the galleryId entry, in the same map.
            restQueryMap.putAll(queryMap)
        }
        val subscription = RestManager.getInstance().getGalleryDetail(restQueryMap)
                .subscribe(object : PxSingleSubscriber<DataResponse<ResourceDetail>>() {
                    override fun onSuccessful(t: DataResponse<ResourceDetail>) {
                        val resourceDetail = t.data
                        if (resourceDetail != null) {
                            setLiveData.value = ApiResponse.success(resourceDetail)
                        }
                    }

                    override fun onError(t: Throwable) {
                        // After the base handler runs, an error is still posted so that observers
                        // see the failure rather than waiting.
                        super.onError(t)
                        setLiveData.value = ApiResponse.error(null)

                    }
                })
        compositeSubscription.add(subscription)
    }


    fun getUploaders() {
        // The request asks for at most 8 uploaders; the view takes the total count from the detail
        // rather than from this list.
        val subscription = RestManager.getInstance().getSetUploaders(RestQueryMap("queriedSetId", setId, "size", 8))
                .subscribe({ listResultDataResponse ->
                    val followList = listResultDataResponse.data
                    if (followList != null) {
                        uploadersLiveData.value = followList
                    }
                }) { throwable: Throwable? -> PxNetErrorUtils.onError(throwable) }
        compositeSubscription.add(subscription)
    }


    /**
     * 修改组图权限
     */
    fun changePrivacy(resourceDetail: ResourceDetail) {
        // The edit call sends the whole CreateGallery as JSON in jsonData, so the title,
        // description, tags and uploader fields are copied from the current detail alongside the
        // new privacy.
        val createGallery = CreateGallery()
        createGallery.title = resourceDetail.title
        createGallery.description = resourceDetail.description
        createGallery.tags = resourceDetail.tags
        createGallery.uploaderId = resourceDetail.uploaderId
        createGallery.uploaderName = resourceDetail.uploaderName
        // Toggles privacy: a current value of 2 is sent as 0, and any other value (for example 0)
        // is sent as 2.
        createGallery.privacy = if (resourceDetail.privacy == 2) 0 else 2
        val subscription = RestManager.getInstance()
                .getEditGalleryDetails(setId, RestQueryMap("jsonData", JSON.toJSONString(createGallery)))
                .subscribe({ jsonObject ->
                    if ("200" == jsonObject.getString("status")) {
                        // The privacy value that was actually sent is posted, so the UI can update
                        // without reloading the detail; any other status shows the server's
                        // message.
                        changePrivacySuccessLiveData.value = createGallery.privacy
                    } else {
                        ToastUtil.toast(jsonObject.getString("message"))
                    }
                }, object : ActionThrowable() {
                    override fun call(throwable: Throwable?) {
                        PxNetErrorUtils.onError(throwable)
                    }

                })
        compositeSubscription.add(subscription)
    }

    fun publishSet(tribeId: String) {
        RestManager.getInstance()
                .tribeAdminV4Publish(RestQueryMap("tribeId", tribeId))
                .subscribe({ jsonObject ->
                    if ("200" == jsonObject.getString("status")) {
                        // Any status other than "200" shows the server's message instead and
                        // leaves this live data untouched.
                        publishLiveData.value = true
                    } else {
                        ToastUtil.toast(jsonObject.getString("message"))
                    }
                }, object : ActionThrowable() {
                    override fun call(throwable: Throwable?) {
                        PxNetErrorUtils.onError(throwable)
                    }
                })
    }

    override fun onCleared() {
        super.onCleared()
        // The getDetail, changePrivacy and uploaders subscriptions are held here and cancelled;
        // a publish the user confirmed is left to finish.
        compositeSubscription.clear()
    }
}
