/*
 * Fetches the current user's info through RestManager and reports the sign-upload identification
 * result through identifyLiveData. Each request's subscription goes into compositeSubscription,
 * and onCleared clears it so that no response posts after the ViewModel is gone.
 */
package com.velsavik.viewer.uploadv2

import androidx.lifecycle.ViewModel

import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.DataResponse
import com.velsavik.core.rest.PxSingleSubscriber
import com.velsavik.core.rest.RestManager
import com.velsavik.sdk.models.creatorstudio.CUserInfo

import rx.subscriptions.CompositeSubscription

class SignerUploadViewModel : ViewModel() {
    val identifyLiveData = PxLiveData<String>()
    private var compositeSubscription = CompositeSubscription()

    /**
     * Each call adds another subscription. The caller's position is echoed back only when the
     * server's flag equals "ok".
     */
    fun userIdentification(position: Int) {
        val subscribe = RestManager.getInstance().cUserInfo
                .subscribe(object : PxSingleSubscriber<DataResponse<CUserInfo>>() {
                    override fun onSuccessful(t: DataResponse<CUserInfo>) {
                        val data: CUserInfo? = t.getData()
                        val signUploadIdentification = data?.signUploadIdentification
                        if ("ok" == signUploadIdentification) {
                            // postValue is used because the callback may run off the main thread.
                            // The position is sent as a string, for example 3 becomes "3".
                            identifyLiveData.postValue("$position")
                        } else {
                            // Any other flag value is posted as it is. This is null when the
                            // response has no data or no flag.
                            identifyLiveData.postValue(signUploadIdentification)
                        }
                    }
                })
        compositeSubscription.add(subscribe)
    }

    override fun onCleared() {
        // clear() unsubscribes every pending request and leaves the composite usable.
        compositeSubscription.clear()
    }


}
