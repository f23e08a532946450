/*
 * Starts PDF template downloads through the shared DownloadUtils instance and reports them as
 * ApiResponse<Int> values on downloadLiveData: APPEND with the percentage while bytes arrive,
 * SUCCESS with 100 and ERROR with 0. The listener uses postValue, so its callbacks may run on any
 * thread. Each download's subscription is collected in compositeSubscription, which onCleared
 * empties.
 */
package com.velsavik.viewer.creatorstudio.invite.creative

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

  private var compositeSubscription = CompositeSubscription()
  val downloadLiveData = PxLiveData<ApiResponse<Int>>()

  /**
   * Both URLs end with the same constant that is passed as the local file name, so the saved file
   * keeps the server's name.
   */
  private val modelReleaseUrl =
      "https://downloads.example/qianyue/rightsTemplate/${modelFileName}"
  private val propertyReleaseUrl =
      "https://downloads.example/qianyue/rightsTemplate/${propertyFileName}"

  fun downloadModelReleaseTemplate() = downloadTemplate(modelReleaseUrl, modelFileName)

  fun downloadPropertyReleaseTemplate() =
      downloadTemplate(propertyReleaseUrl, propertyFileName)

  fun stopDownload() = DownloadUtils.getInstance().stopDownload()

  private fun downloadTemplate(url: String, fileName: String) {
    val subscription = DownloadUtils.getInstance()
        .download(url, fileName, object : DownloadUtils.OnDownloadListener {
          override fun onDownloadSuccess() {
            downloadLiveData.postValue(ApiResponse.success(100))
          }

          override fun onDownloading(progress: Int, curByte: Long) {
            downloadLiveData.postValue(ApiResponse.append(progress))
          }

          override fun onDownloadFailed() {
            downloadLiveData.postValue(ApiResponse.error(0))
          }

        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ path -> ToastUtil.toast(path) }, ActionThrowable())
    compositeSubscription.add(subscription)
  }

  override fun onCleared() {
    compositeSubscription.clear()
  }

  companion object {

    const val modelFileName = "Model_Release_CN.pdf"

    const val propertyFileName = "Property_Release_CN.pdf"
  }
}
