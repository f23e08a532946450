/*
 * Downloads one of two fixed PDF release templates through the shared DownloadUtils instance and
 * reports progress through downloadLiveData. Both public download methods go through
 * downloadTemplate. It registers a listener that posts 100 on success, the current progress while
 * downloading, and 0 on failure, each wrapped in ApiResponse. The returned observable is
 * subscribed on the io scheduler and observed on the main thread, and the subscription is kept in
 * compositeSubscription until onCleared.
 */
package com.velsavik.viewer.salephotos.creative

import androidx.lifecycle.ViewModel

import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.action.ActionThrowable
import com.velsavik.sdk.utils.DownloadUtils
import com.velsavik.sdk.utils.ToastUtil

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class ReleaseTemplateDownloadViewModel : ViewModel() {
    /**
     * Holds every download subscription so that onCleared can release them together.
     */
    private var compositeSubscription = CompositeSubscription()
    val downloadLiveData = PxLiveData<ApiResponse<Int>>()
    private val modelReleaseUrl = "https://files.example/qianyue/rightsTemplate/Model_Release_CN.pdf"
    private val propertyReleaseUrl = "https://files.example/qianyue/rightsTemplate/Property_Release_CN.pdf"
    private val modelFileName = "Model_Release_CN.pdf"
    private val propertyFileName = "Property_Release_CN.pdf"

    fun downloadModelReleaseTemplate() {
        downloadTemplate(modelReleaseUrl, modelFileName)
    }

    fun downloadPropertyReleaseTemplate() {
        downloadTemplate(propertyReleaseUrl, propertyFileName)
    }

    /**
     * Stops the download through the DownloadUtils singleton; the subscriptions stay in
     * compositeSubscription until onCleared.
     */
    fun stopDownload() {
        DownloadUtils.getInstance().stopDownload()
    }

    private fun downloadTemplate(url: String, fileName: String) {
        compositeSubscription.add(DownloadUtils.getInstance().download(url, fileName, object : DownloadUtils.OnDownloadListener {
            override fun onDownloadSuccess() {
                downloadLiveData.postValue(ApiResponse.success(100))
            }

            override fun onDownloading(progress: Int, curByte: Long) {
                downloadLiveData.postValue(ApiResponse.append(progress))
            }

            override fun onDownloadFailed() {
                downloadLiveData.postValue(ApiResponse.error(0))
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            // Each value the download observable emits is shown as a toast on the main thread;
            // errors go to ActionThrowable.
            ToastUtil.toast(it)
        }, ActionThrowable()))
    }

    override fun onCleared() {
        // clear unsubscribes and removes everything added so far, but the composite stays usable.
        compositeSubscription.clear()
    }
}
