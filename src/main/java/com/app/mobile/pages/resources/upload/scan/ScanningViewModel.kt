/*
 * Drives the scan-and-upload screen for a batch of selected media. Local Uri items are
 * format-checked, deduplicated by md5, read on the IO dispatcher and sent off for photo creation
 * and upload. Items that already carry an id are classified from their stored status, with no
 * upload. Every item is kept in mediaList and moves between the scanning, approved and failed
 * lists of the UI state through updateFailed and updateSuccess, which also recompute the averaged
 * total progress. md5Set, uriMd5Map and transcodeJobs are shared by the add, remove, retry and
 * post-confirm sync paths, so each of those paths keeps them in step. confirm must succeed before
 * updateData has any effect, and it merges the approved items into the UploadViewModel selection.
 */
package com.app.mobile.pages.resources.upload.scan

import android.net.Uri
import androidx.compose.runtime.FloatState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.app.mobile.App
import com.app.mobile.common.upload.FileUploader
import com.app.mobile.common.upload.UploadPhotoTask
import com.app.mobile.common.upload.UploadService
import com.app.mobile.common.upload.UploadType
import com.app.mobile.common.upload.analyticsValue
import com.app.mobile.common.upload.toCreatePayload
import com.app.mobile.common.upload.trackingBatchID
import com.app.mobile.common.upload.transcode.ImageFormat
import com.app.mobile.common.upload.transcode.PhotoSelectionRule
import com.app.mobile.common.upload.transcode.UploadSourcePreparer
import com.app.mobile.pages.photolibrary.MediaUtils
import com.app.mobile.pages.resources.upload.UploadViewModel
import com.app.mobile.pages.resources.upload.UploadedItem
import com.app.mobile.removePopupView
import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.models.CreatePhotoResult
import com.app.mobile.services.models.Photo
import com.app.mobile.services.tracker.PXTracker
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds one scan session; uploadService, registerPhotos and sourcePreparer have defaults, so
 * provideFactory only passes the selection arguments and the batch id.
 */
class ScanningViewModel(
    val uploadType: UploadType,
    val min: Int,
    val max: Int,
    selectMedias: List<ScanningMedia>,
    private val batchID: String = "",
    private val uploadService: FileUploader = UploadService(),
    internal val registerPhotos: suspend (Map<String, Any>) -> GraphqlResponse<List<CreatePhotoResult>> =
        ResourceService::createPhotos,
    internal val sourcePreparer: UploadSourcePreparer = UploadSourcePreparer.default()
) : ViewModel() {
    // 埋点上传编号：优先使用传入的 batchID，为空时生成去掉连字符的 UUID
    internal val trackerUploadID = batchID.ifEmpty { UUID.randomUUID().toString().replace("-", "") }
    // 埋点批次编号
    internal val trackerBatchID = uploadType.trackingBatchID(selectMedias.size) {
        // The lambda is handed to trackingBatchID as a fresh-id generator together with the
        // selection size; the result may be null, as trackerBatchID() exposes it as String?.
        UUID.randomUUID().toString().replace("-", "")
    }
    /**
     * A getter, so the analytics value is recomputed from uploadType on every read.
     */
    internal val trackerUploadType: Int get() = uploadType.analyticsValue()

    fun trackerBatchID(): String? = trackerBatchID

    fun trackerUploadID(): String = trackerUploadID

    // 同一次选择动作内，每个去重器只上报一次拦截事件
    private fun trackSelectBlockOnce(
        deduplicator: SelectionBlockDeduplicator,
        code: PXTracker.FailCode,
        reason: String,
        totalSelected: Int
    ) {
        // tryMark decides whether this deduplicator still allows an event; once it refuses,
        // further blocks in the same action send nothing.
        if (!deduplicator.tryMark()) return
        PXTracker.addUploadSelectBlockEvent(
            uploadID = trackerUploadID, uploadType = trackerUploadType,
            blockCode = code, blockReason = reason, totalSelected = totalSelected, batchID = trackerBatchID,
        )
    }

    /**
     * Set to true only in confirm and never reset by this class.
     */
    private var hasConfirmed = false // confirm 之后才处理 updateData

    // UI 状态：包括各类媒体列表和当前上传列表
    private val _uiState = MutableStateFlow(ScanningUIState())
    /**
     * Read-only view of the state; every change goes through _uiState.update with a copied list,
     * so collectors always see a new state object.
     */
    val uiState: StateFlow<ScanningUIState> = _uiState

    // 完整媒体列表
    val mediaList = mutableListOf<ScanningMedia>()

    // 已加入媒体的 md5 集合，用于去重
    internal val md5Set = mutableSetOf<String>()
    /**
     * Caches a Uri's md5 only after that item passed the empty and duplicate checks; removeMedia
     * leaves the entry so re-adding the same Uri skips recomputing.
     */
    private val uriMd5Map = mutableMapOf<Uri, String>()

    // 每个 Uri 媒体正在执行的转码任务，移除/重试时取消
    private val transcodeJobs = mutableMapOf<ScanningMedia.UriScanningMedia, Job>()

    // 总进度（0 ~ 1）
    private val _totalProgressState = mutableFloatStateOf(0f)
    /**
     * Written only by updateTotalProgress.
     */
    val totalProgressState: FloatState = _totalProgressState

    /**
     * The whole initial selection is tagged with this session's upload id before being split by
     * subtype, so later events for each item share it.
     */
    init {
        if (selectMedias.isNotEmpty()) {
            // The select event is sent once for the whole initial batch, with parallelCount equal
            // to the number of selected items; nothing is sent for an empty selection.
            PXTracker.addUploadSelectEvent(
                uploadID = trackerUploadID,
                uploadType = trackerUploadType,
                selectSource = 3,
                parallelCount = selectMedias.size,
                batchID = trackerBatchID,
            )
        }
        selectMedias.forEach {
            when (it) {
                is ScanningMedia.UriScanningMedia -> it.trackerUploadID = trackerUploadID
                is ScanningMedia.IdScanningMedia -> it.trackerUploadID = trackerUploadID
            }
        }
        val uriScanningMediaList: List<ScanningMedia.UriScanningMedia> =
            selectMedias.filterIsInstance<ScanningMedia.UriScanningMedia>()
        val idScanningMediaList: List<ScanningMedia.IdScanningMedia> =
            selectMedias.filterIsInstance<ScanningMedia.IdScanningMedia>()


        // The Uri batch continues inside a coroutine, while addIdNewData completes before init
        // returns.
        addUriNewData(uriScanningMediaList)
        addIdNewData(idScanningMediaList)
    }


    // 添加本地选中媒体
    fun addUriNewData(newMedias: List<ScanningMedia.UriScanningMedia>) {
        // An empty call returns before a coroutine or a tracking action is started.
        if (newMedias.isEmpty()) return
        // A new deduplicator per call makes the once-only block event apply to this batch alone.
        val selectBlockDeduplicator = SelectionBlockDeduplicator()
        selectBlockDeduplicator.beginAction()
        val addMedias = newMedias.toMutableList()

        // The steps below run in a fixed order: format filter, UI insert, transcode split, md5,
        // data read, dedupe, then createPhotos. Each step removes its rejects from addMedias, so
        // the later steps only see the survivors.
        viewModelScope.launch {
            // 全量加入 mediaList，进度统计包含失败项
            mediaList.addAll(addMedias)

            // 格式不合规的媒体记为失败项
            val formatValidatedFailedMedias = mutableListOf<ScanningMedia.UriScanningMedia>()
            addMedias.forEach {
                // The MIME type is read from the content itself and mapped to an ImageFormat,
                // which later decides both whether the item is allowed and whether it needs
                // transcoding.
                val type = MediaUtils.getImageType(App.instance, it.uri)
                it.format = ImageFormat.fromMimeType(type)
                if (!PhotoSelectionRule.isFormatAllowed(it.format)) {
                    it.failReasonState.value = UploadFailureReason.NO_PHOTO_GRAPHIC
                    formatValidatedFailedMedias.add(it)
                    // Reports FORMAT_INVALID with the size of the whole incoming batch, not the
                    // count of rejected items.
                    trackSelectBlockOnce(
                        selectBlockDeduplicator,
                        PXTracker.FailCode.FORMAT_INVALID,
                        "format_invalid",
                        newMedias.size
                    )
                }
            }
            // Rejected formats stay in mediaList for progress, but they are shown in failedMedias
            // rather than scanningMedias.
            addMedias.removeAll(formatValidatedFailedMedias)
            // Lists are copied only when there is something to append, so an empty side keeps the
            // previous list instance.
            _uiState.update { state ->
                state.copy(
                    scanningMedias = if (addMedias.isNotEmpty()) state.scanningMedias.toMutableList()
                        .apply { addAll(addMedias) } else state.scanningMedias,
                    failedMedias = if (formatValidatedFailedMedias.isNotEmpty()) state.failedMedias.toMutableList()
                        .apply { addAll(formatValidatedFailedMedias) } else state.failedMedias
                )
            }
            // Recomputed right away because mediaList has just grown, which lowers the average
            // until the new items report progress.
            updateTotalProgress()

            // 需要转码的媒体单独走转码上传
            val transcodeFailedMedias = addMedias.filter { it.format.needsTranscode }
            addMedias.removeAll(transcodeFailedMedias)
            transcodeFailedMedias.forEach { startTranscodeUpload(it) }

            // uploadUri must be set because startUpload and cancelUriMedia key tasks by uploadUri,
            // falling back to uri.
            addMedias.forEach {
                // 设置 uploadUri：非转码资源直接使用原始 URI 作为上传源
                it.uploadUri = it.uri
            }

            // 并行计算 md5，已缓存的直接复用
            val md5Jobs: MutableList<Deferred<Unit>> = mutableListOf()
            // Example: if uri A was hashed in an earlier batch, its md5 is copied from uriMd5Map,
            // and only the unseen Uris start async jobs.
            addMedias.forEach { media ->
                val uri = media.uri
                if (uriMd5Map.containsKey(uri)) {
                    media.md5 = uriMd5Map[uri] ?: ""
                } else {
                    // Each async is a child of this launch, so the jobs run in parallel and are
                    // cancelled with the view model scope.
                    val md5Job = async {
                        setMd5FromUri(media, uri)
                    }
                    md5Jobs.add(md5Job)
                }
            }
            // Must finish before the duplicate check, which reads media.md5.
            md5Jobs.awaitAll() // 等待所有md5计算完成

            // 读取 Uri 媒体数据
            getUriData(addMedias)

            // Collects both unreadable items and duplicates, since both go to updateFailed
            // together.
            val repeatMedias = mutableListOf<ScanningMedia.UriScanningMedia>()
            addMedias.forEach { media ->
                // 用 md5 做重复性检测
                val md5Value = media.md5
                val name = media.name

                // md5 或 name 为空则记为上传失败
                if (md5Value.isEmpty() || name.isEmpty()) {
                    // Marked as a plain upload failure without touching md5Set, so a later copy of
                    // the same file is not treated as a duplicate.
                    media.failReasonState.value = UploadFailureReason.UPLOAD_FAILED
                    repeatMedias.add(media)
                    return@forEach
                }

                // md5 已存在则记为重复
                if (!md5Set.contains(md5Value)) {
                    // Items are checked one by one, so within one batch the first item with a
                    // given md5 is kept. For example, with B and C sharing md5 x, B adds x and C
                    // becomes DUPLICATE.
                    md5Set.add(md5Value)
                    uriMd5Map[media.uri] = md5Value
                } else {
                    media.failReasonState.value = UploadFailureReason.DUPLICATE
                    repeatMedias.add(media)
                }
            }
            addMedias.removeAll(repeatMedias)

            // Failures are applied before createPhotos starts, so only the survivors reach the
            // upload path.
            if (repeatMedias.isNotEmpty()) updateFailed(repeatMedias)
            if (addMedias.isNotEmpty()) createPhotos(addMedias)
        }
    }

    /**
     * Handles items that already have a server id: nothing is read or uploaded, and the md5
     * already stored on the item is used as is.
     */
    fun addIdNewData(newMedias: List<ScanningMedia.IdScanningMedia>) {
        // An empty call changes nothing and starts no tracking action.
        if (newMedias.isEmpty()) return
        val selectBlockDeduplicator = SelectionBlockDeduplicator()
        selectBlockDeduplicator.beginAction()

        val addMedias = newMedias.toMutableList()

        // Added before classification so that every id item, whatever its outcome, counts toward
        // the progress average.
        mediaList.addAll(addMedias)

        // Items with an empty md5 never enter md5Set and are never flagged as duplicates here.
        val repeatMedias = mutableListOf<ScanningMedia.IdScanningMedia>()
        addMedias.forEach { media ->
            if (media.md5.isNotEmpty() && md5Set.contains(media.md5)) {
                media.failReasonState.value = UploadFailureReason.DUPLICATE
                repeatMedias.add(media)
                // At most one DUPLICATE block event is sent per call, carrying the size of the
                // incoming batch.
                trackSelectBlockOnce(selectBlockDeduplicator, PXTracker.FailCode.DUPLICATE, "duplicate", newMedias.size)
            } else if (media.md5.isNotEmpty()) {
                md5Set.add(media.md5)
            }
        }
        addMedias.removeAll(repeatMedias)
        if (repeatMedias.isNotEmpty()) updateFailed(repeatMedias)
        // Survivors are split by what resolveExistingPhoto reports for their stored id, privacy
        // flag and status.
        if (addMedias.isNotEmpty()) {
            val successMedias = mutableListOf<ScanningMedia.IdScanningMedia>()
            val failMedias = mutableListOf<ScanningMedia.IdScanningMedia>()

            addMedias.forEach { media ->
                // status 为空时直接视为成功
                if (media.status.isEmpty()) {
                    successMedias.add(media)
                    return@forEach
                }

                // Builds a minimal Photo from the id item's fields, because resolveExistingPhoto
                // works on a Photo together with the upload type.
                val existingResult = resolveExistingPhoto(
                    uploadType,
                    Photo(
                        id = media.id,
                        privateSetByAdmin = media.privateSetByAdmin,
                        status = media.status,
                    ),
                )

                // Only UPLOADED counts as success; the four other results each set a matching
                // failure reason and go to the failed list.
                when (existingResult) {
                    ExistingPhotoResult.UPLOADED -> successMedias.add(media)
                    ExistingPhotoResult.UNDER_REVIEW -> {
                        media.failReasonState.value = UploadFailureReason.AUDIT_PENDING
                        failMedias.add(media)
                    }
                    ExistingPhotoResult.AUTO_PRIVATE -> {
                        media.failReasonState.value = UploadFailureReason.AUTO_PRIVATE
                        failMedias.add(media)
                    }
                    ExistingPhotoResult.REUPLOAD -> {
                        media.failReasonState.value = UploadFailureReason.UPLOAD_FAILED
                        failMedias.add(media)
                    }
                    ExistingPhotoResult.DUPLICATE -> {
                        media.failReasonState.value = UploadFailureReason.DUPLICATE
                        failMedias.add(media)
                    }
                }
            }
            // Failures are applied first and successes second, each as a single state update.
            if (failMedias.isNotEmpty())  updateFailed(failMedias)
            if (successMedias.isNotEmpty())  updateSuccess(successMedias)
        }
    }

    /**
     * The scope parameter lets a caller choose which scope runs createPhotoUploads; an empty list
     * launches nothing.
     */
    internal fun createPhotos(
        mediaList: List<ScanningMedia.UriScanningMedia>,
        scope: CoroutineScope = viewModelScope,
    ) {
        if (mediaList.isEmpty()) return
        scope.launch { createPhotoUploads(mediaList) }
    }

    fun dismissEmptyPhotosDialog() {
        _uiState.update { it.copy(showEmptyPhotosDialog = false) }
    }

    /**
     * Stores the pending item, which removeMedia reads later; removeMedia does nothing unless this
     * ran first.
     */
    fun showRemoveDialog(scanningMedia: ScanningMedia) {
        removeMedia = scanningMedia
        _uiState.update { it.copy(showRemoveDialog = true) }
    }

    fun dismissRemoveDialog() {
        _uiState.update { it.copy(showRemoveDialog = false) }
    }

    private var removeMedia: ScanningMedia? = null

    /**
     * Removes the pending item from the upload selection, mediaList, md5 tracking, running jobs
     * and all three UI lists, then recomputes progress.
     */
    fun removeMedia(uploadViewModel: UploadViewModel) {
        val uploadMedia = removeMedia ?: return

        val removeID = uploadMedia.mediaId
        if (removeID != null) {
            // Removes from the shared UploadViewModel selection only when an entry with the same
            // id is present.
            val selectedDataList = uploadViewModel.selectMedia.value
            if (selectedDataList.any { it.id == removeID }) {
                uploadViewModel.remove(removeID)
            }
        }

        mediaList.remove(uploadMedia)
        // LICENSING sessions report deletion on their own page id; every other upload type uses
        // the scan page.
        val pageId = when (uploadType) {
            UploadType.LICENSING -> PXTracker.PageId.LICENSING_UPLOAD
            else -> PXTracker.PageId.UPLOAD_SCAN
        }
        PXTracker.trackUploadPhotoDelete(pageId, removeID, uploadMedia.trackerUploadID())
        // Release the md5 when no other item holds it, so the same file can be added again.
        // uriMd5Map keeps its cached value for reuse.
        if (mediaList.none { it.mediaMd5 == uploadMedia.mediaMd5 }) md5Set.remove(uploadMedia.mediaMd5)
        // Cancels both the transcode job and the upload task, keyed the same way startUpload keyed
        // it.
        if (uploadMedia is ScanningMedia.UriScanningMedia) cancelUriMedia(uploadMedia)

        // The item can sit in any one of the three lists, so each list is checked and copied.
        _uiState.update { state ->
            val scanningMedias = state.scanningMedias.toMutableList().apply {
                if (contains(uploadMedia)) remove(uploadMedia)
            }
            val approvedMedias = state.approvedMedias.toMutableList().apply {
                if (contains(uploadMedia)) remove(uploadMedia)
            }
            val failedMedias = state.failedMedias.toMutableList().apply {
                if (contains(uploadMedia)) remove(uploadMedia)
            }
            state.copy(
                scanningMedias = scanningMedias,
                approvedMedias = approvedMedias,
                failedMedias = failedMedias
            )
        }
        // Removing an item changes both the count and the sum, so the average and isAllFinished
        // can change either way.
        updateTotalProgress()
    }

    /**
     * Stamps the start time on every item, but sends a start event only for items that already
     * have a mediaId.
     */
    internal fun startUpload(mediaList: List<ScanningMedia.UriScanningMedia>) {
        mediaList.forEach { media ->
            media.trackerUploadStartedAt = System.currentTimeMillis()
            media.mediaId?.let {
                PXTracker.addUploadStartEvent(
                    uploadID = media.trackerUploadID,
                    uploadType = trackerUploadType,
                    contentID = it,
                    batchID = trackerBatchID,
                )
            }
        }
        // 上传源 Uri -> 媒体，供上传回调定位媒体
        val uploadMediaMap: MutableMap<Uri, ScanningMedia.UriScanningMedia> = mutableMapOf()
        // Keys by the same Uri later given to the task, so the callback can map each task back to
        // its item.
        mediaList.forEach { uploadMediaMap[it.uploadUri ?: it.uri] = it }

        // Items without a createPhotoPayload get no task, although they are still stamped and
        // mapped above.
        val uploadTasks: List<UploadPhotoTask> = mediaList.mapNotNull { media ->
            media.createPhotoPayload?.let {
                UploadPhotoTask(
                    uri = media.uploadUri ?: media.uri,
                    payload = it.toCreatePayload(),
                    size = media.size,
                )
            }
        }
        // One call starts every task of the batch; ScanningUploadCallback gets this view model to
        // report results.
        uploadService.uploadPhoto(uploadTasks, ScanningUploadCallback(uploadMediaMap, this))
    }


    // 上传失败处理
    fun updateFailed(failedMedias: List<ScanningMedia>) {
        // Failed Uri items get progress 1 so that they count as complete in the average; an item
        // already in failedMedias is not added again.
        _uiState.update { state ->
            var changed = false
            val scanningMedias = state.scanningMedias.toMutableList()
            val failedUploads = state.failedMedias.toMutableList()

            failedMedias.forEach { uploadMedia ->
                (uploadMedia as? ScanningMedia.UriScanningMedia)?.progressState?.floatValue = 1f

                if (scanningMedias.contains(uploadMedia)) {
                    scanningMedias.remove(uploadMedia)
                    changed = true
                }
                if (!failedUploads.contains(uploadMedia)) {
                    failedUploads.add(uploadMedia)
                    changed = true
                }
            }

            // Returning the same state when nothing moved avoids a new emission and skips
            // removePopupView.
            if (!changed) return@update state
            App.instance.currentBaseActivity?.removePopupView()
            state.copy(
                scanningMedias = scanningMedias,
                failedMedias = failedUploads
            )
        }
        updateTotalProgress()
    }


    // 上传成功处理
    fun updateSuccess(successList: List<ScanningMedia>) {
        // Also pulls items out of failedMedias, so an item that failed and then succeeded on retry
        // ends up only in approvedMedias.
        _uiState.update { state ->
            var changed = false
            val scanningMedias = state.scanningMedias.toMutableList()
            val failedUploads = state.failedMedias.toMutableList()
            val successUploads = state.approvedMedias.toMutableList()

            successList.forEach { uploadMedia ->
                (uploadMedia as? ScanningMedia.UriScanningMedia)?.progressState?.floatValue = 1f

                if (scanningMedias.contains(uploadMedia)) {
                    scanningMedias.remove(uploadMedia)
                    changed = true
                }
                if (failedUploads.contains(uploadMedia)) {
                    failedUploads.remove(uploadMedia)
                    changed = true
                }
                if (!successUploads.contains(uploadMedia)) {
                    successUploads.add(uploadMedia)
                    changed = true
                }
            }

            if (!changed) return@update state
            App.instance.currentBaseActivity?.removePopupView()
            state.copy(
                scanningMedias = scanningMedias,
                failedMedias = failedUploads,
                approvedMedias = successUploads
            )
        }
        updateTotalProgress()
    }

    /**
     * Averages each item's progress clamped to 0..1; for example, three items at 1, 0.5 and 0 give
     * 0.5.
     */
    internal fun updateTotalProgress() {
        val totalCount = mediaList.size.toFloat()
        var totalProgress = 0f
        mediaList.forEach { totalProgress += it.progress.coerceIn(0f, 1f) }
        val computedTotalProgress = (totalProgress / totalCount)
        _totalProgressState.floatValue = computedTotalProgress
        // All done: progress complete AND scanning queue is empty (failed stays).
        val shouldAllFinished =
            if (computedTotalProgress < 1f) false else _uiState.value.scanningMedias.isEmpty()

        // The flag is written only when it changes; it turns true when the average reaches 1 and
        // scanningMedias is empty.
        if (shouldAllFinished != _uiState.value.isAllFinished) {
            _uiState.update { it.copy(isAllFinished = shouldAllFinished) }
        }
    }

    // 更新成功媒体列表（如删除操作后）
    fun updateData(medias: List<UploadedItem>) {
        // Before confirm, deletions reported by the edit page are ignored, so the approved list is
        // left as is.
        if (!hasConfirmed) return // 没有 confirm 时不处理
        // Keyed by id so that checkRemove can test each approved item's mediaId.
        val map = medias.associateBy { it.id }.toMutableMap()
        _uiState.update { oldState ->
            val updatedList = oldState.approvedMedias.toMutableList()
            // A new approved list is emitted only when checkRemove dropped something.
            val hasChanged = checkRemove(updatedList, map)
            oldState.copy(approvedMedias = if (hasChanged) updatedList else oldState.approvedMedias)
        }
    }

    // 重试上传某图片
    fun retry(uploadMedia: ScanningMedia) {
        // 仅 Uri 资源可重试，重试次数计入埋点
        if (uploadMedia !is ScanningMedia.UriScanningMedia) return
        // The count goes up before the event, so the first retry reports 1.
        uploadMedia.trackerRetryCount++
        uploadMedia.mediaId?.let {
            PXTracker.addUploadRetryEvent(
                uploadID = uploadMedia.trackerUploadID,
                uploadType = trackerUploadType,
                contentID = it,
                retryCount = uploadMedia.trackerRetryCount,
                batchID = trackerBatchID,
            )
        }

        // Clearing progress and the failure reason puts the item back to an in-progress look
        // before the new attempt.
        uploadMedia.progressState.floatValue = 0f
        uploadMedia.failReasonState.value = null

        // 转码类媒体：重置转码产物后重新转码上传
        if (uploadMedia.format.needsTranscode) {
            // A transcoded item is rebuilt from scratch: jobs are cancelled, its md5 is released,
            // and its output file, upload Uri and payload are cleared before transcoding starts
            // again.
            cancelUriMedia(uploadMedia)
            if (uploadMedia.md5.isNotEmpty()) {
                md5Set.remove(uploadMedia.md5)
            }
            uploadMedia.md5 = ""
            uploadMedia.uploadUri = null
            uploadMedia.createPhotoPayload = null
            uploadMedia.transcodedFile?.delete()
            uploadMedia.transcodedFile = null
            startTranscodeUpload(uploadMedia)
        } else {
            // A non-transcoded item keeps its md5 and uploadUri and only repeats photo creation
            // and upload.
            createPhotos(listOf(uploadMedia))
        }

        // Resetting progress to 0 lowers the average and can turn isAllFinished back to false.
        updateTotalProgress()
    }

    /**
     * Any earlier job for the same item is cancelled first, so at most one transcode job per item
     * is kept in transcodeJobs.
     */
    internal fun startTranscodeUpload(media: ScanningMedia.UriScanningMedia) {
        transcodeJobs.remove(media)?.cancel()
        // transcodeAndUpload receives the new job's own scope.
        transcodeJobs[media] = viewModelScope.launch { transcodeAndUpload(this, media) }
    }

    /**
     * 取消媒体的转码任务与上传任务。
     */
    private fun cancelUriMedia(media: ScanningMedia.UriScanningMedia) {
        // The upload task is cancelled by uploadUri when set, otherwise by uri, which matches the
        // key used in startUpload.
        transcodeJobs.remove(media)?.cancel()
        uploadService.cancelTask(media.uploadUri ?: media.uri)
    }

    /**
     * Returns false and shows the empty-photos dialog when fewer than min items are approved;
     * otherwise merges them into the selection and returns true.
     */
    fun confirm(uploadViewModel: UploadViewModel): Boolean {
        val currentUploads = _uiState.value.approvedMedias
        if (currentUploads.size < min) {
            _uiState.update { it.copy(showEmptyPhotosDialog = true) }
            return false
        }
        // 已成功选择结果：确认进入资源编辑
        hasConfirmed = true

        // Video sessions report a count of 0 instead of the approved size.
        PXTracker.addUploadEditEnterEvent(
            PXTracker.BusinessEventContext(PXTracker.PageId.UPLOAD_SCAN),
            trackerUploadID,
            trackerUploadType,
            if (uploadType == UploadType.VIDEO) 0 else currentUploads.size,
            trackerBatchID,
        )

        // 按扫描阶段 mediaList 的顺序，仅保留已通过的媒体
        val newDataList = mediaList.filter { it in currentUploads }
        // A copy of the current selection, so that new items can be inserted before update is
        // called.
        val currentSelectIds = uploadViewModel.selectMedia.value.toMutableList()
        // Ids already selected are skipped, so confirming twice does not add duplicates.
        val map = currentSelectIds.associateBy { it.id }.toMutableMap()

        // The index is the item's position among the approved items; skipped items still move it
        // forward. For example, with approved [A, B] and B already selected, A is inserted at 0.
        newDataList.forEachIndexed { index, media ->
            val id = media.mediaId
            // Items with no mediaId are never added to the selection.
            if (id != null && !map.containsKey(id)) {
                val newUploadedItem = when (media) {
                    is ScanningMedia.UriScanningMedia -> {
                        // A Uri item with no server photo yet is added with only its id and local
                        // Uri.
                        val photo = media.photo
                        if (photo == null) {
                            UploadedItem(
                                id = id,
                                uri = media.localUri(),
                                trackerUploadID = media.trackerUploadID,
                                trackerBatchID = trackerBatchID,
                            )
                        } else {
                            // Takes the id, the size1024 URL, the status and the privacy flag from
                            // the server photo.
                            UploadedItem(
                                id = photo.id,
                                url = photo.urls?.size1024,
                                uri = media.localUri(),
                                status = photo.status,
                                privateSetByAdmin = photo.privateSetByAdmin,
                                trackerUploadID = media.trackerUploadID,
                                trackerBatchID = trackerBatchID,
                            )
                        }
                    }

                    is ScanningMedia.IdScanningMedia ->
                        UploadedItem(
                            id = id,
                            url = media.url,
                            status = media.status,
                            privateSetByAdmin = media.privateSetByAdmin,
                            trackerUploadID = media.trackerUploadID,
                            trackerBatchID = trackerBatchID,
                        )
                }
                // Inserted at the index rather than appended, so the new items keep their scan
                // order at the front of the selection.
                currentSelectIds.add(index, newUploadedItem)
            }
        }

        // The merged list replaces the selection in a single call.
        uploadViewModel.update(currentSelectIds)
        return true
    }

    // 检查并移除不在最新列表中的旧媒体
    private fun checkRemove(
        originMediaList: MutableList<ScanningMedia>,
        map: MutableMap<String, UploadedItem>
    ): Boolean {
        // Removes every approved item whose mediaId is missing from map and returns true when at
        // least one was removed.
        val toRemove = mutableListOf<ScanningMedia>()
        var hasChanged = false

        originMediaList.forEach {
            // A removed item also leaves md5Set and mediaList, and its jobs are cancelled, so the
            // same file can be added again.
            if (!map.containsKey(it.mediaId)) {
                md5Set.remove(it.mediaMd5)
                mediaList.remove(it)
                // 取消该媒体仍在进行的转码与上传
                if (it is ScanningMedia.UriScanningMedia) cancelUriMedia(it)
                toRemove.add(it)
                hasChanged = true
            } else {
                // Matched ids are taken out of the map, so each id in medias matches at most one
                // approved item.
                map.remove(it.mediaId)
            }
        }

        // Removed after the loop rather than during forEach, which avoids changing the list while
        // it is being iterated.
        originMediaList.removeAll(toRemove)
        return hasChanged
    }

    /**
     * Clearing the view model calls cancelCancelAllTask on the upload service.
     */
    override fun onCleared() {
        super.onCleared()
        uploadService.cancelCancelAllTask()
    }

    // 在 IO 线程读取 Uri 媒体数据
    internal suspend fun getUriData(uriScanningMediaList: List<ScanningMedia.UriScanningMedia>) {
        // Suspends the caller until fillUriData has finished on the IO dispatcher, so the names
        // read there are set before the duplicate check.
        withContext(Dispatchers.IO) { fillUriData(uriScanningMediaList) }
    }

    companion object {
        /**
         * Only the selection arguments and batchID are passed on; the uploader, registration
         * function and source preparer use their constructor defaults.
         */
        fun provideFactory(
            uploadType: UploadType,
            min: Int,
            max: Int,
            selectMedias: List<ScanningMedia>,
            batchID: String = "",
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            // The cast is unchecked because create ignores modelClass and always builds a
            // ScanningViewModel.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                ScanningViewModel(uploadType, min, max, selectMedias, batchID) as T
        }
    }
}
