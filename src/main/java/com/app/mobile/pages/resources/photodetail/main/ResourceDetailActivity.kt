/*
 * Shows a full-screen detail for photo, photo-group or video resources, picking one of five
 * screens in onCreate from the intent extras: a viewer backed by a paged list, a viewer over the
 * initial items only, a preview pager, a paged list pager, or a single resource fetched by id.
 * Callers build the extras through the companion getBundle overloads. The full list JSON goes into
 * an in-process LRU map under a random token, and the extras carry only that token plus the
 * clicked item, so a missed token falls back to that one item. Lazy properties decode the extras
 * in dependency order: stash, raw list, deduplicated list, then the start index re-anchored by
 * photoKey. replaceTrackingResource records the page the user is on, and the
 * PXDynamicRouteProviding getters read that state; in viewer mode it does nothing.
 */
package com.app.mobile.pages.resources.photodetail.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.animation.SharedTransitionLayout
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.compose.collectAsLazyPagingItems
import com.app.mobile.BaseActivity
import com.app.mobile.common.view.list.peekOrNull
import com.app.mobile.common.viewer.PhotoLibraryOnlineViewer
import com.app.mobile.services.models.Photo
import com.app.mobile.services.models.PhotoGroup
import com.app.mobile.services.models.PhotoResource
import com.app.mobile.services.models.PhotoURL
import com.app.mobile.services.models.Resource
import com.app.mobile.services.models.ResourceType
import com.app.mobile.services.models.Video
import com.app.mobile.services.models.photoKey
import com.app.mobile.services.operations.ResourceInReviewRule
import com.app.mobile.services.tracker.PXDynamicRouteProviding
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.tracker.PXVisiblePageResolver
import com.app.mobile.services.tracker.contentType
import com.app.mobile.services.utils.GsonUtil
import java.util.UUID
import kotlin.math.max

/**
 * The tracking getters below are recomputed on every read: the resource last passed to
 * replaceTrackingResource comes first, then the initial item, then the resourceType extra.
 */
class ResourceDetailActivity : BaseActivity(), PXDynamicRouteProviding {
    companion object {
        private const val KEY_RESOURCE_ID = "resourceId"
        private const val KEY_RESOURCE_TYPE = "resourceType"
        /**
         * Its value picks the branch in onCreate: "previewAssets" selects the preview flow, any
         * other non-null string selects a paged list, and an absent key selects a single fetch by
         * id.
         */
        const val KEY_API = "api"
        private const val KEY_JSON = "json"
        // 暂存初始列表的 token；bundle 里只放 token，完整 JSON 留在进程内暂存。
        private const val KEY_JSON_TOKEN = "jsonToken"
        private const val KEY_INDEX = "index"
        private const val KEY_FROM = "from"
        /**
         * Read as a string first and, failing that, as a nested Bundle that is converted to JSON
         * (see resourceListPageInfo).
         */
        const val KEY_PAGE_INFO = "pageInfo"
        const val KEY_API_PARAMS = "apiParams"
        private const val KEY_IS_MY_PROFILE = "isMyProfile"
        private const val KEY_IS_GALLERY_DETAIL = "isGalleryDetail"
        private const val KEY_VIEWER_TYPE = "viewerType"
        /**
         * With a capacity of 4, a fifth stash evicts the least recently accessed token, and an
         * activity still holding the evicted token falls back to the single item in its extras.
         */
        private const val STASH_CAPACITY = 4

        /**
         * Carries no api, so onCreate takes the final branch and shows only the resource the view
         * model loads for this id and type.
         */
        fun getBundle(resourceId: String, resourceType: ResourceType): Bundle {
            return Bundle().apply {
                putString(KEY_RESOURCE_ID, resourceId)
                putString(KEY_RESOURCE_TYPE, resourceType.name)
            }
        }

        /**
         * Wraps one resource as a one-item "previewAssets" list at index 0, which also stashes it
         * through the full overload.
         */
        fun getBundle(resource: Resource): Bundle {
            return getBundle(
                api = "previewAssets",
                json = resourcesToJson(listOf(resource)),
                index = 0,
            )
        }

        // 把 Resource 列表序列化成 JSON 数组；缺少 `__typename` 时按实际类型补写。
        fun resourcesToJson(resources: List<Resource>): String {
            val out = com.google.gson.JsonArray()
            resources.forEach { resource ->
                val element = GsonUtil.gson.toJsonTree(resource).asJsonObject
                // A missing __typename and a JSON null both become the empty string here, so
                // either one triggers the fill below.
                val existingTypename = element
                    .get("__typename")
                    ?.takeUnless { it.isJsonNull }
                    ?.asString
                    .orEmpty()
                // An existing typename is left untouched; for example, a Video serialized without
                // one gets "__typename":"Video" added.
                if (existingTypename.isEmpty()) {
                    val typename = when (resource) {
                        is PhotoGroup -> "PhotoGroup"
                        is Video -> "Video"
                        is Photo -> "Photo"
                        else -> ""
                    }
                    // Resources outside the three known types are written without a __typename.
                    if (typename.isNotEmpty()) element.addProperty("__typename", typename)
                }
                out.add(element)
            }
            return out.toString()
        }

        // 进程内暂存的完整初始列表及折叠尾巴数据。
        private class StashedList(val json: String, val foldTailJson: String?, val deferredItemsJson: String?)

        // 按访问顺序淘汰的 LRU，最多保留 STASH_CAPACITY 份暂存。
        private class StashedListMap : LinkedHashMap<String, StashedList>(STASH_CAPACITY, 0.75f, true) {
            /**
             * The map is built with accessOrder = true, so each read moves its entry to the newest
             * end; after a put grows the map to 5, the least recently read entry is dropped.
             */
            override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, StashedList>): Boolean = size > STASH_CAPACITY
        }
        private val stashedLists = StashedListMap()

        private fun stashList(list: StashedList): String {
            val token = UUID.randomUUID().toString()
            // The map lives in the companion and is shared by every instance; in access-order mode
            // even a get reorders it, which is why reads take the same lock.
            synchronized(stashedLists) { stashedLists[token] = list }
            return token
        }

        /**
         * Reading does not remove the entry, so a recreated activity in the same process can look
         * up the same token again until LRU eviction drops it.
         */
        private fun takeStashedList(token: String): StashedList? = synchronized(stashedLists) {
            stashedLists[token]
        }

        // 只保留 index 指向的那一条（越界时钳制）；无法解析时原样返回。
        private fun anchorJson(json: String, index: Int): String = try {
            val arr = GsonUtil.gson.fromJson(json, com.google.gson.JsonElement::class.java) as? com.google.gson.JsonArray
            if (arr == null) json else com.google.gson.JsonArray().apply {
                add(arr[index.coerceIn(0, arr.size() - 1)])
            }.toString()
        } catch (_: Throwable) { json }

        // 完整 json 存入暂存、以 token 传递；extras 里的 json 只含被点击的那一条。
        fun getBundle(
            api: String,
            json: String,
            index: Int,
            from: String? = null,
            pageInfoJson: String? = null,
            apiParamsJson: String? = null,
            isMyProfile: Boolean = false,
            viewerType: String? = null,
            foldTailJson: String? = null,
            deferredItemsJson: String? = null,
            isGalleryDetail: Boolean = false,
        ): Bundle {
            // The full list is only reachable through the stash, and KEY_INDEX stays the raw index
            // into that full list; initialIndex uses it only when the stash is found.
            return Bundle().apply {
                putString(KEY_API, api)
                // A new stash entry is made on every call, even if the Bundle is never used to
                // start an activity, and each entry takes one of the four LRU slots.
                putString(KEY_JSON_TOKEN, stashList(StashedList(json, foldTailJson, deferredItemsJson)))
                putString(KEY_JSON, anchorJson(json, index))
                putInt(KEY_INDEX, index)
                if (from != null) putString(KEY_FROM, from)
                // Blank pageInfo or apiParams strings are left out, so the lazy parsers see the
                // key as absent.
                if (pageInfoJson != null && pageInfoJson.isNotBlank()) putString(KEY_PAGE_INFO, pageInfoJson)
                if (apiParamsJson != null && apiParamsJson.isNotBlank()) putString(KEY_API_PARAMS, apiParamsJson)
                putBoolean(KEY_IS_MY_PROFILE, isMyProfile)
                putBoolean(KEY_IS_GALLERY_DETAIL, isGalleryDetail)
                // The value "viewer" is what switches isViewerMode on.
                if (!viewerType.isNullOrBlank()) putString(KEY_VIEWER_TYPE, viewerType)
            }
        }

        fun start(context: Context, resourceId: String, resourceType: ResourceType) {
            val intent = Intent(context, ResourceDetailActivity::class.java)
            intent.putExtras(getBundle(resourceId, resourceType))
            context.startActivity(intent)
        }

        fun start(context: Context, resource: Resource) {
            val intent = Intent(context, ResourceDetailActivity::class.java)
            intent.putExtras(getBundle(resource))
            context.startActivity(intent)
        }

        /**
         * Passes only api, json and index, so the started screen has no page info, api params,
         * viewer type or fold data.
         */
        fun start(context: Context, api: String, json: String, index: Int) {
            val intent = Intent(context, ResourceDetailActivity::class.java)
            intent.putExtras(getBundle(api, json, index))
            context.startActivity(intent)
        }

        /**
         * Nested Bundles are turned into maps recursively so Gson writes them as JSON objects, and
         * other values are written as they are; for example a Bundle {a=1, b=Bundle{c="x"}}
         * becomes {"a":1,"b":{"c":"x"}}.
         */
        fun bundleToJsonString(bundle: Bundle): String {
            fun Bundle.flatten(): Map<String, Any?> = keySet().associateWith { key ->
                when (val value = get(key)) {
                    is Bundle -> value.flatten()
                    else -> value
                }
            }

            return GsonUtil.gson.toJson(bundle.flatten())
        }
    }

    /**
     * Null when the list is empty or initialIndex falls outside it; the tracking getters then fall
     * back to resourceType or resourceId.
     */
    private val trackingResource: Resource? by lazy {
        initialResources.getOrNull(initialIndex)
    }

    private val resourceId: String by lazy {
        intent.extras?.getString(KEY_RESOURCE_ID) ?: ""
    }

    /**
     * A missing key, "UNKNOWN__", or a name that is not a ResourceType constant all resolve to
     * PHOTO.
     */
    private val resourceType: ResourceType by lazy {
        val resourceTypeText = intent.extras?.getString(KEY_RESOURCE_TYPE) ?: ""
        val type = try {
            if (resourceTypeText != "UNKNOWN__") enumValueOf<ResourceType>(resourceTypeText) else null
        } catch (_: IllegalArgumentException) {
            null
        }
        type ?: ResourceType.PHOTO
    }

    private val api: String? by lazy {
        intent.extras?.getString(KEY_API)
    }

    // token 未命中（进程重建、被 LRU 淘汰等）时为 null，下游回落到 extras 里的 json。
    private val stashedList: StashedList? by lazy {
        intent.extras?.getString(KEY_JSON_TOKEN)?.let(::takeStashedList)
    }

    private val stashedInitialJson: String? by lazy { stashedList?.json }

    // 由暂存里的折叠尾巴数据解析出的 handoff；没有暂存时为 null。
    private val freshFoldHandoff: FreshFoldHandoff? by lazy {
        stashedList?.let { FreshFoldHandoff.parse(it.foldTailJson, it.deferredItemsJson) }
    }

    /**
     * Example: raw [A, B, A2, C] where A2 has A's photoKey, raw index 3 (C); deduplication gives
     * [A, B, C], so the result is 2. A raw index outside the raw list is returned unchanged.
     */
    private val initialIndex: Int by lazy {
        // 没有暂存时 extras 的 json 只含被点击的那一条，故为 0；
        // 有暂存时把原始 index 指向的条目按 photoKey 重新定位到去重后的列表，找不到则用原 index。
        if (stashedInitialJson == null) return@lazy 0
        val raw = intent.extras?.getInt(KEY_INDEX, 0) ?: 0
        val clicked = rawInitialResources.getOrNull(raw) ?: return@lazy raw
        initialResources.indexOfFirst { it.photoKey == clicked.photoKey }.takeIf { it >= 0 } ?: raw
    }

    private val isMyProfile: Boolean by lazy {
        intent.extras?.getBoolean(KEY_IS_MY_PROFILE, false) ?: false
    }

    private val galleryMarker: Boolean by lazy {
        intent.extras?.getBoolean(KEY_IS_GALLERY_DETAIL, false) ?: false
    }

    /**
     * Delegates to ResourceInReviewRule with the api and the gallery marker flag; it only reaches
     * the two pager screens.
     */
    private val isGalleryScene: Boolean by lazy {
        ResourceInReviewRule.isGalleryScene(api, galleryMarker)
    }

    private val viewerType: String by lazy {
        intent.extras?.getString(KEY_VIEWER_TYPE).orEmpty()
    }

    private val rawInitialResources: List<Resource> by lazy {
        // 优先读暂存的完整 json，否则读 extras 里的 json。
        val stashed = stashedInitialJson ?: intent.extras?.getString(KEY_JSON)
            ?: return@lazy emptyList()
        parseResourceDetailAssets(stashed)
    }

    private val initialResources: List<Resource> by lazy {
        // 按 photoKey 去重。
        rawInitialResources.distinctBy { it.photoKey }
    }

    private val resourceListApiParams: ResourceListFlowApiParams by lazy {
        ResourceListFlowApiParams.parse(api ?: "", intent.extras?.getString(KEY_API_PARAMS))
    }

    // 从 apiParams 中取出 commentId 与 parentCommentId。
    private val commentAnchor: Pair<String?, String?> by lazy {
        val params = intent.extras?.getString(KEY_API_PARAMS)
        // Missing, malformed or non-object params leave obj null, so both ids come out null.
        val obj = runCatching {
            GsonUtil.gson.fromJson(params, com.google.gson.JsonObject::class.java)
        }.getOrNull()
        obj?.get("commentId")?.takeUnless { it.isJsonNull }?.asString to
            obj?.get("parentCommentId")?.takeUnless { it.isJsonNull }?.asString
    }

    private val resourceListPageInfo: ResourceListPageInfo? by lazy {
        // 优先解析字符串形式的 pageInfo，否则把 Bundle 形式转成 JSON 再解析。
        intent.extras?.getString(KEY_PAGE_INFO)?.takeIf { it.isNotBlank() }?.let { ResourceListPageInfo.parse(it) }
            ?: intent.extras?.getBundle(KEY_PAGE_INFO)?.let { ResourceListPageInfo.parse(bundleToJsonString(it)) }
    }

    /**
     * The factory gets the id and type extras. The list branches use this same view model for
     * their paging flows, and only the last branch reads its single resource.
     */
    private val viewModel: ResourceDetailActivityViewModel by viewModels {
        ResourceDetailActivityViewModel.Factory(resourceId, resourceType)
    }

    // PXDynamicRouteProviding：当前可见 item 变化时同步本 Activity 路由。
    private var currentTrackingResource: Resource? = null
    // 上一次上报的内容 id，用于判断是否切换了内容。
    private var lastTrackedContentId: String? = null

    /**
     * Matches both resource classes and ResourceType constants. For example, with no list and a
     * type extra of VIDEO, the route is "video/detail" before any page is selected.
     */
    override val currentTrackingRoute: String get() = when (val resource = currentTrackingResource ?: trackingResource ?: resourceType) {
        is Video, ResourceType.VIDEO -> "video/detail"
        is PhotoGroup, ResourceType.PHOTO_GROUP -> "photogroup/detail"
        else -> "photo/detail"
    }

    /**
     * Returns null in viewer mode. Otherwise the resolver's visible page id wins, and the
     * type-derived id is only a fallback.
     */
    override val trackingPageId: PXTracker.PageId? get() {
        if (isViewerMode()) return null
        return PXVisiblePageResolver.shared.currentVisiblePageId() ?: when (val resource = currentTrackingResource ?: trackingResource ?: resourceType) {
            is Video, ResourceType.VIDEO -> PXTracker.PageId.VIDEO_DETAIL
            is PhotoGroup, ResourceType.PHOTO_GROUP -> PXTracker.PageId.STORY_DETAIL
            else -> PXTracker.PageId.PHOTO_DETAIL
        }
    }

    /**
     * With no resource, this falls back to the resourceId extra, which is empty for the list
     * screens; a blank id becomes null.
     */
    override val trackingContentId: String? get() {
        val contentId = when (val resource = currentTrackingResource ?: trackingResource) {
            is Photo -> resource.id
            is PhotoGroup -> resource.id
            is Video -> resource.id
            else -> resourceId
        }
        return contentId.takeIf { it.isNotBlank() }
    }

    override val trackingContentType: PXTracker.ContentType? get() {
        // With no content id there is also no content type, so the two are reported together or
        // not at all.
        trackingContentId ?: return null
        return when (val resource = currentTrackingResource ?: trackingResource ?: resourceType) {
            is Video -> PXTracker.contentType(ResourceType.VIDEO)
            is PhotoGroup -> PXTracker.contentType(ResourceType.PHOTO_GROUP)
            is ResourceType -> PXTracker.contentType(resource)
            else -> PXTracker.contentType(ResourceType.PHOTO)
        }
    }

    override val trackingReferrerPageId: PXTracker.PageId? get() = PXVisiblePageResolver.shared.currentReferrerPageId()

    /**
     * An empty map when neither a selected resource nor an initial item exists.
     */
    override val trackingExtra: Map<String, String> get() = (currentTrackingResource ?: trackingResource)?.detailTrackingExtra().orEmpty()

    override fun finish() {
        // The isFinishing check means a second finish call does not end the page session again;
        // viewer mode never ends it because it never starts tracking through
        // replaceTrackingResource.
        if (!isFinishing && !isViewerMode()) PXTracker.endCurrentPageSessionForNavigation()
        super.finish()
    }

    private fun isViewerMode(): Boolean = viewerType == "viewer"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Viewer mode is checked before any api-based branch, so "viewer" overrides the api
        // choice.
        if (isViewerMode()) {
            // The viewer screens assume at least one initial item, which keeps lastIndex at 0 or
            // more in the coerceIn calls below.
            if (initialResources.isEmpty()) {
                finish()
                return
            }
            // A list api other than "previewAssets" lets the viewer page further through
            // getResourceListFlow, seeded with the initial items.
            if (api != null && api != "previewAssets") {
                setContent {
                    val lazyPagingItems = viewModel
                        .getResourceListFlow(
                            initialResources,
                            resourceListApiParams,
                            resourceListPageInfo,
                            freshFoldHandoff,
                        )
                        .collectAsLazyPagingItems()
                    // count takes the larger of the paged count and the initial size, so the
                    // initial items can be shown before the first page loads; items missing from
                    // both sources get a "placeholder:index" key and a null photo.
                    PhotoLibraryOnlineViewer(
                        initialPage = initialIndex.coerceIn(0, initialResources.lastIndex),
                        count = { max(lazyPagingItems.itemCount, initialResources.size) },
                        photoProvider = { index ->
                            (if (index in 0 until lazyPagingItems.itemCount) lazyPagingItems[index] else initialResources.getOrNull(index))?.toViewerPhoto()
                        },
                        key = { index ->
                            lazyPagingItems.peekOrNull(index)?.photoKey ?: initialResources.getOrNull(index)?.photoKey ?: "placeholder:$index"
                        },
                        onPageChanged = { index ->
                            (lazyPagingItems.peekOrNull(index) ?: initialResources.getOrNull(index))?.let(::replaceTrackingResource)
                        },
                        onDismiss = { finish() },
                    )
                }
                return
            }
            // Reached when api is null or "previewAssets": only the decoded initial items are
            // shown.
            setContent {
                PhotoLibraryOnlineViewer(
                    initialPage = initialIndex.coerceIn(0, initialResources.lastIndex),
                    count = { initialResources.size },
                    photoProvider = { index -> initialResources.getOrNull(index)?.toViewerPhoto() },
                    key = { index -> initialResources[index].photoKey },
                    onPageChanged = { index -> initialResources.getOrNull(index)?.let(::replaceTrackingResource) },
                    onDismiss = { finish() },
                )
            }
            return
        }
        // The page count comes only from the paging flow, so the pager has no pages until
        // getPreviewAssetsFlow emits, even though it is seeded with initialResources.
        if (api == "previewAssets") {
            setContent {
                val lazyPagingItems = viewModel.getPreviewAssetsFlow(initialResources).collectAsLazyPagingItems()
                SharedTransitionLayout {
                    ResourceDetailPage(
                        pageCount = { lazyPagingItems.itemCount },
                        keyAt = { index ->
                            lazyPagingItems.peekOrNull(index)?.photoKey ?: "placeholder:$index"
                        },
                        resourceAt = { index ->
                            if (index in 0 until lazyPagingItems.itemCount) lazyPagingItems[index] else null
                        },
                        placeholderCount = { null },
                        startIndex = initialIndex,
                        sharedTransitionScope = this@SharedTransitionLayout,
                        isMyProfile = isMyProfile,
                        isGalleryScene = isGalleryScene,
                        commentId = commentAnchor.first,
                        parentCommentId = commentAnchor.second,
                        onPageSelected = ::replaceTrackingResource,
                        onClose = { finish() },
                    )
                }
            }
            return
        }
        // Each listed params type supplies its own excludeNsfw flag; any other type passes null.
        if (api != null) {
            val excludeNsfw = when (val params = resourceListApiParams) {
                is ResourceListFlowApiParams.GetMyFilteredResourceList -> params.excludeNsfw
                is ResourceListFlowApiParams.GetResourceList -> params.excludeNsfw
                is ResourceListFlowApiParams.GetGalleryResourceList -> params.excludeNsfw
                is ResourceListFlowApiParams.GetMyFollowingResourceList -> params.excludeNsfw
                is ResourceListFlowApiParams.GetForYouResourceList -> params.excludeNsfw
                is ResourceListFlowApiParams.GetFreshResourceList -> params.excludeNsfw
                is ResourceListFlowApiParams.GetEditorsChoiceResourceList -> params.excludeNsfw
                is ResourceListFlowApiParams.GetLeaderboardResourceList -> params.excludeNsfw
                is ResourceListFlowApiParams.SearchResource -> params.excludeNsfw
                else -> null
            }
            setContent {
                val lazyPagingItems = viewModel
                    .getResourceListFlow(
                        initialResources,
                        resourceListApiParams,
                        resourceListPageInfo,
                        freshFoldHandoff,
                    )
                    .collectAsLazyPagingItems()
                SharedTransitionLayout {
                    ResourceDetailPage(
                        pageCount = { lazyPagingItems.itemCount },
                        keyAt = { index ->
                            lazyPagingItems.peekOrNull(index)?.photoKey ?: "placeholder:$index"
                        },
                        resourceAt = { index ->
                            if (index in 0 until lazyPagingItems.itemCount) lazyPagingItems[index] else null
                        },
                        placeholderCount = { null },
                        startIndex = initialIndex,
                        sharedTransitionScope = this@SharedTransitionLayout,
                        isMyProfile = isMyProfile,
                        isGalleryScene = isGalleryScene,
                        excludeNsfw = excludeNsfw,
                        commentId = commentAnchor.first,
                        parentCommentId = commentAnchor.second,
                        onPageSelected = ::replaceTrackingResource,
                        onClose = { finish() },
                    )
                }
            }
            return
        }

        // Single-resource screen: 0 pages until viewModel.resource holds a value, then exactly 1,
        // always starting at index 0.
        setContent {
            val resourceState = viewModel.resource.collectAsStateWithLifecycle()
            SharedTransitionLayout {
                ResourceDetailPage(
                    pageCount = { if (resourceState.value != null) 1 else 0 },
                    resourceAt = { resourceState.value },
                    placeholderCount = { null },
                    startIndex = 0,
                    sharedTransitionScope = this@SharedTransitionLayout,
                    isMyProfile = isMyProfile,
                    commentId = commentAnchor.first,
                    parentCommentId = commentAnchor.second,
                    onPageSelected = ::replaceTrackingResource,
                    onClose = { finish() },
                )
            }
        }
    }

    /**
     * A PhotoGroup uses its cover or else its first cover photo. A Video becomes a Photo with
     * coverURL in all three sizes. Any other type gives null, so the viewer gets no photo for it.
     */
    private fun Resource.toViewerPhoto(): PhotoResource? = when (val resource = this) {
        is Photo -> resource
        is PhotoGroup -> resource.cover ?: resource.coverPhotos.firstOrNull()
        is Video -> Photo(
            id = resource.id,
            uploader = resource.uploader,
            urls = PhotoURL(size600 = resource.coverURL, size1024 = resource.coverURL, size2048 = resource.coverURL),
            width = resource.width,
            height = resource.height,
            taggedAigc = resource.taggedAigc,
            userDeclaredAigc = resource.userDeclaredAigc,
        )
        else -> null
    }

    private fun replaceTrackingResource(resource: Resource) {
        // Viewer mode never changes tracking state, so the getters keep reporting the initial item
        // or the extras.
        if (isViewerMode()) return
        val pageId = when (resource) {
            is Video -> PXTracker.PageId.VIDEO_DETAIL
            is PhotoGroup -> PXTracker.PageId.STORY_DETAIL
            else -> PXTracker.PageId.PHOTO_DETAIL
        }
        val contentType = when (resource) {
            is Video -> PXTracker.ContentType.VIDEO
            is PhotoGroup -> PXTracker.ContentType.STORY
            else -> PXTracker.ContentType.PHOTO
        }
        // Types other than the three known ones return here before any state changes.
        val contentId = when (resource) {
            is Video -> resource.id
            is PhotoGroup -> resource.id
            is Photo -> resource.id
            else -> return
        }
        // The first selection is never a change because nothing was tracked before. A then B sets
        // the referrer; A then A again does not.
        val contentChanged = lastTrackedContentId != null && lastTrackedContentId != contentId
        currentTrackingResource = resource
        lastTrackedContentId = contentId
        // The resolver's visible page takes precedence over the id derived from the resource type,
        // matching trackingPageId.
        val activePageId = PXVisiblePageResolver.shared.currentVisiblePageId() ?: pageId
        if (contentChanged) PXVisiblePageResolver.shared.setReferrerPageId(activePageId)
        // The referrer is read after the optional set above, so a content switch reports the page
        // it came from.
        replaceTrackingPage(
            activePageId,
            contentId,
            contentType,
            resource.detailTrackingExtra(),
            PXVisiblePageResolver.shared.currentReferrerPageId(),
        )
    }
}
