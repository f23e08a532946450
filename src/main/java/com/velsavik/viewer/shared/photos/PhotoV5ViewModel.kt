/*
 * Loads one paged list of Resource items for the category fixed at construction and publishes it
 * through resourceLiveData. The init block picks the loader. The feed category fills
 * feedRestBinder, whose FeedData pages are flattened into resources, and the other categories fill
 * resourceRestBinder. A subscriber reports an update as ApiResponse.success and a following page
 * as ApiResponse.append. refresh, loadNext, setNextPage and reload act on whichever binder exists,
 * and onCleared unsubscribes both.
 */
package com.velsavik.viewer.shared.photos

import androidx.lifecycle.ViewModel
import com.app.mobile.App
import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.RestBinder
import com.velsavik.core.rest.RestBinderItem
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.core.rest.RestSubscriber
import com.velsavik.sdk.models.index.FeedData
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.sdk.utils.ecoder.MoblePhoneDesUtil
import rx.subscriptions.CompositeSubscription

class PhotoV5ViewModel constructor(val category: String, val userId: String, val initOpenState: Boolean? = null) :
    ViewModel() {

    var feedRestBinder: RestBinder<FeedData>? = null
    var resourceRestBinder: RestBinder<Resource>? = null

    val compositeSubscription: CompositeSubscription = CompositeSubscription()

    //数据发生变化事件
    val resourceLiveData = PxLiveData<ApiResponse<List<Resource>>>()

    //收到新数据事件
    val newItemLiveData = PxLiveData<Any>()

    //缓存第一条数据标识
    private var firstItemId = ""

    private val feedListItemSubscriber: RestSubscriber<FeedData> = object : RestSubscriber<FeedData>() {

        override fun onUpdate(items: List<FeedData>) {
            resourceLiveData.value = ApiResponse.success(filterRecommended(items))
            // This check reads firstItemId before the next statement overwrites it with the first
            // resource id of this update. An empty update always fires newItemLiveData.
            if (items.isEmpty() || firstItemId == FeedData.getResource(items[0])?.id) {
                newItemLiveData.value = Any()
            }
            firstItemId = items.firstOrNull()?.let { FeedData.getResource(it)?.id } ?: ""
        }

        override fun onAppend(appendedItems: List<FeedData>) {
            resourceLiveData.value = ApiResponse.append(filterRecommended(appendedItems))
        }
    }

    /**
     * Passes Resource pages through unchanged, unlike the feed subscriber, which flattens FeedData
     * first.
     */
    private val resourceListItemSubscriber: RestSubscriber<Resource> = object : RestSubscriber<Resource>() {

        override fun onUpdate(items: List<Resource>) {
            resourceLiveData.value = ApiResponse.success(items)
        }

        override fun onAppend(appendedItems: List<Resource>) {
            resourceLiveData.value = ApiResponse.append(appendedItems)
        }
    }

    /**
     * Exactly one loader runs, chosen by category. For an unmatched category neither binder is
     * created, so every later binder call does nothing and getRestBinderItem returns null.
     */
    init {
        if (category == PhotoV5Fragment.VALUE_CATEGORY_FEED) {
            loadFeedData()
        } else if (category == PhotoV5Fragment.VALUE_CATEGORY_PROFILE) {
            loadProfileData()
        } else if (category == PhotoV5Fragment.VALUE_CATEGORY_ALL) {
            loadAllData()
        } else if (category == PhotoV5Fragment.VALUE_CATEGORY_LIKE) {
            loadLikeData()
        } else if (category == PhotoV5Fragment.VALUE_CATEGORY_TRANSPOND) {
            loadTranspondData()
        }
    }

    /**
     * Uses the feed binder when it exists, otherwise the resource binder, and returns null when
     * neither exists.
     */
    fun getRestBinderItem(): RestBinderItem? {
        return if (feedRestBinder == null) {
            if (resourceRestBinder == null) {
                null
            } else {
                resourceRestBinder!!.toItem()
            }
        } else {
            feedRestBinder!!.toItem()
        }
    }

    /**
     * Keys and values alternate in this map. refresh calls this method again, so the feed gets a
     * new startTime and secretText instead of reusing the old map.
     */
    private fun buildRecommendFeedQueryMap(): RestQueryMap {
        return RestQueryMap(
            "startTime", "-1",
            "dataFormat", "android", "path", "index2",
            "version", "2", "secretText",
            MoblePhoneDesUtil.getFeedSecretText(App.getInstance().pF500MClientId), "size", 20
        )
    }

    /**
     * Pages by an index sent as the page query parameter, and attaches the subscriber before the
     * first load is issued.
     */
    private fun loadFeedData() {
        feedRestBinder =
            RestBinder.RestBinderBuilder<FeedData>()
                .endpoint("/feedflow")
                .restSubscriber(feedListItemSubscriber)
                .params(buildRecommendFeedQueryMap())
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .nextPageQueryParamName("page")
                .build()
        feedRestBinder?.subscribe()
        feedRestBinder?.load()
    }

    private fun loadProfileData() {
        loadResourceData(
            "/v2/user/profile",
            RestQueryMap("queriedUserId", userId, "resourceType", "0,2,4", "imgsize", "p2,p4", "size", 20)
        )
    }

    private fun loadAllData() {
        // true maps to private and false maps to public. null leaves openState out of the query
        // entirely.
        var openState: String? = null
        when (initOpenState) {
            true -> {
                openState = "private"
            }
            false -> {
                openState = "public"
            }
            else -> {
            }
        }
        val restQueryMap = RestQueryMap("resourceType", "0,2,4", "imgsize", "p2,p4", "size", 20)
        if (openState != null) {
            restQueryMap.put("openState", openState)
        }
        loadResourceData(
            "/v2/user/myphoto",
            restQueryMap
        )
    }

    private fun loadLikeData() {
        loadResourceData("/v2/user/liked", RestQueryMap("haveVideo", "1", "size", 20))
    }

    private fun loadTranspondData() {
        loadResourceData(
            "/v2/ots/usershare",
            RestQueryMap("startTime", "-1", "haveVideo", "1", "size", 20)
        )
    }

    /**
     * Every non-feed loader comes here. It uses the same indexed page pagination as the feed but
     * reports through the resource subscriber.
     */
    private fun loadResourceData(endpoint: String, queryMap: RestQueryMap) {
        resourceRestBinder =
            RestBinder.RestBinderBuilder<Resource>()
                .endpoint(endpoint)
                .restSubscriber(resourceListItemSubscriber)
                .params(queryMap)
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .nextPageQueryParamName("page")
                .build()
        resourceRestBinder?.subscribe()
        resourceRestBinder?.load()
    }

    /**
     * One FeedData can hold several resources. Each non-null one is added in this order: photo,
     * group photo, graphic, set and video, each followed by its comment. An entry can therefore
     * yield zero or many items.
     */
    private fun filterRecommended(data: List<FeedData>): List<Resource> {
        val filteredData = arrayListOf<Resource>()
        data.forEach {
            (it).photo?.let {
                filteredData.add(it)
            }
            (it).photoComment?.let {
                filteredData.add(it)
            }
            (it).groupPhoto?.let {
                filteredData.add(it)
            }
            (it).groupPhotoComment?.let {
                filteredData.add(it)
            }
            it.graphic?.let {
                filteredData.add(it)
            }
            it.graphicComment?.let {
                filteredData.add(it)

            }
            (it).set?.let {
                filteredData.add(it)
            }
            (it).setComment?.let {
                filteredData.add(it)
            }
            (it).video?.let {
                filteredData.add(it)
            }
            (it).videoComment?.let {
                filteredData.add(it)
            }
        }
        return filteredData
    }

    /**
     * For transpond, the startTime -1 query is reset before refreshing; for feed, the query map is
     * rebuilt. Other categories keep their current params. The final resourceRestBinder refresh
     * does nothing for the feed category, because that binder is null there.
     */
    fun refresh() {
        if (PhotoV5Fragment.VALUE_CATEGORY_TRANSPOND == category) {
            resourceRestBinder?.setParams(RestQueryMap("startTime", "-1", "haveVideo", "1", "size", 20))
        } else if (PhotoV5Fragment.VALUE_CATEGORY_FEED == category) {
            feedRestBinder?.setParams(buildRecommendFeedQueryMap())
            feedRestBinder?.refresh()
        }
        resourceRestBinder?.refresh()
    }

    /**
     * Only one binder is non-null after init, so only that binder loads its next page.
     */
    fun loadNext() {
        feedRestBinder?.loadNext()
        resourceRestBinder?.loadNext()
    }

    fun setNextPage(next: Int) {
        feedRestBinder?.setNextPage(next)
        resourceRestBinder?.setNextPage(next)
    }

    /**
     * Replaces the whole query map of resourceRestBinder, including queriedUserId and the given
     * openState, and then refreshes it. In the feed category there is no resourceRestBinder, so
     * nothing happens.
     */
    fun reload(openState: String) {
        resourceRestBinder?.setParams(
            RestQueryMap(
                "resourceType",
                "0,2,4", "imgsize", "p2,p4", "queriedUserId", userId, "openState", openState, "size", 20
            )
        )
        resourceRestBinder?.refresh()
    }

    /**
     * Unsubscribes whichever binder was created and clears the subscription set when the ViewModel
     * is destroyed.
     */
    override fun onCleared() {
        feedRestBinder?.unsubscribe()
        resourceRestBinder?.unsubscribe()
        compositeSubscription.clear()
    }


}
