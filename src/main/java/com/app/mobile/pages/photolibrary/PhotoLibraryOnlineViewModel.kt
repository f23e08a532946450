/*
 * Backs an online picture picker. It builds paged, filtered lists of the user's cloud resources
 * for each column tab and tracks which resources the user has picked. A column's flow comes from
 * pagingFlow, which wraps a Pager whose page source sends the map from filteredRequestData to
 * ResourceService, then tags each item with whether it is repeated. Selection state lives in one
 * StateFlow: selectResource toggles an item in or out, checking duplicates and the count limit,
 * and clearSelection empties it. The constructor options never change, so a column's request map
 * differs between loads only by cursor.
 */
package com.app.mobile.pages.photolibrary

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.common.view.list.PagingListPageSource
import com.app.mobile.services.api.core.GraphQLPagedResult
import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.models.Photo
import com.app.mobile.services.models.Resource
import com.app.mobile.services.models.ResourceType
import com.app.mobile.services.models.getId
import com.app.mobile.services.models.getPhotoKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/**
 * 在线图库：
 * - 云端资源筛选列表按 [LibraryColumn] 缓存 PagingData flow
 * - 选择/取消选择、上限校验、重复标记
 */
class PhotoLibraryOnlineViewModel(
    min: Int,
    val max: Int,
    val alreadySelectCount: Int,
    val scene: PhotoLibraryScene,
    val subscenes: List<PhotoLibrarySubscene>,
    val resourceTypes: List<ResourceType> = listOf(ResourceType.PHOTO),
    val md5List: List<String>? = null,
    val idList: List<String>? = null,
    forcePublicOnly: Boolean = false,
    val excludeAigc: Boolean = false,
    val excludeJoinedQuestId: String? = null,
    val photoGroupItemMin: Int = 0,
    val photoGroupItemMax: Int = 0,
) : ViewModel() {

    /**
     * Pairs a cached flow with the generation it was built for, so pagingFlow can tell whether the
     * caller wants a fresh list.
     */
    private data class PagingFlowHolder(
        val generation: Int,
        val flow: Flow<PagingData<LibraryResource>>,
    )

    private val _uiState = MutableStateFlow(PhotoLibraryOnlineUiState())
    val uiState: StateFlow<PhotoLibraryOnlineUiState> = _uiState

    /** 单选：min==1 && max==1 */
    private val isSingle: Boolean = min == 1 && max == 1

    /**
     * When true, every request gets excludePrivateBySelf and excludeAutoPrivate, applied after the
     * per-scene flags.
     */
    private val publicOnly: Boolean =
        forcePublicOnly || scene in setOf(
            PhotoLibraryScene.UPLOAD_COMMENT_PHOTOS,
            PhotoLibraryScene.UPLOAD_USER_AVATAR,
            PhotoLibraryScene.UPLOAD_USER_COVER,
        )

    /** 与 resourceTypes 对应的列；一个都没有时只显示 PHOTO */
    private val enabledColumns: List<LibraryColumn> =
        listOf(LibraryColumn.PHOTO, LibraryColumn.PHOTO_GROUP, LibraryColumn.VIDEO)
            .filter { col -> col.resourceType in resourceTypes }
            .ifEmpty { listOf(LibraryColumn.PHOTO) }

    /** 列标签列表：启用的列不少于两个时在最前面加上 ALL */
    val columns: List<LibraryColumn> =
        if (enabledColumns.size >= 2) listOf(LibraryColumn.ALL) + enabledColumns else enabledColumns

    /**
     * 每列一个 PagingData flow；按 column 缓存，generation 变化时重建。
     */
    private val flows: MutableMap<LibraryColumn, PagingFlowHolder> =
        mutableMapOf()

    /**
     * Returns the cached flow only when the column was last built with the same generation. Any
     * other generation builds a new Pager and replaces the entry, so callers change generation to
     * reload from the first page. Example: two calls with (PHOTO, 0) share one flow, and then
     * (PHOTO, 1) builds a new one.
     */
    fun pagingFlow(column: LibraryColumn, generation: Int): Flow<PagingData<LibraryResource>> {
        val existing = flows[column]
        if (existing != null && existing.generation == generation) {
            return existing.flow
        }
        val flow = buildFlow(column)
        flows[column] = PagingFlowHolder(generation, flow)
        return flow
    }

    private fun buildFlow(column: LibraryColumn): Flow<PagingData<LibraryResource>> {
        val resourceFlow = Pager(
            config = PagingConfig(pageSize = 20, initialLoadSize = 20),
            pagingSourceFactory = {
                object : PagingListPageSource<Resource>() {
                    /**
                     * loadSize is not passed on, so the page size comes from the request map; an
                     * empty cursor means the first page.
                     */
                    override suspend fun load(cursor: String, loadSize: Int): GraphqlResponse<GraphQLPagedResult<Resource>> {
                        return ResourceService.getMyFilteredResourceList(filteredRequestData(column, cursor))
                    }
                }
            },
        ).flow
        // Each item's repeated flag is set while mapping, and cachedIn keeps loaded pages in
        // viewModelScope so collecting the same flow again does not reload them.
        return resourceFlow.map { paging ->
            paging.map { r -> LibraryResource(isRepeated(r), r) }
        }.cachedIn(viewModelScope)
    }

    /** 按列和场景拼接资源筛选请求参数 */
    internal fun filteredRequestData(column: LibraryColumn, cursor: String): Map<String, Any> {
        // Every request asks for 20 items, newest first, matching the Pager's page size; cursor is
        // sent only when non-empty, so the first page omits it.
        val data: MutableMap<String, Any> = mutableMapOf("size" to 20, "sort" to "CREATED_AT_DESC")
        if (cursor.isNotEmpty()) {
            data["cursor"] = cursor
        }
        // Only the NONE scene uses typeNames: ALL asks for every configured type, and any other
        // column for its own type, or none if that type is null.
        val typeNames = if (column == LibraryColumn.ALL) {
            resourceTypes.map { it.name }
        } else {
            listOfNotNull(column.resourceType?.name)
        }

        // The upload and group scenes pin resourceTypes to PHOTO whatever the column; scenes in
        // the else branch, and UPLOAD_PHOTOS without LICENSING, send no resourceTypes at all.
        when (scene) {
            PhotoLibraryScene.UPLOAD_PHOTOS -> {
                if (PhotoLibrarySubscene.LICENSING in subscenes) {
                    data["resourceTypes"] = listOf("PHOTO")
                    data["excludeAutoPrivate"] = true
                    data["excludeNsfw"] = true
                    data["excludeAigc"] = true
                    // excludedLicensing is added only when LICENSING is present without QUEST.
                    if (PhotoLibrarySubscene.QUEST !in subscenes) {
                        data["excludedLicensing"] = true
                    }
                }
            }
            PhotoLibraryScene.CREATE_PHOTO_GROUP -> {
                data["resourceTypes"] = listOf("PHOTO")
                data["excludeInReview"] = true
            }
            PhotoLibraryScene.UPLOAD_USER_COVER -> {
                data["resourceTypes"] = listOf("PHOTO")
                data["excludeInReview"] = true
                data["excludePrivateBySelf"] = true
                data["excludeAutoPrivate"] = true
                data["excludeNsfw"] = true
            }
            PhotoLibraryScene.UPLOAD_COMMENT_PHOTOS -> {
                data["resourceTypes"] = listOf("PHOTO")
                data["excludeInReview"] = true
                data["excludePrivateBySelf"] = true
                data["excludeAutoPrivate"] = true
                data["excludeNsfw"] = true
                data["excludeAigc"] = true
            }
            PhotoLibraryScene.NONE -> {
                data["resourceTypes"] = typeNames
                if (subscenes.contains(PhotoLibrarySubscene.QUEST)) {
                    data["excludeInReview"] = true
                    data["excludeAutoPrivate"] = excludeAigc
                    data["excludeNsfw"] = true
                    data["excludeAigc"] = excludeAigc
                }
            }
            else -> Unit
        }

        // Runs after the scene block, so these two flags end up true even where a scene set them
        // otherwise.
        if (publicOnly) {
            data["excludePrivateBySelf"] = true
            data["excludeAutoPrivate"] = true
        }

        // Skipped when the id is null or empty.
        if (PhotoLibrarySubscene.QUEST in subscenes &&
            !excludeJoinedQuestId.isNullOrEmpty()
        ) {
            data["excludeJoinedQuestId"] = excludeJoinedQuestId
        }

        return data
    }

    /**
     * A Photo is repeated when its md5 is in md5List; any resource is repeated when its id is in
     * idList. Null lists never match, so with both null nothing is repeated.
     */
    internal fun isRepeated(resource: Resource): Boolean {
        if ((resource as? Photo)?.md5?.let { md5List?.contains(it) } == true) return true
        if (idList?.contains(resource.getId()) == true) return true
        return false
    }

    /**
     * Shows an error toast for a repeated resource and rejects it.
     */
    private fun isValid(resource: Resource): Boolean {
        if (isRepeated(resource)) {
            App.instance.showErrorToast(
                App.instance.getLanguageString(R.string.photolibrary_disallow_photo_duplicate),
            )
            return false
        }
        return true
    }

    /**
     * Toggles by photo key: an already selected item is removed without checks, while a new one
     * must pass isValid and the count limit.
     */
    fun selectResource(resource: Resource) {
        val current = _uiState.value.selectResources.toMutableList()
        val key = resource.getPhotoKey()
        val existing = current.firstOrNull { it.getPhotoKey() == key }
        if (existing != null) {
            current.remove(existing)
        } else {
            if (!isValid(resource)) return
            // alreadySelectCount counts picks made before this screen. Example: max 9,
            // alreadySelectCount 3 and 6 selected here give newCount 9, so a seventh is refused
            // with a toast that carries max.
            val newCount = current.size + alreadySelectCount
            // Single mode replaces the current pick and skips the max check.
            if (isSingle) {
                current.clear()
                current.add(resource)
            } else if (newCount >= max) {
                val textId = if (scene == PhotoLibraryScene.UPLOAD_COMMENT_PHOTOS) {
                    R.string.comment_create_selectphoto_library_description
                } else {
                    R.string.photolibrary_disallow_photo_count
                }
                App.instance.showErrorToast(App.instance.getLanguageString(textId, max))
                return
            } else {
                current.add(resource)
            }
        }
        // The early returns leave the state untouched; only a real add or removal reaches this
        // write.
        _uiState.update { it.copy(selectResources = current) }
    }

    fun clearSelection() {
        _uiState.update { it.copy(selectResources = emptyList()) }
    }
}
