/*
 * Turns upload progress from ScanningViewModel and repeated backend AI quality checks into tiered,
 * selectable media lists for licensing. Each change in scanning state queues newly approved ids as
 * pending and trims all per-id maps to the approved ids. It then starts one polling coroutine,
 * which asks for every pending id every two seconds until each id is settled by rejection, by all
 * checks finishing, or by running out of attempts. Every change ends in refreshUiState, which
 * regroups the media and publishes copies of the maps. confirm passes the selected media to
 * UploadViewModel, and ids later dropped from that view model's selectMedia are deselected here.
 */
package com.app.mobile.pages.resources.upload.licensing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.app.mobile.pages.resources.upload.UploadViewModel
import com.app.mobile.pages.resources.upload.UploadedItem
import com.app.mobile.pages.resources.upload.scan.ScanningMedia
import com.app.mobile.pages.resources.upload.scan.ScanningUIState
import com.app.mobile.pages.resources.upload.scan.ScanningViewModel
import com.app.mobile.services.api.services.AiPhotoQualityTier
import com.app.mobile.services.api.services.LicensingService
import com.app.mobile.services.models.AiQualityData
import com.app.mobile.services.tracker.PXTracker
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Polls AI quality scan results for licensing uploads and sorts the media by quality tier.
 *
 * Progress: half during upload, half during AI quality scan.
 *
 * isBridge mode: tiers are preset, and those photos start out selected.
 */
class LicensingScanningViewModel(
    private val scanningViewModel: ScanningViewModel,
    private val uploadViewModel: UploadViewModel,
    presetTiers: Map<String, AiPhotoQualityTier> = emptyMap(),
) : ViewModel() {

    companion object {
        private const val AI_SCAN_DELAY_MILLISECONDS = 2000L
        /**
         * Serves two purposes: each id's budget of poll attempts, and the limit on consecutive
         * failed response rounds.
         */
        private const val AI_SCAN_MAX_TIMES = 15
        /**
         * Each of the five statuses in shareStatuses adds 0.1, so five finished statuses give 0.5,
         * the same as AI_TOTAL_PROGRESS_SHARE.
         */
        private const val AI_ITEM_PROGRESS_SHARE = 0.1f

        /** normal path: upload half + AI scan half */
        const val UPLOAD_PROGRESS_SHARE = 0.5f
        private const val AI_TOTAL_PROGRESS_SHARE = 0.5f

        /**
         * create ignores modelClass and always builds a LicensingScanningViewModel from the
         * captured instances, so this factory should only be used to request that class.
         */
        fun provideFactory(
            scanningViewModel: ScanningViewModel,
            uploadViewModel: UploadViewModel,
            presetTiers: Map<String, AiPhotoQualityTier> = emptyMap(),
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return LicensingScanningViewModel(scanningViewModel, uploadViewModel, presetTiers) as T
            }
        }
    }

    private val _uiState = MutableStateFlow(LicensingScanningUIState())
    val uiState: StateFlow<LicensingScanningUIState> = _uiState

    /**
     * Maps an id to its remaining poll attempts. An id is here only while its AI scan is
     * unsettled, and the polling loop keeps running while this map is non-empty.
     */
    private val pendingScans = mutableMapOf<String, Int>()

    /**
     * Holds each settled tier. An id found here is never queued again by onScanningStateChanged.
     */
    private val tierMap = mutableMapOf<String, AiPhotoQualityTier>()
    private val notMeetReasonMap = mutableMapOf<String, NotMeetReason>()
    private val humanIds = mutableSetOf<String>()
    /**
     * Holds the AI portion of each id's progress, from 0 to 0.5. It becomes 0.5 once the id is
     * settled.
     */
    private val aiShareMap = mutableMapOf<String, Float>()
    /**
     * autoSelectedIds records ids selected by the scan (GREAT or GOOD) or by a preset.
     * toggleSelect changes only selectedIds, so the two sets can differ.
     */
    internal val selectedIds = mutableSetOf<String>()
    internal val autoSelectedIds = mutableSetOf<String>()

    private var pollJob: Job? = null
    /**
     * Holds the time each id was first seen as approved. finishScan removes the entry when it
     * reports the scan duration.
     */
    private val scanStartedAt = mutableMapOf<String, Long>()
    /**
     * Copies the most recent isAllFinished value. It is read only for the finished flag in
     * refreshUiState.
     */
    private var isUploadFinished = false
    /** IDs handed to UploadViewModel by confirm() */
    internal var confirmedIds = setOf<String>()

    /** Tracking context used for the dismiss analytics event */
    var trackingContext: PXTracker.BusinessEventContext =
        PXTracker.BusinessEventContext()

    val isBridge: Boolean = presetTiers.isNotEmpty()
    private val bridgePhotoIds = presetTiers.keys.toList()

    /**
     * Preset ids skip polling: they get their tier, the full AI share and selection right away.
     * Because they are already in tierMap they are never queued, but the trimming in
     * onScanningStateChanged still removes any that are not approved.
     */
    init {
        for ((id, tier) in presetTiers) {
            tierMap[id] = tier
            aiShareMap[id] = AI_TOTAL_PROGRESS_SHARE
            selectedIds.add(id)
            autoSelectedIds.add(id)
        }

        // Collects for as long as viewModelScope is alive, so every scanning emission reaches
        // onScanningStateChanged.
        viewModelScope.launch {
            scanningViewModel.uiState.collect { state ->
                onScanningStateChanged(state)
            }
        }

        viewModelScope.launch {
            // Only removals matter here. If confirmedIds is {a,b,c} and newMedia holds a and c,
            // then removed is {b}, confirmedIds becomes {a,c}, and b is deselected. Ids added in
            // UploadViewModel are ignored.
            uploadViewModel.selectMedia.collect { newMedia ->
                val removed = confirmedIds - newMedia.map { it.id }.toSet()
                if (removed.isEmpty()) return@collect
                confirmedIds = confirmedIds - removed
                selectedIds.removeAll(removed)
                autoSelectedIds.removeAll(removed)
                refreshUiState()
            }
        }
    }

    /**
     * Dismisses the AI suggestions for the preset photos on the backend and reports the dismissal.
     * onFinish is called after the backend responds, or right away when there are no preset photos.
     */
    fun dismissSuggestions(onFinish: () -> Unit) {
        if (bridgePhotoIds.isEmpty()) {
            onFinish()
            return
        }
        viewModelScope.launch {
            val response = LicensingService.dismissSuggest(
                mapOf("ids" to bridgePhotoIds)
            )
            // dismissScope is 2 when more than one photo is dismissed and 1 for a single photo.
            PXTracker.addContestInviteDismissEvent(
                trackingContext,
                2,
                photoCount = bridgePhotoIds.size,
                dismissScope = if (bridgePhotoIds.size > 1) 2 else 1,
                isSuccess = response.isSuccess,
            )
            // Runs whether or not the dismiss request succeeded. The result only appears in the
            // event's isSuccess.
            onFinish()
        }
    }

    // ==================== Upload state handling ====================

    internal fun onScanningStateChanged(state: ScanningUIState) {
        isUploadFinished = state.isAllFinished

        val existingIds = state.approvedMedias.mapNotNull { it.mediaId }.toSet()
        for (media in state.approvedMedias) {
            val id = media.mediaId ?: continue
            // Skips ids that are already settled or pending, so repeated emissions do not reset an
            // id's attempt budget or its start time.
            if (id in tierMap || id in pendingScans) continue
            pendingScans[id] = AI_SCAN_MAX_TIMES
            scanStartedAt[id] = System.currentTimeMillis()
        }

        // Trims every per-id structure to the currently approved ids, so media that leave the scan
        // disappear everywhere, including its selection.
        pendingScans.keys.retainAll(existingIds)
        tierMap.keys.retainAll(existingIds)
        notMeetReasonMap.keys.retainAll(existingIds)
        humanIds.retainAll(existingIds)
        aiShareMap.keys.retainAll(existingIds)
        selectedIds.retainAll(existingIds)
        autoSelectedIds.retainAll(existingIds)

        refreshUiState()

        if (pendingScans.isNotEmpty()) {
            ensurePolling()
        }
    }

    // ==================== Polling ====================

    private fun ensurePolling() {
        // At most one polling loop runs at a time. A running loop still picks up ids queued later,
        // because each poll reads pendingScans afresh.
        if (pollJob?.isActive == true) return
        pollJob = viewModelScope.launch {
            if (pendingScans.isEmpty()) return@launch
            poll()
            // The loop ends once every id is settled. A later state change with new pending ids
            // starts a new loop through ensurePolling.
            while (pendingScans.isNotEmpty()) {
                delay(AI_SCAN_DELAY_MILLISECONDS)
                if (pendingScans.isEmpty()) break
                poll()
            }
        }
    }

    /**
     * Counts consecutive failed responses. It is reset by any successful round, and at 15, when
     * every id of that request still pending is settled as MAYBE.
     */
    private var failedPollRounds = 0

    private suspend fun poll() {
        // Copies the ids first, because finishScan removes entries from pendingScans while this
        // loop runs.
        val ids = pendingScans.keys.toList()
        val resp = LicensingService.getAiQualityData(
            mapOf(
                "photoIds" to ids,
                "isNormalUpload" to false,
            )
        )

        // A failed response uses up no per-id attempts; only failedPollRounds counts it. After 15
        // failures in a row, every id still pending is settled as MAYBE.
        if (!resp.isSuccess) {
            failedPollRounds++
            if (failedPollRounds >= AI_SCAN_MAX_TIMES) {
                failedPollRounds = 0
                for (id in ids) {
                    if (id !in pendingScans) continue
                    finishScan(id, AiPhotoQualityTier.MAYBE)
                }
                refreshUiState()
            }
            return
        }
        failedPollRounds = 0

        // An id missing from the response still uses up an attempt and is settled as MAYBE once
        // its budget reaches zero.
        val dataMap = resp.data?.associateBy { it.photoId } ?: emptyMap()

        for (id in ids) {
            // Ids settled since the snapshot are skipped. With a budget of 15, the first poll
            // stores 14, and the fifteenth poll computes 0 and settles the id.
            val remaining = (pendingScans[id] ?: continue) - 1
            val data = dataMap[id]

            // A finished rejecting tier settles the id at once, even if other checks are still
            // running.
            if (data != null && isRejectedTier(data)) {
                finishScan(id, data)
                continue
            }

            if (data != null && isAllAiFinished(data)) {
                finishScan(id, data)
                continue
            }

            // When the budget runs out, the id is settled with whatever data exists: its tier if
            // aiQualityStatus is DONE, otherwise MAYBE.
            if (remaining <= 0) {
                if (data != null) {
                    finishScan(id, data)
                } else {
                    finishScan(id, AiPhotoQualityTier.MAYBE)
                }
                continue
            }

            pendingScans[id] = remaining

            if (data != null) {
                // Updates progress for ids still pending. For example, three of five statuses
                // finished gives 3 × 0.1 = 0.3.
                aiShareMap[id] = settledShare(data)
            }
        }

        refreshUiState()
    }

    private fun toNotMeetReason(data: AiQualityData): NotMeetReason = when {
        data.copyrightResult == "FAIL" -> NotMeetReason.COPYRIGHT
        data.nsfwResult == "FAIL" -> NotMeetReason.NSFW
        data.aiVcgQualityResult == "FAIL" -> NotMeetReason.LOW_QUALITY
        data.aigcResult == "FAIL" -> NotMeetReason.AIGC
        else -> NotMeetReason.GENERAL
    }

    // ==================== AI status align / proportion ====================

    private fun isAiFinished(status: String) = status == "DONE" || status == "ERROR"

    /** Statuses that each count for one share of the AI scan progress */
    private fun shareStatuses(data: AiQualityData): List<String> = listOf(
        data.aiVcgQualityStatus,
        data.aigcStatus,
        data.humanStatus,
        data.copyrightStatus,
        data.nsfwStatus,
    )

    private fun settledShare(data: AiQualityData): Float =
        shareStatuses(data).count { isAiFinished(it) } * AI_ITEM_PROGRESS_SHARE

    /**
     * aiQualityStatus must also be finished, even though it adds nothing to the progress share.
     */
    private fun isAllAiFinished(data: AiQualityData): Boolean =
        isAiFinished(data.aiQualityStatus) &&
            shareStatuses(data).all { isAiFinished(it) }

    /** NA and NOT_MEET are both deemed unqualified */
    private fun isRejected(tier: AiPhotoQualityTier): Boolean =
        tier == AiPhotoQualityTier.NA || tier == AiPhotoQualityTier.NOT_MEET

    /**
     * Rejects only when aiQualityStatus is DONE and the tier parses to NA or NOT_MEET. The value
     * "UNKNOWN__" and names not in the enum give null, which does not reject.
     */
    private fun isRejectedTier(data: AiQualityData): Boolean {
        if (data.aiQualityStatus != "DONE") return false
        val tier = try {
            if (data.aiQualityTier == "UNKNOWN__") null
            else enumValueOf<AiPhotoQualityTier>(data.aiQualityTier)
        } catch (e: IllegalArgumentException) {
            null
        }
        return tier != null && isRejected(tier)
    }

    private fun finishScan(id: String, data: AiQualityData) {
        // The human flag is set only when the human check is DONE and its result is positive.
        // confirm later copies it into hasAiHuman.
        if (data.humanStatus == "DONE" && data.humanResult) {
            humanIds.add(id)
        }
        // A tier that is unfinished, "UNKNOWN__" or not an enum name falls back to MAYBE.
        val tier = if (data.aiQualityStatus == "DONE") {
            try {
                if (data.aiQualityTier == "UNKNOWN__") null
                else enumValueOf<AiPhotoQualityTier>(data.aiQualityTier)
            } catch (e: IllegalArgumentException) {
                null
            } ?: AiPhotoQualityTier.MAYBE
        } else AiPhotoQualityTier.MAYBE
        // A reason is stored only for NA; NOT_MEET gets no entry in notMeetReasonMap.
        if (tier == AiPhotoQualityTier.NA) {
            notMeetReasonMap[id] = toNotMeetReason(data)
        }
        finishScan(id, tier)
    }

    private fun finishScan(id: String, tier: AiPhotoQualityTier) {
        pendingScans.remove(id)
        tierMap[id] = tier
        aiShareMap[id] = AI_TOTAL_PROGRESS_SHARE
        // Only GREAT and GOOD are selected automatically. MAYBE is left for the user to toggle.
        if (tier == AiPhotoQualityTier.GREAT ||
            tier == AiPhotoQualityTier.GOOD
        ) {
            selectedIds.add(id)
            autoSelectedIds.add(id)
        }

        // Track single file scan duration
        val media = scanningViewModel.mediaList.find { it.mediaId == id }
        val uploadId = media?.trackerUploadID()
        if (uploadId != null) {
            // Gives the time since the id was first seen, capped at Int.MAX_VALUE. It is null when
            // no start time was recorded.
            val ms = scanStartedAt.remove(id)?.let {
                (System.currentTimeMillis() - it).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
            }
            // Reports a pass event only when the tier is not NA or NOT_MEET.
            if (!isRejected(tier)) {
                PXTracker.addUploadScanPassEvent(
                    uploadId,
                    4,
                    id,
                    ms,
                    when (tier) {
                        AiPhotoQualityTier.GREAT -> "great"
                        AiPhotoQualityTier.GOOD -> "good"
                        AiPhotoQualityTier.MAYBE -> "maybe"
                        else -> "not_meet"
                    },
                    null,
                    tier == AiPhotoQualityTier.GREAT ||
                        tier == AiPhotoQualityTier.GOOD,
                    scanningViewModel.trackerBatchID(),
                )
            }
        }
    }

    // ==================== UI state ====================

    internal fun refreshUiState() {
        val great = mutableListOf<ScanningMedia>()
        val good = mutableListOf<ScanningMedia>()
        val maybe = mutableListOf<ScanningMedia>()
        val notMeet = mutableListOf<ScanningMedia>()
        val failedRetryable = mutableListOf<ScanningMedia>()

        for (media in scanningViewModel.mediaList) {
            // Upload failures are sorted before tiers: retryable ones go to their own list, and
            // all others join notMeet.
            if (media.failedReason != null) {
                if (media.failedReason?.isRetryable == true) {
                    failedRetryable.add(media)
                } else {
                    notMeet.add(media)
                }
                continue
            }
            // Media without an id, or without a tier yet (still pending), appear in no list.
            val id = media.mediaId ?: continue
            when (tierMap[id]) {
                AiPhotoQualityTier.GREAT -> great.add(media)
                AiPhotoQualityTier.GOOD -> good.add(media)
                AiPhotoQualityTier.MAYBE -> maybe.add(media)
                AiPhotoQualityTier.NOT_MEET, AiPhotoQualityTier.NA -> notMeet.add(media)
                else -> {}
            }
        }

        // The first argument is the finished flag. It is true only when the upload has finished,
        // no scans are pending and no retryable failures remain. The maps and sets are copied so
        // the UI state shares nothing with the mutable ones.
        _uiState.update {
            it.copy(
                isUploadFinished && pendingScans.isEmpty() && failedRetryable.isEmpty(),
                great,
                good,
                maybe,
                notMeet,
                notMeetReasonMap.toMap(),
                selectedIds.toSet(),
                autoSelectedIds.toSet(),
                aiShareMap.toMap(),
                pendingScans.keys.toSet(),
            )
        }
    }

    // ==================== User interaction ====================

    /** GREAT, GOOD and MAYBE can be toggled; other tiers are ignored */
    fun toggleSelect(media: ScanningMedia) {
        // Toggling flips membership in selectedIds only. NOT_MEET, NA and untiered ids return
        // without refreshing the state.
        val id = media.mediaId ?: return
        when (tierMap[id]) {
            AiPhotoQualityTier.GREAT, AiPhotoQualityTier.GOOD -> {
                if (!selectedIds.remove(id)) selectedIds.add(id)
            }
            AiPhotoQualityTier.MAYBE -> {
                if (!selectedIds.remove(id)) selectedIds.add(id)
            }
            else -> return
        }
        refreshUiState()
    }

    /** Confirm selected, convert to UploadedItem, pass back via UploadViewModel */
    fun confirm(): Boolean {
        // The result follows the order of mediaList, not the order in which items were selected.
        val selectedMedias = scanningViewModel.mediaList.filter {
            it.mediaId?.let(selectedIds::contains) == true
        }
        // Returns false, without updating UploadViewModel, when nothing is selected or the first
        // selected media has no tracker upload id.
        if (selectedMedias.isEmpty()) return false

        val ctx = PXTracker.captureBusinessEventContext()
        val uploadId = selectedMedias.firstOrNull()?.trackerUploadID() ?: return false
        PXTracker.addUploadEditEnterEvent(
            ctx,
            uploadId,
            4,
            selectedMedias.size,
            scanningViewModel.trackerBatchID(),
        )

        val items = selectedMedias.mapNotNull { it.toUploadedItem() }
        // Replaces confirmedIds instead of merging into it. For uploaded URI media the ids come
        // from photo.id, and the selectMedia collector compares against these ids. Media with a
        // null id are left out.
        confirmedIds = items.map { it.id }.toSet()
        uploadViewModel.update(items)
        return true
    }

    private fun ScanningMedia.toUploadedItem(): UploadedItem? {
        val id = mediaId ?: return null
        val human = id in humanIds
        return when (this) {
            is ScanningMedia.UriScanningMedia -> {
                // A non-null photo means the upload finished, so the item gets network fields
                // alongside the local uri.
                val p = photo
                if (p != null) {
                    // Upload completed: network data plus the local file
                    UploadedItem(
                        id = p.id,
                        url = p.urls?.size1024,
                        uri = localUri(),
                        width = width,
                        height = height,
                        status = p.status,
                        privateSetByAdmin = p.privateSetByAdmin,
                        fileName = name,
                        hasAiHuman = human,
                        trackerUploadID = trackerUploadID,
                        trackerBatchID = scanningViewModel.trackerBatchID(),
                    )
                } else {
                    // Not uploaded yet: local file only
                    UploadedItem(
                        id = id,
                        uri = localUri(),
                        width = width,
                        height = height,
                        fileName = name,
                        hasAiHuman = human,
                        trackerUploadID = trackerUploadID,
                        trackerBatchID = scanningViewModel.trackerBatchID(),
                    )
                }
            }
            is ScanningMedia.IdScanningMedia -> UploadedItem(
                id = id,
                url = url,
                width = width,
                height = height,
                status = status,
                privateSetByAdmin = privateSetByAdmin,
                hasAiHuman = human,
                trackerUploadID = trackerUploadID,
                trackerBatchID = scanningViewModel.trackerBatchID(),
            )
        }
    }
}
