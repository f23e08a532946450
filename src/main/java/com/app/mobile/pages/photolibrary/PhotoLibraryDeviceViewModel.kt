/*
 * Drives a device media picker. It queries MediaStore for images and/or videos, groups the rows
 * into albums, and exposes them with the user's picks through one StateFlow of
 * DeviceResourceUIState. Construction starts a media load and a quota load, and every reload trims
 * the selection to items that are still present. selectPhoto enforces either single selection or
 * counted multi-selection, and asks the optional MediaBlock before adding an item. Preview state
 * is split between the inPreview flag and two plain properties that are set just before it.
 */
package com.app.mobile.pages.photolibrary

import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.pages.user.membership.MembershipChecker
import com.app.mobile.services.models.DeviceResource
import com.app.mobile.services.utils.Permission
import kotlin.io.use
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PhotoLibraryDeviceViewModel(
    val mediaType: MediaType,
    minCount: Int,
    val maxCount: Int,
    val alreadySelectCount: Int,
    val scene: PhotoLibraryScene,
    val subscenes: List<PhotoLibrarySubscene>,
    val block: MediaBlock? = null
) : ViewModel() {

    /**
     * Tabs depend only on mediaType and are fixed at construction: ALL puts an all-media tab in
     * front of photos, videos and albums.
     */
    private val _uiState: MutableStateFlow<DeviceResourceUIState> = MutableStateFlow(
        DeviceResourceUIState(
            tabs = when (mediaType) {
                MediaType.PHOTO -> listOf(TAB.PHOTOS, TAB.ALBUMS)
                MediaType.VIDEO -> listOf(TAB.VIDEOS, TAB.ALBUMS)
                MediaType.ALL -> listOf(TAB.ALL, TAB.PHOTOS, TAB.VIDEOS, TAB.ALBUMS)
            }
        )
    )
    val uiState: StateFlow<DeviceResourceUIState> = _uiState
    /**
     * Maps each bucket id to that bucket's media and is rebuilt by every getMedia. selectAlbum
     * reads it, so an album opened before the first load finishes gets an empty list.
     */
    private var albumPhotoMap: Map<String, List<DeviceResource>> = emptyMap()
    /**
     * Single mode needs both bounds equal to 1; minCount 0 with maxCount 1 still takes the counted
     * multi-select path.
     */
    private val isSingle = minCount == 1 && maxCount == 1
    /**
     * Stores and reloads when the status from Permission.checkMediaPermission differs from the
     * stored one. With a SOME status, the reload also runs when nothing changed.
     */
    fun updatePhotoPermissionStatus() {
        val photoPermissionStatus = Permission.checkMediaPermission()
        if (_uiState.value.photoPermission != photoPermissionStatus) {
            _uiState.update { currentState ->
                currentState.copy(photoPermission = photoPermissionStatus)
            }
            refresh()
        } else if (photoPermissionStatus == Permission.PhotoPermissionStatus.SOME) {
            refresh()
        }
    }

    fun selectAlbum(album: Album) {
        _uiState.update {
            it.copy(
                selectAlbum = album,
                albumMedias = albumPhotoMap[album.buckedId] ?: emptyList()
            )
        }
    }

    /**
     * getMedia suspends until the query finishes, so the selection is filtered against the freshly
     * loaded allMedias. A failed query yields an empty list, so it also clears every selection.
     */
    private fun refresh() {
        viewModelScope.launch {
            getMedia()
            val selectPhotos = _uiState.value.selectPhotos
            val photos = _uiState.value.allMedias
            // Selections that are absent from the reloaded media list are dropped. A removed
            // item, or one no longer shared under partial access, leaves the selection.
            val intersection = selectPhotos.filter { it in photos }
            _uiState.update { currentState ->
                currentState.copy(selectPhotos = intersection)
            }
        }
    }

    /**
     * Toggles the item. A selected item is removed with no checks; otherwise the mode rules apply,
     * and any early return leaves the selection untouched.
     */
    fun selectPhoto(uploadPhoto: DeviceResource) {
        viewModelScope.launch {
            val newSelectPhotos = _uiState.value.selectPhotos.toMutableList()
            if (newSelectPhotos.contains(uploadPhoto)) {
                newSelectPhotos.remove(uploadPhoto)
            } else {
                val media_type = MediaUtils.getImageType(App.instance, uploadPhoto.uri) ?: ""
                if (isSingle) {
                    // A true result from clickSingleBlock vetoes the pick before the old selection
                    // is cleared, so the previous pick survives.
                    if (block != null) {
                        if (block.clickSingleBlock(
                                media_type,
                                uploadPhoto
                            )
                        ) return@launch
                    }
                    // Replaces rather than appends, so single mode never holds more than one item.
                    newSelectPhotos.clear()
                    newSelectPhotos.add(uploadPhoto)
                } else {
                    val isUploadCommentPhotos =
                        scene == PhotoLibraryScene.UPLOAD_COMMENT_PHOTOS
                    val isUploadPhotos =
                        scene == PhotoLibraryScene.UPLOAD_PHOTOS
                    // Also counts items picked earlier in the flow. Example: maxCount 9,
                    // alreadySelectCount 3 and 6 current picks gives 9 >= 9, so the pick is
                    // refused.
                    if ((newSelectPhotos.size + alreadySelectCount >= maxCount)) {
                        // The dialog event goes out only for the UPLOAD_PHOTOS scene when
                        // App.isCom() holds and MembershipChecker reports neither isPro nor
                        // isLv4Plus. Every other over-limit case shows a toast with maxCount
                        // formatted in.
                        if (isUploadPhotos && App.isCom() && !MembershipChecker.isPro() && !MembershipChecker.isLv4Plus()) {
                            // The shared flow has no replay, so only collectors active at emit
                            // time receive the event.
                            _showBatchLimitDialog.emit(Unit)
                            return@launch
                        } else {
                            App.instance.showErrorToast(
                                App.instance.getLanguageString(
                                    if (isUploadCommentPhotos) R.string.comment_create_selectphoto_device_description else R.string.photolibrary_disallow_photo_count,
                                    maxCount
                                )
                            )
                            return@launch
                        }
                    }
                    // The block check runs after the count check, so when the selection is full
                    // the pick is refused without consulting the block.
                    if (block != null) {
                        if (block.clickSingleBlock(
                                media_type,
                                uploadPhoto
                            )
                        ) return@launch
                    }
                    newSelectPhotos.add(uploadPhoto)
                }
            }
            _uiState.update { currentState ->
                currentState.copy(selectPhotos = newSelectPhotos)
            }
        }
    }

    private suspend fun getMedia() {
        val collectionUri = MediaUtils.getCollectionUri(mediaType)
        val projection = MediaUtils.getProjection(mediaType)
        val selection = MediaUtils.getSelection(mediaType)
        val selectionArgs = MediaUtils.getSelectionArgs(mediaType)

        // The query runs on the IO dispatcher. A null cursor gives an empty list, and any
        // exception, including a missing _ID column, is printed and also yields an empty list.
        val deviceResources = withContext(Dispatchers.IO) {
            try {
                val cursor = App.instance.contentResolver.query(
                    collectionUri,
                    projection,
                    selection,
                    selectionArgs,
                    ORDER_BY
                ) ?: return@withContext emptyList<DeviceResource>()

                cursor.use {
                    val result = mutableListOf<DeviceResource>()

                    val idColumn = it.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
                    // Apart from the id, every column index may be -1; the row field then falls
                    // back to null, 0 or an empty MIME type.
                    val bucketIdColumn = it.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID)
                    val bucketNameColumn = it.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)
                    val mimeTypeColumn = it.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)
                    val sizeColumn = it.getColumnIndex(MediaStore.MediaColumns.SIZE)
                    val widthColumn = it.getColumnIndex(MediaStore.MediaColumns.WIDTH)
                    val heightColumn = it.getColumnIndex(MediaStore.MediaColumns.HEIGHT)

                    val durationColumn = it.getColumnIndex(MediaStore.MediaColumns.DURATION)

                    // ALL has no single collection, so each row's URI base comes from
                    // MediaUtils.getContentUri applied to that row's MIME type.
                    val baseUri = when (mediaType) {
                        MediaType.PHOTO -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        MediaType.VIDEO -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        else -> null
                    }

                    while (it.moveToNext()) {
                        val id = it.getLong(idColumn)
                        val mimeType = if (mimeTypeColumn >= 0) it.getString(mimeTypeColumn) ?: "" else ""
                        val contentUri = baseUri ?: MediaUtils.getContentUri(mimeType)

                        result.add(
                            DeviceResource(
                                uri = ContentUris.withAppendedId(contentUri, id),
                                buckedId = if (bucketIdColumn >= 0) it.getString(bucketIdColumn) else null,
                                bucketDisplayName = if (bucketNameColumn >= 0) it.getString(bucketNameColumn) else null,
                                mimeType = mimeType,
                                width = if (widthColumn >= 0) it.getInt(widthColumn) else 0,
                                height = if (heightColumn >= 0) it.getInt(heightColumn) else 0,
                                size = if (sizeColumn >= 0) it.getLong(sizeColumn) else 0L,
                                duration = if (durationColumn >= 0) it.getLong(durationColumn) else 0L
                            )
                        )
                    }
                    result
                }
            } catch (e: Exception) {
                e.printStackTrace()
                emptyList()
            }
        }

        // Rows with a null bucket id share one group under the empty key. groupBy keeps first-seen
        // order and rows arrive newest first, so albums are ordered by their newest item, and each
        // cover is that item. Example: rows A(bucket 1), B(bucket 2), C(bucket 1) give album 1
        // (count 2, cover A), then album 2 (count 1, cover B).
        albumPhotoMap = deviceResources.groupBy { it.buckedId ?: "" }
        val albums = albumPhotoMap
            .filter { it.value.isNotEmpty() }
            .map { (k, v) ->
                Album(
                    buckedId = k,
                    buckedName = v.first().bucketDisplayName ?: "",
                    count = v.size,
                    cover = v.first().uri
                )
            }

        // The split uses the MIME prefix, ignoring case. A row with an empty MIME type lands in
        // neither list but stays in allMedias and in its album.
        val photos = deviceResources.filter { it.mimeType.startsWith("image/", ignoreCase = true) }
        val videos = deviceResources.filter { it.mimeType.startsWith("video/", ignoreCase = true) }

        _uiState.update {
            it.copy(
                albumList = albums,
                photos = photos,
                videos = videos,
                allMedias = deviceResources,
                albumMedias = _uiState.value.selectAlbum?.buckedId?.let { id -> albumPhotoMap[id] }
                    ?: emptyList()
            )
        }
    }

    /**
     * The index and list are stored before inPreview is set, so a collector reacting to the flag
     * reads this preview's values.
     */
    fun previewMedia(index: Int, dataList: List<DeviceResource>) {
        previewIndex = index
        previewDataList = dataList
        _uiState.update {
            it.copy(
                inPreview = true,
            )
        }
    }

    /**
     * Leaves previewIndex and previewDataList in place; the next previewMedia overwrites them.
     */
    fun dismissPreview() {
        _uiState.update {
            it.copy(
                inPreview = false,
            )
        }
    }

    private val _showBatchLimitDialog = MutableSharedFlow<Unit>()
    val showBatchLimitDialog: SharedFlow<Unit> = _showBatchLimitDialog.asSharedFlow()

    /**
     * Read once at construction; empty when no block is given.
     */
    val repeatUris = block?.alreadySelectedUris() ?: emptyList()
    var previewIndex = 0
    var previewDataList: List<DeviceResource> = emptyList()

    companion object {
        // Newest additions come first, which also fixes album order and album covers in getMedia.
        private const val ORDER_BY = "${MediaStore.MediaColumns.DATE_ADDED} DESC"
        fun provideFactory(
            mediaType: MediaType,
            minCount: Int,
            maxCount: Int,
            alreadySelectCount: Int,
            scene: PhotoLibraryScene,
            subscenes: List<PhotoLibrarySubscene>,
            block: MediaBlock? = null
        ): ViewModelProvider.Factory {
            // Captures the arguments so ViewModelProvider can build this view model, whose
            // constructor takes parameters.
            return object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return PhotoLibraryDeviceViewModel(
                        mediaType, minCount, maxCount, alreadySelectCount, scene, subscenes, block
                    ) as T
                }
            }
        }
    }

    /**
     * The media and quota loads run as separate coroutines and write different state fields, so
     * the order in which they finish does not matter.
     */
    init {
        refresh()
        loadUploadQuota()
    }

    private fun loadUploadQuota() {
        viewModelScope.launch {
            val quota = PhotoLibraryQuotaManager.loadUploadQuota(scene)
            // A null quota leaves the existing uploadQuota unchanged.
            if (quota != null) {
                _uiState.update { it.copy(uploadQuota = quota) }
            }
        }
    }
}
