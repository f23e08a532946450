package com.velsavik.viewer.shared.common

import androidx.lifecycle.ViewModel
import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.RestManager
import com.velsavik.sdk.utils.ExceptionHandler
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

/**
 * Sends a logged-in user's agreement to the current service terms. Success posts true; a failure
 * is logged and posted as an error, so the dialog stays open for another try.
 */
class ServiceTermsViewModel : ViewModel() {
    private val compositeSubscription = CompositeSubscription()

    val agreeToTermsOfServiceLiveData = PxLiveData<ApiResponse<Boolean>>()

    fun agreeToTermsOfService() {
        compositeSubscription.add(RestManager.getInstance().getUserServiceTermsEnsure()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                agreeToTermsOfServiceLiveData.value = ApiResponse.success(true)
            }, {
                ExceptionHandler.logException(it)
                agreeToTermsOfServiceLiveData.value = ApiResponse.error(it)
            }))
    }

    override fun onCleared() {
        compositeSubscription.clear()
    }
}
