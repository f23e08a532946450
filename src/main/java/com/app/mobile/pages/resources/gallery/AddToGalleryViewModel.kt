/*
 * Holds the state of a sheet that adds a fixed set of resources to the user's galleries. It keeps
 * a keyword-driven paged gallery list, local add and remove diffs, and the creation of new
 * galleries. The UI feeds the keyword through setKeywordForPaging, toggles rows with clickItem and
 * finishes with confirm. confirm sends the add and delete requests in parallel and reports through
 * a CloseSheet event on uiEvent. Every new keyword or reload drops the pending diffs and the top
 * rows. clear bumps a reload counter so the list restarts even when the keyword is unchanged.
 */
package com.app.mobile.pages.resources.gallery

import com.app.mobile.services.models.Gallery
import com.app.mobile.services.models.getCover
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.clearText
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import androidx.paging.map
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.common.view.list.PagingListPageSource
import com.app.mobile.services.api.core.GraphQLPagedResult
import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.operations.ResourceInReviewRule
import com.app.mobile.services.operations.showResourceInReviewToast
import com.app.mobile.services.tracker.PXTracker
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

/**
 * When there are no cover resources, or the first one lacks a 600 size, cover becomes an empty
 * string rather than null.
 */
private fun Gallery.toGalleryItem(): GalleryItem = GalleryItem(
    id = id,
    name = name,
    count = itemCount,
    cover = coverResources?.firstOrNull()?.getCover()?.size600 ?: "", // 取第一个的 600
    isPrivate = isPrivate,
    isInGalleryInit = isInGallery,
)

class AddToGalleryViewModel(
    private val resources: List<Map<String, Any?>>,
) : ViewModel() {

    // Keeps only the resourceId and resourceType entries of each input map, and a missing key
    // still appears with a null value. The same payload goes to the list query, the add and delete
    // requests, and the tracking loop.
    internal val resourcesPayload: List<Map<String, Any?>> = resources.map { r ->
        mapOf(
            "resourceId" to r["resourceId"],
            "resourceType" to r["resourceType"],
        )
    }

    val searchFieldState = TextFieldState()
    internal val keywordFlow = MutableStateFlow("")
    // Only clear changes this counter, so an unchanged keyword still yields a new pair and
    // restarts paging.
    private val reloadFlow = MutableStateFlow(0)

    // Ids pending addition or removal relative to the server state. clickItem cancels an opposite
    // pending entry instead of writing to both lists.
    val addList = mutableStateListOf<String>()
    val removeList = mutableStateListOf<String>()

    // 本次会话弹窗内新建的画集 id
    internal val createdGalleryIds = mutableSetOf<String>()

    // The flow has no replay, so a CloseSheet emitted while nothing collects is dropped rather
    // than delivered later.
    private val _uiEvent = MutableSharedFlow<UiEvent>()
    val uiEvent = _uiEvent.asSharedFlow()

    private val _showCreateGallery = mutableStateOf(false)
    val showCreateGallery: State<Boolean> = _showCreateGallery

    // 新建的画集，显示在列表最前面
    val topGalleryList = mutableStateListOf<GalleryItem>()

    // 画集列表（keyword 变化时中止前一次加载）
    @OptIn(ExperimentalCoroutinesApi::class)
    val galleryListFlow =
        combine(keywordFlow, reloadFlow) { keyword, reload -> keyword to reload }
            .debounce(250)
            .distinctUntilChanged()
            .transformLatest { (keyword, _) ->
                // 关键词变化时清空本地操作状态，重新搜索
                PXTracker.trackAlbumSearch(keyword)

                // Runs once for each distinct keyword and reload pair that holds for 250 ms. For
                // example, typing "a" then "ab" quickly yields only ("ab", 0). Pending toggles and
                // new top rows are dropped on every run, so confirm only sends changes made on the
                // current list.
                topGalleryList.clear()
                addList.clear()
                removeList.clear()

                // Each search builds a fresh Pager whose page source captures this keyword.
                // transformLatest cancels collection of the previous Pager as soon as a newer pair
                // arrives.
                val flow = Pager(
                    config = PagingConfig(pageSize = PAGE_SIZE),
                    pagingSourceFactory = {
                        object : PagingListPageSource<Gallery>() {
                            override suspend fun load(
                                cursor: String,
                                loadSize: Int
                            ): GraphqlResponse<GraphQLPagedResult<Gallery>> {
                                return ResourceService.getMyGalleryListOnResource(
                                    mapOf(
                                        "resources" to resourcesPayload,
                                        "size" to loadSize,
                                        "cursor" to cursor,
                                        "name" to keyword,
                                    )
                                )
                            }
                        }
                    },
                ).flow

                // cachedIn keeps the mapped pages in viewModelScope, so new collectors share them
                // instead of starting another load.
                emitAll(
                    flow.map { pagingData ->
                        pagingData.map { item ->
                            item.toGalleryItem()
                        }
                    }
                )

            }.cachedIn(viewModelScope)

    fun setKeywordForPaging(keyword: String) {
        keywordFlow.value = keyword
    }

    /**
     * 收藏/取消收藏埋点：用本次提交的 diff（addIds + removeIds）逐 resource 打点。
     * - add：本次弹窗内新建的画集 → isUpdate=true；否则 false
     * - remove：isCancel=true
     */
    private fun trackContentCollectChanges(addIds: List<String>, removeIds: List<String>) {
        // Sends one event per resource and gallery id pair, and skips resources without a string
        // id or with an unmatched type. For example, two photos with three add ids and one remove
        // id produce eight events.
        resourcesPayload.forEach { resource ->
            val resourceId = resource["resourceId"] as? String ?: return@forEach
            val contentType = when (resource["resourceType"] as? String) {
                "PHOTO" -> PXTracker.ContentType.PHOTO
                "VIDEO" -> PXTracker.ContentType.VIDEO
                "PHOTO_GROUP" -> PXTracker.ContentType.STORY
                else -> return@forEach
            }

            addIds.forEach { galleryId ->
                PXTracker.addContentCollectEvent(
                    context = PXTracker.captureBusinessEventContext(
                        elementId = PXTracker.ElementId.COLLECT_BUTTON,
                    ),
                    contentID = resourceId,
                    contentType = contentType,
                    albumID = galleryId,
                    isCancel = false,
                    isNewAlbum = galleryId in createdGalleryIds,
                )
            }

            // Removals always report isNewAlbum as false, even for galleries created in this
            // session.
            removeIds.forEach { galleryId ->
                PXTracker.addContentCollectEvent(
                    context = PXTracker.captureBusinessEventContext(
                        elementId = PXTracker.ElementId.COLLECT_BUTTON,
                    ),
                    contentID = resourceId,
                    contentType = contentType,
                    albumID = galleryId,
                    isCancel = true,
                    isNewAlbum = false,
                )
            }

        }
    }

    // Resets the sheet for reuse. Bumping the counter turns ("", 0) into ("", 1), so the list
    // reloads past distinctUntilChanged even though the keyword was already empty.
    fun clear(){
        addList.clear()
        removeList.clear()
        createdGalleryIds.clear()
        searchFieldState.clearText()
        keywordFlow.value = ""
        reloadFlow.value = reloadFlow.value + 1
    }

    // Records a tap as a diff from the server state, using the row's value from before the tap.
    // For example, tapping a saved row puts its id in removeList. A second tap finds the id there
    // and removes it, leaving no pending change.
    fun clickItem(galleryItem: GalleryItem){
        // 切换中间态
        if (galleryItem.isInGallery) {
            // 这里代表初始状态就是已收藏的，UI是已收藏的想要取消收藏，但实际上还是需要判断记录的ID到底在 added 还是 removed 中
            if (addList.contains(galleryItem.id)) {
                // 抵消掉正式的添加
                addList.remove(galleryItem.id)
            } else {
                // 记录已收藏的即将取消收藏
                removeList.add(galleryItem.id)
            }
        } else {
            // 这里代表初始状态就是未收藏的，UI是未收藏的想要收藏
            if (removeList.contains(galleryItem.id)) {
                // 抵消掉正式的移除
                removeList.remove(galleryItem.id)
            } else {
                // 记录未收藏的即将收藏
                addList.add(galleryItem.id)
            }
        }

        // The flip must come last, because both branches decide from the value before the tap.
        galleryItem.isInGallery = !galleryItem.isInGallery
    }

    // Closes the sheet through uiEvent on every path except total failure. That path only shows a
    // toast and leaves the diffs in place.
    fun confirm(){
        viewModelScope.launch {
            if ((addList.isEmpty() && removeList.isEmpty())) {
                // 都为空，点了等于取消
                _uiEvent.emit(UiEvent.CloseSheet(success = false))
                return@launch
            }

            // 必须等全部返回
            App.instance.showLoading()
            // Add and delete run concurrently. A branch with no ids is not sent and its result
            // stays null.
            val addDeferred = if (addList.isNotEmpty()) async {
                ResourceService.addResourceToGallery(
                    mapOf(
                        "galleryIds" to addList,
                        "resources" to resourcesPayload,
                    )
                )
            } else null

            val removeDeferred = if (removeList.isNotEmpty()) async {
                ResourceService.deleteResourceFromGallery(
                    mapOf(
                        "galleryIds" to removeList,
                        "resources" to resourcesPayload,
                    )
                )
            } else null

            // Both requests are awaited before loading is dismissed, so the indicator covers the
            // slower one.
            val res1 = addDeferred?.await()
            val res2 = removeDeferred?.await()
            App.instance.dismissLoading()

            // 至少一项成功即视为成功
            val ok1 = res1?.isSuccess() == true
            val ok2 = res2?.isSuccess() == true
            val success = ok1 || ok2

            if (!success) {
                // 全部失败：检测是否为审核中错误，否则统一提示失败
                val isReviewError = listOfNotNull(res1, res2).any {
                    ResourceInReviewRule.isInReviewError(it.errorCode, it.errorMessage)
                }
                if (isReviewError) {
                    showResourceInReviewToast()
                    return@launch
                }
                // The removefailed text is used only when no adds were pending.
                App.instance.showErrorToast(
                    App.instance.getLanguageString(
                        if (addList.isEmpty()) R.string.gallery_add_gallerymodal_tooltips_removefailed
                        else R.string.gallery_add_gallerymodal_tooltips_addfailed
                    )
                )
                return@launch
            }

            // 收藏/取消收藏埋点：只对成功的一支打点
            val successfulAddIds = if (res1?.isSuccess() == true) addList.toList() else emptyList()
            val successfulRemoveIds = if (res2?.isSuccess() == true) removeList.toList() else emptyList()
            trackContentCollectChanges(
                addIds = successfulAddIds,
                removeIds = successfulRemoveIds,
            )

            // A failed add next to a successful remove still shows the add failure toast, while
            // the sheet closes as successful below.
            if (res1 != null && !ok1) {
                App.instance.showErrorToast(
                    App.instance.getLanguageString(R.string.gallery_add_gallerymodal_tooltips_addfailed)
                )
            }

            // Any successful add picks the add message, even when removes also succeeded.
            val msg = App.instance.getLanguageString(
                if (successfulAddIds.isEmpty()) R.string.gallery_add_gallerymodal_tooltips_removesuccess
                else R.string.gallery_add_gallerymodal_tooltips_addsuccess
            )
            // For example, two successful adds and one successful removal give 1. A failed add of
            // three ids with one successful removal gives -1.
            val favorDelta = successfulAddIds.size - successfulRemoveIds.size
            _uiEvent.emit(UiEvent.CloseSheet(success = true, successToast = msg, favorDelta = favorDelta))
        }
    }

    /**
     * 创建画集，创建成功后若名称符合当前关键词，则插入列表最前面并在ui层面设置为收藏
     */
    fun createGallery(name: String, isPublic: Boolean){
        // The tracking event is sent on success and on failure. failReason falls back to
        // errorMessage when errorCode is empty.
        viewModelScope.launch {
            App.instance.showLoading()
            val result = ResourceService.createGallery(
                mapOf("input" to mapOf(
                    "name" to name,
                    "privacy" to if (isPublic) "PUBLIC" else "PRIVATE")
                )
            )
            App.instance.dismissLoading()
            // item is null when the response carries no data, so created needs both the success
            // flag and data.
            val item = result.data?.toGalleryItem()
            val created = result.isSuccess() && item != null
            // 画集创建埋点
            val failCode = if (created) null else galleryFailCode(result.errorCode)
            PXTracker.addGalleryCreateEvent(
                context = PXTracker.BusinessEventContext(PXTracker.PageId.PHOTO_MANAGER),
                galleryID = item?.id,
                privacy = if (isPublic) 1 else 2,
                createSource = 3,
                isSuccess = created,
                failCode = failCode,
                failReason = if (created) null
                    else result.errorCode.ifEmpty { result.errorMessage },
            )
            // This branch checks only the response flag. A success without data still shows the
            // toast and closes the form, but adds no row.
            if (result.isSuccess()) {
                App.instance.showSuccessToast(
                    App.instance.getLanguageString(R.string.gallery_create_gallerymodal_tooltips_createsuccess)
                )
                dismissCreateGallery()
                if (item == null) return@launch

                // Remembered so that add tracking marks this gallery as new.
                createdGalleryIds.add(item.id)

                // 检查是否符合关键词，如果符合那么添加在最前位置
                if (item.name.contains(keywordFlow.value)) {
                    // An empty keyword matches every name, because contains("") is true. clickItem
                    // then toggles the new row as a user tap would, putting it into the pending
                    // diff.
                    topGalleryList.add(0, item)
                    clickItem(item)
                }
            } else {
                App.instance.showErrorToast(
                    App.instance.getLanguageString(R.string.gallery_create_gallerymodal_tooltips_createfailed)
                )
            }
        }
    }

    // The CloseSheet defaults describe a close with no success, no toast and no count change.
    // confirm fills in all three on success.
    sealed class UiEvent {
        data class CloseSheet(
            val success: Boolean = false,
            val successToast: String? = null,
            val favorDelta: Int = 0,
        ) : UiEvent()
    }

    // ==================== 打点相关 ====================
    /** 画集名重复 → DUPLICATE；内容无效 → CONTENT_INVALID；其余 → SERVER_REJECT。 */
    internal fun galleryFailCode(errorCode: String): PXTracker.FailCode {
        // Matching ignores surrounding spaces and case. For example, " Duplicate " becomes
        // duplicate and maps to DUPLICATE, while an empty code falls through to SERVER_REJECT.
        val code = errorCode.trim().lowercase()
        return when {
            code == "gallery_title_duplicate" ||
            code == "duplicate" || code == "title_duplicate" -> PXTracker.FailCode.DUPLICATE // 画集名重复/已存在
            code == "content_invalid" || code == "10008" -> PXTracker.FailCode.CONTENT_INVALID      // 上游内容无效
            else -> PXTracker.FailCode.SERVER_REJECT
        }
    }

    // ==================== show create gallery sheet ====================
    fun showCreateGallery(){
        // The flag is Compose state, so readers recompose on change. createGallery clears it only
        // after a successful create.
        _showCreateGallery.value = true
    }

    fun dismissCreateGallery(){
        _showCreateGallery.value = false
    }

    companion object {
        /**
         * PagingConfig's default initial load size is three times pageSize, so the first request
         * asks for 30 galleries.
         */
        private const val PAGE_SIZE = 10
    }
}
