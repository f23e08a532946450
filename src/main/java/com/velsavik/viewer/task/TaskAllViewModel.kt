/*
 * Fetches the task category list through RestManager and publishes it to taskCategoriesLiveData,
 * so observers get a value whether the request succeeds or fails. Every subscription goes into one
 * CompositeSubscription, which is cleared when the view model is cleared.
 */
package com.velsavik.viewer.task

import androidx.lifecycle.ViewModel
import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.DataResponse
import com.velsavik.core.rest.PxSingleSubscriber
import com.velsavik.core.rest.RestManager
import com.velsavik.sdk.models.task.TaskCategory
import rx.subscriptions.CompositeSubscription

class TaskAllViewModel : ViewModel() {
    private val compositeSubscription by lazy {
        CompositeSubscription()
    }

    val taskCategoriesLiveData by lazy {
        PxLiveData<List<TaskCategory>>()
    }

    fun getTaskCategories() {
        compositeSubscription.add(
            RestManager.getInstance().taskCategories.subscribe(object : PxSingleSubscriber<DataResponse<List<TaskCategory>>>() {
                override fun onSuccessful(t: DataResponse<List<TaskCategory>>) {
                    taskCategoriesLiveData.value = t.data
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    // The value becomes null rather than keeping the old one, so observers still
                    // receive a result and can stop their refresh spinner.
                    taskCategoriesLiveData.value = null
                }
            })
        )
    }

    override fun onCleared() {
        compositeSubscription.clear()
    }
}
