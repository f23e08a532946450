/*
 * A ViewModel that starts two requests as soon as it is built: one for the profile of userId, one
 * for the advertise list. Each answer is posted into its own PxLiveData as an ApiResponse for the
 * screen to observe. Both subscriptions sit in one CompositeSubscription, and that subscription is
 * cleared when the ViewModel is cleared.
 */
package com.velsavik.viewer.profile

import androidx.lifecycle.ViewModel
import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.DataResponse
import com.velsavik.core.rest.PxSingleSubscriber
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.sdk.models.user.AdvertiseItem
import com.velsavik.sdk.models.user.UserInfo
import com.velsavik.sdk.utils.ExceptionHandler
import rx.subscriptions.CompositeSubscription

class ProfileManageViewModel constructor(val userId : String) : ViewModel() {

    val userInfoLiveData = PxLiveData<ApiResponse<UserInfo>>()
    val advertiseItems = PxLiveData<ApiResponse<List<AdvertiseItem>>>()
    private val compositeSubscription = CompositeSubscription()

    init {
        compositeSubscription.add(
            RestManager.getInstance().getUserInfo(RestQueryMap("queriedUserId",userId))
                .subscribe({
                    // The status is compared as the string "200". Any other status posts an error
                    // that carries the server message, or an empty string when the message is
                    // null.
                    if ("200" == it.status) {
                        userInfoLiveData.value = ApiResponse.success(it.data)
                    } else {
                        userInfoLiveData.value = ApiResponse.error(it.message?:"")
                    }
                }, {
                    // A failed or broken request is logged and then posted as an error with an
                    // empty message, so observers still receive an answer.
                    ExceptionHandler.logException(it)
                    userInfoLiveData.value = ApiResponse.error("")
                })
        )
        compositeSubscription.add(RestManager.getInstance().getAdvertiseList().subscribe(object :
            PxSingleSubscriber<DataResponse<MutableList<AdvertiseItem>>>() {
            // Only the success path is overridden here, so error handling is left to
            // PxSingleSubscriber.
            override fun onSuccessful(response: DataResponse<MutableList<AdvertiseItem>>) {
                // A null data field posts nothing, and advertiseItems then keeps its earlier
                // value, or none.
                response.data?.let { list ->
                    advertiseItems.value = ApiResponse.success(list)
                }
            }
        }))
    }

    override fun onCleared() {
        // Unsubscribes any request still running, so its callbacks do not write to the LiveData
        // after the ViewModel is gone.
        compositeSubscription.clear()
    }
}
