/*
 * Holds the state of a quest detail screen and runs the work that loads it, refreshes it and
 * submits entries to it. The quest and page status are exposed as StateFlows. load fills them the
 * first time, refresh fetches them again once a quest is shown, and app notifications about the
 * same quest adjust the entry count or trigger a fetch after a vote. Submission is staged across
 * calls. checkUserCanEnterQuest stores the trimmed invitation code and skill level, and
 * beginSubmit stores the chosen contest and its photo group bounds. checkSelectedResources runs a
 * preflight with those stored values, and submitPendingResources sends the batch, records tracking
 * events per resource and emits a QuestBatchSubmitOutcome on submitEvent.
 */
package com.app.mobile.pages.quest.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.common.view.list.PageStatus
import com.app.mobile.services.api.services.QuestService
import com.app.mobile.services.crossplatform.PXCallApp
import com.app.mobile.services.crossplatform.PXCallCoordinator
import com.app.mobile.services.models.Contest
import com.app.mobile.services.models.Quest
import com.app.mobile.services.models.QuestBatchSubmitResult
import com.app.mobile.services.models.QuestEntryAccess
import com.app.mobile.services.notification.NotificationRepository
import com.app.mobile.services.tracker.PXTracker
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class QuestDetailViewModel : ViewModel() {

    private val _quest = MutableStateFlow<Quest?>(null)
    val quest: StateFlow<Quest?> = _quest.asStateFlow()

    private val _pageStatus = MutableStateFlow(PageStatus.loading)
    val pageStatus: StateFlow<PageStatus> = _pageStatus.asStateFlow()

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    /**
     * Each new signal raises the generation by one, so two signals in a row for the same contest
     * still differ and are not dropped as equal StateFlow values.
     */
    private val _voteRefresh = MutableStateFlow(QuestEntryRefreshSignal())
    val voteRefresh: StateFlow<QuestEntryRefreshSignal> = _voteRefresh.asStateFlow()

    private val _entrySubmittedRefresh = MutableStateFlow(QuestEntryRefreshSignal())
    val entrySubmittedRefresh: StateFlow<QuestEntryRefreshSignal> = _entrySubmittedRefresh.asStateFlow()

    /**
     * The pending values are written by beginSubmit and checkUserCanEnterQuest and read later by
     * the submit and preflight calls, so those setters must run first.
     */
    var pendingSubmissionTypes: List<String> = listOf()
        private set
    var pendingContestId: String? = null
        private set
    var pendingPhotoGroupItemMin: Int = 0
        private set
    var pendingPhotoGroupItemMax: Int = 0
        private set
    /**
     * Kept trimmed by checkUserCanEnterQuest; submitPendingResources trims it again before
     * sending.
     */
    var pendingInvitationCode: String = ""
        private set
    private var pendingSkillLevel: String = ""

    /**
     * No replay or buffer: emit waits for active collectors, and an outcome emitted while nothing
     * collects is lost.
     */
    private val _submitEvent = MutableSharedFlow<QuestBatchSubmitOutcome>()
    val submitEvent: SharedFlow<QuestBatchSubmitOutcome> = _submitEvent.asSharedFlow()

    /**
     * Id of the quest last fetched; load uses it to skip a repeat fetch, and it is cleared when a
     * load fails so the same id can be retried.
     */
    private var loadedId: String? = null

    init {
        viewModelScope.launch {
            // Notifications are ignored until a quest is loaded, and any whose "quest" payload
            // differs from the loaded quest's id is ignored too.
            NotificationRepository.notificationFlow.collect { (name, payload) ->
                val current = _quest.value ?: return@collect
                if (payload["quest"] as? String != current.id) return@collect
                // A withdrawal lowers numEntries by one but never below zero, so a count of 0
                // stays 0.
                when (name) {
                    "QUEST_ENTRY_WITHDRAWN" -> _quest.value = current.copy(numEntries = (current.numEntries - 1).coerceAtLeast(0))
                    "QUEST_ENTRY_SUBMITTED" -> {
                        // A submission notice without a non-empty contest id changes nothing.
                        val contestId = (payload["contest"] as? String)?.ifEmpty { null } ?: return@collect
                        // successCount defaults to 1 when absent or not an Int; zero or negative
                        // counts are ignored, and a count of 3 adds 3 to numEntries.
                        val successCount = (payload["successCount"] as? Int) ?: 1
                        if (successCount <= 0) return@collect
                        _quest.value = current.copy(numEntries = current.numEntries + successCount)
                        _entrySubmittedRefresh.value = QuestEntryRefreshSignal(
                            generation = _entrySubmittedRefresh.value.generation + 1,
                            contestId = contestId,
                        )
                    }
                    "QUEST_ENTRY_VOTED" -> {
                        val contestId = (payload["contest"] as? String)?.takeIf { it.isNotEmpty() }
                        // refreshAfterVote suspends this collector, so later notifications wait
                        // until its fetch has finished.
                        if (contestId != null) refreshAfterVote(current.id, contestId)
                    }
                }
            }
        }
    }

    /**
     * Stores only the contest's id, types and bounds; the invitation code and skill level come
     * from checkUserCanEnterQuest.
     */
    fun beginSubmit(contest: Contest) {
        pendingContestId = contest.id
        pendingSubmissionTypes = contest.submissionTypes
        pendingPhotoGroupItemMin = contest.photoGroupItemMin
        pendingPhotoGroupItemMax = contest.photoGroupItemMax
    }

    // Bounds outside 2..30 fall back to the full 2..30 range; swapped bounds are reordered.
    private fun questGroupItemRange(): Pair<Int, Int> {
        // Each bound outside 2..30 is replaced on its own. For example, min 0 and max 10 give
        // 2..10, min 12 and max 5 give 5..12, and min 40 and max 50 give 2..30.
        val min = pendingPhotoGroupItemMin.takeIf { it in 2..30 } ?: 2
        val max = pendingPhotoGroupItemMax.takeIf { it in 2..30 } ?: 30
        return if (min <= max) min to max else max to min
    }

    fun questGroupItemMin(): Int = questGroupItemRange().first

    fun questGroupItemMax(): Int = questGroupItemRange().second

    /**
     * resources holds (resourceID, resourceType) pairs. publishedUploadID and publishedResourceIDs
     * mark which of them count as newly published for tracking.
     */
    fun submitPendingResources(
        resources: List<Pair<String, String>>,
        publishedUploadID: String? = null,
        publishedResourceIDs: Set<String>? = null,
    ) {
        // Without a non-empty quest id or a contest from beginSubmit it returns silently and emits
        // no outcome.
        val questId = _quest.value?.id?.takeIf { it.isNotEmpty() } ?: return
        val contestId = pendingContestId ?: return
        if (resources.isEmpty()) {
            App.instance.showErrorToast(App.instance.getString(R.string.app_error_unknown))
            return
        }
        val trackingContext = PXTracker.BusinessEventContext(PXTracker.PageId.CONTEST_DETAIL)
        // One random upload id is shared by every resource that is not newly published. A batch id
        // exists only when more than one resource is sent.
        val submissionUploadID = UUID.randomUUID().toString()
        val batchID = if (resources.size > 1) UUID.randomUUID().toString() else null
        resources.forEach { (resourceID, resourceType) ->
            val trackedUploadType = uploadType(resourceType)
            PXTracker.addUploadSubmitEvent(
                context = trackingContext,
                uploadID = uploadID(publishedUploadID, submissionUploadID, publishedResourceIDs, resourceID),
                uploadType = trackedUploadType,
                batchID = batchID,
                contentID = resourceID,
                submissionType = if (isNewlyPublished(publishedUploadID, publishedResourceIDs, resourceID)) 1 else 2,
                descSource = 1,
                contestID = contestId,
                questID = questId,
                contentType = trackedUploadType,
            )
        }
        viewModelScope.launch {
            App.instance.showLoading()
            val response = try {
                QuestService.batchSubmitResourceToQuest(
                    mapOf(
                        "input" to mapOf(
                            "questId" to questId,
                            "contestId" to contestId,
                            "resources" to resources.map { (resID, resType) ->
                                mapOf("resourceId" to resID, "resourceType" to resType)
                            },
                            "invitationCode" to pendingInvitationCode.trim(),
                        )
                    )
                )
            } catch (err: CancellationException) {
                // Cancellation is rethrown so the coroutine stops instead of reporting a submit
                // failure; kotlinx's CancellationException is this same class on the JVM.
                throw err
            } catch (err: Exception) {
                // On a thrown error every resource is tracked as failed with "server_reject", and
                // the outcome reports zero successes and zero failures with a generic message.
                trackResults(resources, trackingContext, batchID, publishedUploadID, submissionUploadID, publishedResourceIDs, null)
                _submitEvent.emit(QuestBatchSubmitOutcome(0, 0, App.instance.getString(R.string.app_error_unknown)))
                return@launch
            } finally {
                // Runs on every path, including cancellation, so the loading overlay is hidden
                // before results are handled.
                App.instance.dismissLoading()
            }
            val typedResults = response.data
            // A reply listing more results than resources were sent is treated as a rejection of
            // the whole batch.
            if (!response.isSuccess || typedResults == null || typedResults.size > resources.size) {
                trackResults(
                    resources,
                    trackingContext,
                    batchID,
                    publishedUploadID,
                    submissionUploadID,
                    publishedResourceIDs,
                    null,
                    response.errorCode.ifEmpty { "server_reject" },
                )
                val fallback = App.instance.getString(R.string.app_error_unknown)
                _submitEvent.emit(QuestBatchSubmitOutcome(0, 0, response.errorMessage.ifEmpty { fallback }))
            } else {
                trackResults(resources, trackingContext, batchID, publishedUploadID, submissionUploadID, publishedResourceIDs, typedResults)
                val unreturned = resources.size - typedResults.size
                // A result fails unless notAllowedEntryType is an empty string. For example, 3
                // resources with results "" and "GEO_FENCED" give unreturned 1, failed 1,
                // totalFailed 2 and successCount 1.
                val failed = typedResults.count { it.result?.notAllowedEntryType?.isEmpty() != true }
                val totalFailed = unreturned + failed
                val successCount = resources.size - totalFailed
                if (successCount > 0) {
                    // The notice is posted only when at least one resource succeeded, and it
                    // carries the quest, the contest and the success count.
                    PXCallCoordinator.postNotification(
                        source = PXCallApp.Source.App,
                        name = "QUEST_ENTRY_SUBMITTED",
                        data = mapOf(
                            "quest" to questId,
                            "contest" to contestId,
                            "successCount" to successCount,
                        ),
                    )
                }
                _submitEvent.emit(QuestBatchSubmitOutcome(successCount, totalFailed))
            }
        }
    }

    /**
     * True only when a non-empty publishedUploadID exists and either no id set was given, which
     * covers every resource, or the set contains this resource.
     */
    private fun isNewlyPublished(
        publishedUploadID: String?,
        newlyPublishedResourceIDs: Set<String>?,
        resourceID: String,
    ): Boolean {
        if (publishedUploadID.isNullOrEmpty()) return false
        return newlyPublishedResourceIDs == null || resourceID in newlyPublishedResourceIDs
    }

    private fun uploadID(
        publishedUploadID: String?,
        submissionUploadID: String,
        newlyPublishedResourceIDs: Set<String>?,
        resourceID: String,
    ): String {
        return if (isNewlyPublished(publishedUploadID, newlyPublishedResourceIDs, resourceID)) {
            // Not null here, because isNewlyPublished returns false for a null or empty
            // publishedUploadID.
            publishedUploadID!!
        } else {
            submissionUploadID
        }
    }

    /**
     * Any type other than VIDEO or PHOTO_GROUP is tracked as 1.
     */
    private fun uploadType(resourceType: String): Int = when (resourceType) {
        "VIDEO" -> 2
        "PHOTO_GROUP" -> 3
        else -> 1
    }

    /**
     * Unknown codes, including the "server_reject" default, map to SERVER_REJECT.
     */
    private fun failCode(apiErrorCode: String?): PXTracker.FailCode = when (apiErrorCode) {
        "QUEST_FROZEN" -> PXTracker.FailCode.CONTEST_FROZEN
        "NOT_ENOUGH_ASSETS" -> PXTracker.FailCode.INSUFFICIENT_BALANCE
        "GEO_FENCED" -> PXTracker.FailCode.GEOFENCE_BLOCKED
        "SUBMISSION_LIMIT_REACHED" -> PXTracker.FailCode.COUNT_EXCEED
        "PARTICIPANTS_FULL" -> PXTracker.FailCode.INVITE_QUOTA_FULL
        "DUPLICATE_RESOURCE" -> PXTracker.FailCode.DUPLICATE
        "SUBMISSION_ENDED" -> PXTracker.FailCode.SUBMISSION_CLOSED
        "INVALID_INVITATION_CODE" -> PXTracker.FailCode.INVITE_CODE_INVALID
        else -> PXTracker.FailCode.SERVER_REJECT
    }

    private fun trackResults(
        resources: List<Pair<String, String>>,
        trackingContext: PXTracker.BusinessEventContext,
        batchID: String?,
        publishedUploadID: String?,
        submissionUploadID: String,
        newlyPublishedResourceIDs: Set<String>?,
        results: List<QuestBatchSubmitResult>?,
        defaultFailReason: String = "server_reject",
    ) {
        resources.forEach { (resourceID, resourceType) ->
            val trackedUploadType = uploadType(resourceType)
            // Results are matched by both id and type, and the first match wins. Two identical
            // pairs therefore read the same result.
            val result = results?.firstOrNull {
                it.resourceId == resourceID && it.resourceType == resourceType
            }
            // A resource with no matching result has a null code and is tracked as failed with
            // defaultFailReason.
            val apiErrorCode = result?.result?.notAllowedEntryType
            // Only an empty (non-null) notAllowedEntryType marks an accepted entry.
            if (apiErrorCode != null && apiErrorCode.isEmpty()) {
                PXTracker.addUploadSubmitSuccessEvent(
                    context = trackingContext,
                    uploadID = uploadID(publishedUploadID, submissionUploadID, newlyPublishedResourceIDs, resourceID),
                    uploadType = trackedUploadType,
                    contentID = resourceID,
                    batchID = batchID,
                    contentType = trackedUploadType,
                )
            } else {
                PXTracker.addUploadSubmitFailEvent(
                    context = trackingContext,
                    uploadID = uploadID(publishedUploadID, submissionUploadID, newlyPublishedResourceIDs, resourceID),
                    uploadType = trackedUploadType,
                    failCode = failCode(apiErrorCode ?: defaultFailReason),
                    failReason = apiErrorCode ?: defaultFailReason,
                    batchID = batchID,
                    contentID = resourceID,
                    contentType = trackedUploadType,
                )
            }
        }
    }

    /**
     * Uses the skill level and invitation code stored by checkUserCanEnterQuest and checks count
     * items. Data reaches onResult only on success, but the error message is always passed.
     */
    fun checkSelectedResources(count: Int, onResult: (QuestEntryAccess?, String?) -> Unit) {
        // Without a loaded quest it returns and onResult is never called.
        val questId = _quest.value?.id ?: return
        viewModelScope.launch {
            val response = QuestEntryPreflightChecker.checkUserCanEnterQuest(
                questId = questId,
                skillLevel = pendingSkillLevel,
                invitationCode = pendingInvitationCode,
                numToSubmit = count,
            )
            onResult(
                response.takeIf { it.isSuccess }?.data,
                response.errorMessage,
            )
        }
    }

    /**
     * An empty id marks the page failed at once without a request.
     */
    fun load(id: String) {
        if (id.isEmpty()) {
            _pageStatus.value = PageStatus.fail()
            return
        }
        // Same id with a quest already present: nothing is fetched and the status is left as it
        // is.
        if (loadedId == id && _quest.value != null) return
        loadedId = id
        _pageStatus.value = PageStatus.loading
        viewModelScope.launch {
            val response = QuestService.getQuestById(mapOf("id" to id))
            val quest = response.data
            if (response.isSuccess && quest != null) {
                _quest.value = quest
                _pageStatus.value = PageStatus.success
            } else {
                // Cleared so that calling load again with the same id fetches again.
                loadedId = null
                _pageStatus.value = PageStatus.fail(response.errorMessage)
            }
        }
    }

    /**
     * Only one refresh runs at a time. Before any quest has loaded, it falls back to load with the
     * full-page loading status.
     */
    fun refresh(id: String) {
        if (id.isEmpty() || _isRefreshing.value) return
        if (_quest.value == null) {
            load(id)
            return
        }
        // A failed refresh keeps the quest already shown and only shows a toast.
        _isRefreshing.value = true
        viewModelScope.launch {
            try {
                val response = QuestService.getQuestById(mapOf("id" to id))
                val quest = response.data
                if (response.isSuccess && quest != null) {
                    _quest.value = quest
                    loadedId = id
                } else {
                    App.instance.showErrorToast(
                        response.errorMessage.ifEmpty { App.instance.getString(R.string.app_error_unknown) }
                    )
                }
            } finally {
                // Cleared in finally so that a thrown error or cancellation still allows the next
                // refresh.
                _isRefreshing.value = false
            }
        }
    }

    /**
     * A failed or thrown fetch leaves the quest unchanged. The vote signal is emitted either way,
     * so listeners refresh contest data even when the quest fetch fails.
     */
    private suspend fun refreshAfterVote(questId: String, contestId: String) {
        val response = runCatching { QuestService.getQuestById(mapOf("id" to questId)) }.getOrNull()
        val quest = response?.data
        if (response?.isSuccess == true && quest != null) {
            _quest.value = quest
            loadedId = questId
        }
        _voteRefresh.value = QuestEntryRefreshSignal(_voteRefresh.value.generation + 1, contestId)
    }

    /**
     * The trimmed code and the skill level are stored before the check runs, so later submit and
     * preflight calls use them even if this check fails.
     */
    fun checkUserCanEnterQuest(
        questId: String,
        skillLevel: String,
        invitationCode: String = "",
        onResult: (QuestEntryAccess?, String?) -> Unit,
    ) {
        val normalizedInvitationCode = invitationCode.trim()
        pendingInvitationCode = normalizedInvitationCode
        pendingSkillLevel = skillLevel
        viewModelScope.launch {
            val response = QuestEntryPreflightChecker.checkUserCanEnterQuest(
                questId = questId,
                skillLevel = skillLevel,
                invitationCode = normalizedInvitationCode,
            )
            // Success needs both a success flag and non-null data; otherwise only the error
            // message is passed.
            if (response.isSuccess && response.data != null) {
                onResult(response.data, null)
            } else {
                onResult(null, response.errorMessage)
            }
        }
    }

    /**
     * Runs the check with an empty invitation code and stores nothing. Any failure reaches
     * onResult as null, and the error message is dropped.
     */
    fun precheckBeforeInvitation(questId: String, skillLevel: String, onResult: (QuestEntryAccess?) -> Unit) {
        viewModelScope.launch {
            val response = QuestEntryPreflightChecker.checkUserCanEnterQuest(
                questId = questId,
                skillLevel = skillLevel,
                invitationCode = "",
            )
            onResult(if (response.isSuccess) response.data else null)
        }
    }
}
