/*
 * Requests suggested keywords for one image as soon as it is constructed and publishes the
 * progress through suggestedKeywordsLiveData. The image is a local file or a URL loaded through
 * the image loader. It is turned into a base64 string and sent to the Clarifai request, and the
 * returned tag names become the suggestions. Suggestions already in appliedKeywordsList are
 * dropped, and onCleared cancels the request.
 */
package com.velsavik.viewer.shared.addkeywords

import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSON
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.sdk.models.clarifaitag.ClarifaiTag
import com.velsavik.sdk.utils.ExceptionHandler
import com.velsavik.sdk.utils.PxBitmapUtil
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class AddKeywordsViewModel(isLocalImage: Boolean, imageFilePathOrUrl: String?, appliedKeywords: List<String>?) : ViewModel() {
    /**
     * Holds the request so onCleared can unsubscribe it.
     */
    private val compositeSubscription = CompositeSubscription()
    val appliedKeywordsList: MutableList<String> = ArrayList()
    val suggestedKeywordsLiveData = PxLiveData<ApiResponse<List<String>>>()

    init {
        appliedKeywords?.let {
            appliedKeywordsList.addAll(it)
        }

        // imageFilePathOrUrl must be non-null, or the !! throws during construction.
        val observable = if (isLocalImage) {
            localImageSuggestedKeywordsObservable(imageFilePathOrUrl!!)
        } else {
            networkImageSuggestedKeywordsObservable(imageFilePathOrUrl!!)
        }

        // Encoding and the request run on the io scheduler, and results arrive on the main thread.
        // The loading state is published before either starts.
        compositeSubscription.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { suggestedKeywordsLiveData.value = ApiResponse.loadingInitialPage() }
                .subscribe({ result ->
                    if (result.isNotEmpty()) {
                        val list = ArrayList<String>()
                        list.addAll(result)
                        // Removes keywords already applied: a result of [a, b, c] with [b] applied
                        // publishes [a, c].
                        list.removeAll(appliedKeywordsList)
                        suggestedKeywordsLiveData.value = ApiResponse.success(list)
                    } else {
                        // An empty result is published as an error without data.
                        suggestedKeywordsLiveData.value = ApiResponse.error(null)
                    }
                }, { error ->
                    suggestedKeywordsLiveData.value = ApiResponse.error(null)
                    ExceptionHandler.logException(error)
                }))
    }

    private fun localImageSuggestedKeywords(base64Image: String): Observable<List<String>> {
        val queryMap = RestQueryMap("loadFileString", base64Image, "uploadType", "sign")
        // Reads the tag array as a JSON string nested under data twice and keeps each tag's name.
        // If parsing yields null, it emits an error.
        return RestManager.getInstance().getClarifaiApp(queryMap).flatMap {
            val receiveData = it.getJSONObject("data").getString("data")
            JSON.parseArray(receiveData, ClarifaiTag::class.java)?.let { tags ->
                val suggestedNames = ArrayList<String>()
                tags.forEach { tag ->
                    suggestedNames.add(tag.name)
                }
                Observable.just<List<String>>(suggestedNames)
            } ?: Observable.error<List<String>>(Throwable("Failed to get suggested keywords for local image"))
        }
    }

    private fun localImageSuggestedKeywordsObservable(imageFilePath: String): Observable<List<String>> {
        // Defer postpones encoding until subscription, so the encoding runs on the io scheduler
        // and not in the constructor.
        return Observable.defer<List<String>> {
            val base64Image = PxBitmapUtil.getBitmapToBase64(imageFilePath)
            localImageSuggestedKeywords(base64Image)
        }
    }

    private fun networkImageSuggestedKeywordsObservable(imagePath: String): Observable<List<String>> {
        return Observable.unsafeCreate<String> { subscriber ->
            val base64 = PxImageLoader.sharedInstance.loadImageBitmap(imagePath)?.let {
                PxBitmapUtil.bitmapToBase64(it)
            } ?: ""
            subscriber.onNext(base64)
        }.flatMap {
            localImageSuggestedKeywords(it)
        }
    }

    override fun onCleared() {
        // Unsubscribes the request so no result is published after the view model is cleared.
        compositeSubscription.clear()
    }
}
