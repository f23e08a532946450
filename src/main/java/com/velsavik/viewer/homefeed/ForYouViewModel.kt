/*
 * Loads the For You feed and publishes only its photos through photosLiveData. Each
 * getForYouPhotos call starts a coroutine in viewModelScope, which is cancelled along with the
 * ViewModel. It keeps PHOTO entries in server order, skips any whose photo is null, and posts an
 * empty list when the response has no data.
 */
package com.velsavik.viewer.homefeed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.velsavik.core.graphql.GraphqlManager
import com.velsavik.sdk.models.resource.Resource

import kotlinx.coroutines.launch

class ForYouViewModel : ViewModel() {
    /**
     * for you photo
     */
    val photosLiveData: MutableLiveData<List<Resource>> = MutableLiveData()

    fun getForYouPhotos() {
        viewModelScope.launch {
            val response = GraphqlManager.getForYouFeed()
            val data = mutableListOf<Resource>()
            response.data?.items
                ?.asSequence()
                ?.filter { it.forYouFeedTypeEnum == ForYouFeedTypeEnum.PHOTO }
                ?.forEach {
                    val photo = it.photo
                    if (photo != null) {
                        data.add(photo)
                    }
                }
            photosLiveData.value = data
        }
    }
}
