/*
 * Fetches the task city list on demand and publishes it through taskCityResponseLiveData. The
 * value is the response data on success and null on error, so observers see null both for a failed
 * call and for missing data. Each getTaskCities call adds its subscription to
 * compositeSubscription, and onCleared clears them all when the ViewModel is discarded.
 */
package com.velsavik.viewer.task

import androidx.lifecycle.ViewModel

import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.DataResponse
import com.velsavik.core.rest.PxSingleSubscriber
import com.velsavik.core.rest.RestManager
import com.velsavik.sdk.models.task.TaskCityResponse

import rx.subscriptions.CompositeSubscription

class TaskPlaceViewModel : ViewModel() {

    private val compositeSubscription by lazy { CompositeSubscription() }

    val taskCityResponseLiveData by lazy { PxLiveData<TaskCityResponse?>() }

    fun getTaskCities() {
        val subscribe = RestManager.getInstance()
            .taskCities
            .subscribe(object : PxSingleSubscriber<DataResponse<TaskCityResponse?>>() {
                override fun onSuccessful(response: DataResponse<TaskCityResponse?>) {
                    taskCityResponseLiveData.setValue(response.data)
                }

                override fun onError(t: Throwable?) {
                    super.onError(t)
                    taskCityResponseLiveData.setValue(null)
                }
            })
        compositeSubscription.add(
            subscribe
        )
    }

    override fun onCleared() {
        compositeSubscription.clear()
    }
}
