/*
 * Runs a paged feed screen. The constructor picks an endpoint and a query map from the feed type,
 * builds a paging binder and starts the first load. One shared subscriber turns each page result
 * into values on several observable holders for the view. On the follow feed, an update also
 * starts side requests for recommended photos, recommended photographers and photos similar to the
 * current user's first own photo. These side requests sit in one subscription set, cleared with
 * the binder in onCleared. State kept between pages (the first item id and the similarity photo
 * id) decides when the new-item signal and the side requests fire.
 */
package com.velsavik.viewer.homefeed

import android.os.Parcel
import android.os.Parcelable

import androidx.lifecycle.ViewModel

import com.app.mobile.App
import com.velsavik.core.livedata.CachedLiveData
import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.RestBinder
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.core.rest.RestSubscriber
import com.velsavik.sdk.models.ListResult
import com.velsavik.sdk.models.index.DiscoverFeedCategory
import com.velsavik.sdk.models.index.FeedData
import com.velsavik.sdk.models.index.FeedDataResult
import com.velsavik.sdk.models.people.People
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.sdk.models.user.User
import com.velsavik.sdk.utils.ExceptionHandler
import com.velsavik.sdk.utils.ecoder.MoblePhoneDesUtil

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

/**
 * feedType is mutable, but only init and refresh read it to build the endpoint and query map,
 * while the subscriber callbacks read it on every result. Changing it without calling refresh
 * therefore mixes the new callback behavior with the old request. The id argument is the tribe id
 * for tribe types and the hotType for the ranking feed.
 */
class FeedViewModel(var feedType: FeedType, val id: String?, private val tribeWonderfulGroupId: String?, private val discoverFeedCategory: DiscoverFeedCategory?) : ViewModel() {

    /**
     * Holds only the side requests, not the main feed; clearing it in onCleared stops their
     * callbacks from writing to the holders afterwards.
     */
    private val compositeSubscription = CompositeSubscription()
    /**
     * Receives loading, success, append and error states for the main list; its key string is the
     * follow-feed path for every feed type.
     */
    val feedListLiveData = CachedLiveData<FeedData>("/feedflow/myfollowflow")
    val recommendSimilarityPhotosLiveData = PxLiveData<ApiResponse<List<Resource>>>()
    val recommendPhotosLiveData = PxLiveData<ApiResponse<List<Resource>>>()
    val recommendPhotographersLiveData = PxLiveData<ApiResponse<List<People>>>()
    /**
     * Emitted with a fresh object as a bare signal; onUpdate decides when it fires.
     */
    val newItemLiveData = PxLiveData<Any>()
    val myChosenRankWorkLiveData = PxLiveData<Int>()
    val rankingEndLiveData = PxLiveData<Any>()
    val notLoggedInStateLiveData = PxLiveData<ApiResponse<Boolean>>()

    /**
     * Assigned in init before anything reads it; the subscriber reads isFirstPage from it, so it
     * must exist before the first result arrives.
     */
    lateinit var restBinder: RestBinder<FeedData>//信息流接口数据源
    private var firstItemId = ""//缓存影展数据的第一条Item的Id，为了对比是否需要更新数据
    var myRankResQty = 0
    /**
     * While this is non-null and non-empty, no new similarity lookup starts. It is reset to null
     * on each follow-feed update and when a similarity request fails.
     */
    var recommendSimilarityPhotoId: String? = null//已请求相关推荐的我的照片的id，为空时才重新查找

    private val restSubscriber: RestSubscriber<FeedData> = object : RestSubscriber<FeedData>() {
        // A failed page replaces the list state with an error whose payload is null.
        override fun onError(throwable: Throwable) {
            feedListLiveData.setValue(ApiResponse.error<List<FeedData>>(null))
        }

        override fun onOtherObject2(otherObject: Any?) {
            // Anything that is not a Boolean counts as not logged in.
            val isLoginCurrentUser = otherObject as? Boolean ?: false
            //获取推荐用户
            if (feedType == FeedType.MY_FOLLOW_FEED && restBinder.isFirstPage) {
                // Only on the follow feed's first page. A logged-in user gets a photographer
                // request; otherwise an empty success is pushed so the view can clear that
                // section.
                if (isLoginCurrentUser) {
                    getRecommendPhotographers()
                } else {
                    recommendPhotographersLiveData.value = ApiResponse.success(ArrayList<People>())
                }
            }
        }

        override fun onUpdate(items: List<FeedData>) {
            feedListLiveData.setValue(ApiResponse.success(items))

            // The follow feed does three things on each update: it restarts the similarity search,
            // refetches recommended photos and compares the new first item with the cached one.
            if (feedType == FeedType.MY_FOLLOW_FEED) {
                recommendSimilarityPhotoId = null
                getRecommendPhotos()
                // Example: the cached id is "p1". A page starting with p1 fires the signal; a page
                // starting with p2 does not, and "p2" becomes the cached id. An empty page also
                // fires and resets the cached id to "".
                if (items.isEmpty() || firstItemId == FeedData.getResource(items[0])?.id) {
                    newItemLiveData.value = Any()
                }
                firstItemId = items.firstOrNull()?.let { FeedData.getResource(it) }?.id ?: ""
                notLoggedInStateLiveData.value = ApiResponse.success(false)
            } else if (feedType == FeedType.SPECIAL_ATTENTION) {
                // Only an empty special-attention result changes the flag, setting it to true; a
                // non-empty result leaves it as it was.
                if (items.isEmpty()) {
                    notLoggedInStateLiveData.value = ApiResponse.success(true)
                }
            }
            //找出第一条我的摄影作品
            findMyFirstUploadPhotoRecommendSimilarityPhoto(items)
        }

        override fun onAppend(appendedItems: List<FeedData>) {
            // For the ranking feed, an empty appended page signals the end of the list before the
            // empty append state is pushed.
            if (feedType == FeedType.RANKING && appendedItems.size == 0) {
                rankingEndLiveData.value = Any()
            }
            feedListLiveData.setValue(ApiResponse.append(appendedItems))
            // Scanning appended pages lets the search for the user's own photo continue until one
            // is found.
            findMyFirstUploadPhotoRecommendSimilarityPhoto(appendedItems)
        }

        override fun onOtherObject4(otherObject: Any?) {
            //用户排名参赛信息
            if (feedType == FeedType.RANKING) {
                // A value that is not an Int becomes 0.
                myChosenRankWorkLiveData.value = (otherObject as? Int ?: 0)
            }
        }

    }

    init {
        // The endpoint and the query map depend on feedType and the constructor arguments, and the
        // binder must exist before subscribe and load are called.
        val endpoint = requestEndpoint()
        val queryMap = requestQueryMap()
        restBinder = buildRestBinder(endpoint, queryMap)
        restBinder.subscribe()
        if (feedType == FeedType.MY_FOLLOW_FEED) {
            // For a logged-out user on the follow feed, the binder is subscribed but never loaded.
            // Only the not-logged-in flag is set, so the list gets no loading state until a later
            // refresh.
            if (User.isLoginCurrentUser()) {
                restBinder.load()
                feedListLiveData.value = ApiResponse.loadingInitialPage()
            } else {
                notLoggedInStateLiveData.value = ApiResponse.success(true)
            }
        } else {
            restBinder.load()
            feedListLiveData.value = ApiResponse.loadingInitialPage()
        }
    }

    private fun buildRestBinder(endpoint: String, queryMap: RestQueryMap): RestBinder<FeedData> {
        // The binder pages by index and sends the page number under the "page" parameter.
        return RestBinder.RestBinderBuilder<FeedData>()
                .endpoint(endpoint)
                .restSubscriber(restSubscriber)
                .params(queryMap)
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .nextPageQueryParamName("page")
                .build()
    }

    private fun requestEndpoint(): String {
        // SPECIAL_ATTENTION and DISCOVER_RECOMMEND_FEED share "/feedflow" and differ only by the
        // path value in their query maps. TOPIC_FEED has no case here and gets an empty path.
        return when (feedType) {
            FeedType.MY_FOLLOW_FEED -> "/feedflow/myfollowflow"
            FeedType.SPECIAL_ATTENTION -> "/feedflow"
            FeedType.DISCOVER_RECOMMEND_FEED -> "/feedflow"
            FeedType.DISCOVER_FEED -> "/discover/tab"
            FeedType.TRIBE_WONDERFUL_GROUP -> "/tribe/v3/listTribeWonderfulGroupPhotos"
            FeedType.TRIBE_ADMIN_WONDERFUL_GROUP -> "/community/tribe/admin/v3/listTribeWonderfulGroupResources"
            FeedType.TRIBE_INVITE_SELECTED -> "/community/tribe/gicWonderfulGroupPics"
            FeedType.TRIBE_NEW_SET -> "/community/tribe/getTribeSetsV2"
            FeedType.RANKING -> "/community/resourceRank/listV2"
            else -> ""
        }
    }

    private fun requestQueryMap(): RestQueryMap {
        // TOPIC_FEED falls to the else branch and gets an empty query map.
        return when (feedType) {
            FeedType.MY_FOLLOW_FEED -> buildMyFollowFeedQueryMap()
            FeedType.SPECIAL_ATTENTION -> buildSpecialAttentionQueryMap()
            FeedType.DISCOVER_RECOMMEND_FEED -> buildDiscoverFeedQueryMap()
            FeedType.DISCOVER_FEED -> buildDiscoverFeedOthersQueryMap()
            FeedType.TRIBE_WONDERFUL_GROUP -> buildTribeWonderfulGroupQueryMap()
            FeedType.TRIBE_ADMIN_WONDERFUL_GROUP -> buildTribeWonderfulGroupQueryMap()
            FeedType.TRIBE_INVITE_SELECTED -> buildTribeInviteSelectedQueryMap()
            FeedType.TRIBE_NEW_SET -> buildTribeNewSetQueryMap()
            FeedType.RANKING -> buildRankingQueryMap()
            else -> return RestQueryMap()
        }
    }

    /**
     * Instances are parcelled by constant name. Renaming a constant makes valueOf throw when an
     * older parcel is restored, and a null string fails at the !! check.
     */
    enum class FeedType : Parcelable {
        MY_FOLLOW_FEED,
        SPECIAL_ATTENTION,
        TRIBE_WONDERFUL_GROUP,
        TRIBE_ADMIN_WONDERFUL_GROUP,
        TRIBE_INVITE_SELECTED,
        TRIBE_NEW_SET,
        DISCOVER_RECOMMEND_FEED,
        DISCOVER_FEED,
        TOPIC_FEED,
        RANKING;

        companion object {
            @JvmStatic
            fun pageName(type: FeedType): String {
                // The when has no else branch, so a new constant needs its own label here. The
                // three tribe group types share the same label.
                return when (type) {
                    MY_FOLLOW_FEED -> "首页信息流关注"
                    FeedType.SPECIAL_ATTENTION -> "首页信息流特别关注"
                    TRIBE_WONDERFUL_GROUP -> "部落精选集流"
                    TRIBE_ADMIN_WONDERFUL_GROUP -> "部落精选集流"
                    TRIBE_INVITE_SELECTED -> "部落精选集流"
                    TRIBE_NEW_SET -> "最新影展"
                    DISCOVER_RECOMMEND_FEED -> "首页信息流推荐"
                    DISCOVER_FEED -> "首页信息流类别"
                    TOPIC_FEED -> "话题流"
                    RANKING -> "榜单"
                }
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<FeedType> {
                override fun createFromParcel(parcel: Parcel): FeedType {
                    return FeedType.valueOf(parcel.readString()!!)
                }
                override fun newArray(size: Int): Array<FeedType?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
        }
    }

    private fun buildMyFollowFeedQueryMap(): RestQueryMap {
        //关注流接口
        val keyValues = arrayOf(
                "startTime", "-1",
                "dataFormat", "android",
                "size", 20)
        // The array mixes String and Int values, so it is an Array<Any?>, spread into
        // RestQueryMap's vararg as alternating keys and values. The size of 20 sets the page
        // length.
        return RestQueryMap(*keyValues)
    }

    private fun buildSpecialAttentionQueryMap(): RestQueryMap {
        //特别关注流接口
        val keyValues = arrayOf(
                "startTime", "-1",
                "dataFormat", "android",
                "path", "subscribe",
                "size", 20
        )
        return RestQueryMap(*keyValues)
    }

    private fun buildDiscoverFeedQueryMap(): RestQueryMap {
        //发现页 推荐tab流 接口
        val keyValues = arrayOf(
                "startTime", "-1",
                "dataFormat", "android",
                "path", "index2",
                "version", "2",
                "secretText", MoblePhoneDesUtil.getFeedSecretText(App.getInstance().pF500MClientId),
                "size", 20
        )
        return RestQueryMap(*keyValues)
    }

    private fun buildDiscoverFeedOthersQueryMap(): RestQueryMap {
        //发现页 其余所有tab流 接口
        val keyValues = arrayOf(
                "tabType", discoverFeedCategory?.tabType,
                "category", discoverFeedCategory?.id ?: "",
                "secretText", MoblePhoneDesUtil.getFeedSecretText(App.getInstance().pF500MClientId),
                "dataFormat", "android",
                "size", 20
        )
        return RestQueryMap(*keyValues)
    }

    private fun buildRankingQueryMap(): RestQueryMap {
        //榜单流 接口
        val keyValues = arrayOf(
                "hotType", id,
                "secretText", MoblePhoneDesUtil.getFeedSecretText(App.getInstance().pF500MClientId),
                "dataFormat", "android"
        )
        return RestQueryMap(*keyValues)
    }

    private fun buildMyRecommendPhotosQueryMap(): RestQueryMap {
        //关注流中的推荐照片接口
        val keyValues = arrayOf(
                "startTime", "-1",
                "dataFormat", "android",
                "path", "index2",
                "queryFrom", "recommend",
                "size", 20
        )
        return RestQueryMap(*keyValues)
    }

    private fun buildTribeWonderfulGroupQueryMap(): RestQueryMap {
        val keyValues = arrayOf(
                "tribeId", id,
                "tribeWonderfulGroupId", tribeWonderfulGroupId,
                "imgSize", "p2,p4",
                "size", 20
        )
        return RestQueryMap(*keyValues)
    }

    private fun buildTribeInviteSelectedQueryMap(): RestQueryMap {
        val keyValues = arrayOf(
                "resourceState", "1",
                "imgSize", "p2,p4",
                "size", 20
        )
        return RestQueryMap(*keyValues)
    }

    private fun buildTribeNewSetQueryMap(): RestQueryMap {
        val keyValues = arrayOf(
                "tribeId", id,
                "dataFormat", "android",
                "privacy", "1",
                "imgSize", "p2,p4",
                "size", 20
        )
        return RestQueryMap(*keyValues)
    }

    fun loadNext() {
        // Once the binder reports the end, no loading state is pushed and no request is made.
        if (restBinder.isEndOfResults) {
            return
        }
        // The loading state is pushed before the request, so the view can show it while the next
        // page loads.
        feedListLiveData.setValue(ApiResponse.loadingNextPage())
        restBinder.loadNext()
    }

    fun refresh() {
        // The endpoint and params are rebuilt from the current feedType and arguments before
        // refreshing.
        restBinder.setEndpoint(requestEndpoint())
        restBinder.params = requestQueryMap()
        restBinder.refresh()
    }

    @Suppress("NestedLambdaShadowedImplicitParameter")
    private fun findMyFirstUploadPhotoRecommendSimilarityPhoto(items: List<FeedData>) {
        // Runs only on the follow feed, and only while no similarity id is held.
        if (feedType != FeedType.MY_FOLLOW_FEED || !recommendSimilarityPhotoId.isNullOrEmpty()) {
            return
        }
        val size = items.size
        for (it in 0 until size) {
            val resource = FeedAdapter.getResource(items[it])
            // Takes the first item whose resource has type 0 and was uploaded by the current user.
            // The id is stored before the request, so later pages do not start a second lookup
            // while this one is pending.
            if (resource != null && User.isCurrentUserId(resource.uploaderId) && resource.resourceType == 0) {
                recommendSimilarityPhotoId = resource.id
                getRecommendSimilarityPhotos(resource.id)
                break
            }
        }
    }

    private fun getRecommendSimilarityPhotos(photoId: String?) {
        // Asks for 20 photos similar to the given photo.
        val queryMap = RestQueryMap("photoId", photoId, "imgsize", "p2,p4", "size", 20)
        compositeSubscription.add(RestManager.getInstance().getHomeFeedSimilarPhotos(queryMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    recommendSimilarityPhotosLiveData.value = ApiResponse.success(it.data)
                }, {
                    ExceptionHandler.logException(it)
                    // Clearing the id lets the next update or appended page retry with a photo of
                    // the user's own.
                    recommendSimilarityPhotoId = null
                }))
    }

    private fun getRecommendPhotos() {
        // Runs on every follow-feed update, including refreshes. The map runs upstream on the io
        // scheduler that subscribeOn chose; only the result is delivered on the main thread.
        compositeSubscription.add(RestManager.getInstance().getFeedDatas(buildMyRecommendPhotosQueryMap())
                .map {
                    feedDataResultToPhotos(it)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    recommendPhotosLiveData.value = ApiResponse.success(it)
                }, {
                    ExceptionHandler.logException(it)
                }))
    }

    private fun getRecommendPhotographers() {
        // Twenty photographers in random order. Failures are only logged, so the holder keeps its
        // previous value.
        val queryMap = RestQueryMap("size", 20, "orderBy", "rand")
        compositeSubscription.add(RestManager.getInstance().getRecommendPhotographers(queryMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    recommendPhotographersLiveData.value = ApiResponse.success(it)
                }, {
                    ExceptionHandler.logException(it)
                }))
    }

    override fun onCleared() {
        // Stops the main feed binder first, then the side requests.
        restBinder.unsubscribe()
        compositeSubscription.clear()
    }

    companion object {
        @JvmStatic
        fun listResultToFeedDataResult(observable: rx.Observable<ListResult<Resource>>): rx.Observable<FeedDataResult> {
            // Wraps each resource in a FeedData field chosen by type: 0 goes to photo, 3 to
            // graphic and 2 to groupPhoto. Other types are dropped. Example: types [0, 1, 3] give
            // two FeedData items. flatMap with just maps each ListResult to exactly one
            // FeedDataResult.
            return observable.flatMap {
                val result = FeedDataResult()
                val feedDatas = mutableListOf<FeedData>()
                for (i in 0 until it.data.size) {
                    val resource = it.data[i]
                    when (resource.resourceType) {
                        0 -> {
                            val data = FeedData()
                            data.photo = resource
                            feedDatas.add(data)
                        }
                        3 -> {
                            val data = FeedData()
                            data.graphic = resource
                            feedDatas.add(data)
                        }
                        2 -> {
                            val data = FeedData()
                            data.groupPhoto = resource
                            feedDatas.add(data)
                        }
                    }
                }
                result.data = feedDatas
                Observable.just(result)
            }
        }

        /**
         * 从信息流数据中取出资源类型为 0、2、4 的资源
         */
        @JvmStatic
        fun feedDataResultToPhotos(feedDataResult: FeedDataResult): List<Resource> {
            // Null resources are skipped. Example: resources of types [0, 3, 4] give a list of
            // two.
            val list = mutableListOf<Resource>()
            for (i in 0 until feedDataResult.data.size) {
                val data = feedDataResult.data[i]
                val resource = FeedAdapter.getResource(data)
                if (resource != null) {
                    when (resource.resourceType) {
                        0, 2, 4 -> list.add(resource)
                    }
                }
            }
            return list
        }

        @JvmStatic
        fun isFeedEndpoint(endpoints: String): Boolean {
            // The match is exact and returns true for every non-empty path that requestEndpoint
            // can return. A path with a query string or a trailing slash returns false.
            return when (endpoints) {
                "/feedflow/myfollowflow",//关注流
                "/discover/tab",//发现页其他Tab
                "/community/resourceRank/listV2",
                "/community/tribe/gicWonderfulGroupPics",
                "/community/tribe/admin/v3/listTribeWonderfulGroupResources",
                "/tribe/v3/listTribeWonderfulGroupPhotos",
                "/feedflow"
                -> true
                else -> false
            }
        }

    }

}
