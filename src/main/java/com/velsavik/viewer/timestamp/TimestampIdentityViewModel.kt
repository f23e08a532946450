/*
 * Loads and saves the current user's identity details for the identity screen through two
 * observable fields. The fetch starts as soon as the view model is constructed, and its result
 * goes into identityLiveData. updateIdentity sends the name and ID and reports into
 * updateIdentityLiveData. In both cases, a response status of "200" becomes success, while any
 * other status or a thrown error becomes an error value.
 */
package com.velsavik.viewer.timestamp

import androidx.lifecycle.ViewModel
import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.sdk.models.timestamp.IdentityResult
import com.velsavik.sdk.models.user.User
import com.velsavik.sdk.utils.ExceptionHandler
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

class TimestampIdentityViewModel : ViewModel() {
    /**
     * Holds the load subscription so onCleared can unsubscribe it.
     */
    private var compositeSubscription = CompositeSubscription()

    var identityLiveData = PxLiveData<ApiResponse<IdentityResult>>()

    var updateIdentityLiveData = PxLiveData<ApiResponse<Any>>()

    init {
        // Running the load in init means it starts once per view model instance, before any
        // observer is attached.
        loadIdentity()
    }

    private fun loadIdentity(){
        compositeSubscription.add(
                RestManager.getInstance().getIdCard(
                        RestQueryMap(
                                "userId",User.getCurrentUserId()
                        )
                ).subscribe(
                        Action1 {
                    // The status is compared as a string. For example, "500" becomes an error, and
                    // that response's data is dropped.
                    if ("200" == it.status){
                        identityLiveData.value = ApiResponse.success(it)
                    }else{
                        identityLiveData.value = ApiResponse.error("error identity data")
                    }
                }, Action1 {
                        // A thrown error produces the same message as a bad status, so observers
                        // cannot tell the two apart.
                        ExceptionHandler.logException(it)
                            identityLiveData.value = ApiResponse.error("error identity data")
                        }
                )
        )
    }

    fun updateIdentity(realName:String,idCard:String){
        RestManager.getInstance().getUpdateIdCard(RestQueryMap(
            "userId",User.getCurrentUserId(),
                "realName",realName,
                "idCard",idCard
        )).subscribe(Action1 {
            if ("200" == it.status){
                updateIdentityLiveData.value = ApiResponse.success(Any())
            }else{
                // The server's message is preferred. A null or blank message falls back to a fixed
                // text.
                if (it.message.isNullOrBlank()){
                    updateIdentityLiveData.value = ApiResponse.error("更新失败")
                }else{
                    updateIdentityLiveData.value = ApiResponse.error(it.message)
                }
            }
        }, Action1 {
            ExceptionHandler.logException(it)
            updateIdentityLiveData.value = ApiResponse.error("更新失败")
        })

    }


    /**
     * clear() unsubscribes the load if it is still pending.
     */
    override fun onCleared() {
        compositeSubscription.clear()
    }
}
