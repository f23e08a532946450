/*
 * Holds the editable state of one photo group during upload or edit, and runs the AI title and
 * description flow for it. Each AI request runs in two steps: a request method checks access with
 * the server and emits Confirm or Blocked on aiGenerationUiEvent, and the UI then passes the
 * confirmed request back to confirmAIGeneration, which calls the generation endpoint and writes
 * the result into photoGroupData. In edit mode, loadPublishedGroup fills the data from the server
 * and records tracker baselines before dataLoaded turns true. Validation, scroll requests and
 * tracking events work on the same single PhotoGroupData instance.
 */
package com.app.mobile.pages.resources.upload.photogroupedit

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.pages.resources.upload.AIGenerationRequest
import com.app.mobile.pages.resources.upload.AIGenerationRequestType
import com.app.mobile.pages.resources.upload.AIGenerationUiEvent
import com.app.mobile.pages.resources.upload.PhotoGroupData
import com.app.mobile.pages.resources.upload.PhotoGroupField
import com.app.mobile.pages.resources.upload.UploadedItem
import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.models.AIGenerationAccess
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.utils.GsonUtil
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * photoGroupTempId becomes the id of the initial PhotoGroupData, the tempPhotoGroupId sent with
 * each generation call and the uploadID in every tracking event; a non-null editGroupId is what
 * makes loadPublishedGroup fetch anything.
 */
class PhotoGroupEditViewModel(
    private val photoGroupTempId: String,
    private val editMode: Boolean = false,
    private val editGroupId: String? = null
) : ViewModel() {

    /**
     * These flows are created with no replay or buffer, so emit suspends until current collectors
     * take the value, and a value emitted while nothing collects is lost.
     */
    private val _aiTitleRecommendations = MutableSharedFlow<List<String>>()
    /** emits the AI-generated titles once title generation succeeds */
    val aiTitleRecommendations: SharedFlow<List<String>> = _aiTitleRecommendations.asSharedFlow()

    private val _aiDescriptionRecommendation = MutableSharedFlow<String>()
    /** emits the AI-generated description once description generation succeeds */
    val aiDescriptionRecommendation: SharedFlow<String> = _aiDescriptionRecommendation.asSharedFlow()

    private val _showEnrichPromptDialog = MutableSharedFlow<Unit>()
    /** emit when AI description recommendation needs more user input */
    val showEnrichPromptDialog: SharedFlow<Unit> = _showEnrichPromptDialog.asSharedFlow()

    /**
     * Carries the outcome of the access check, and also the Blocked outcome of a failed generation
     * call.
     */
    private val _aiGenerationUiEvent = MutableSharedFlow<AIGenerationUiEvent>()
    val aiGenerationUiEvent: SharedFlow<AIGenerationUiEvent> = _aiGenerationUiEvent.asSharedFlow()

    /**
     * Code in this class changes fields of the same PhotoGroupData object in place and never
     * assigns a new value to this state.
     */
    private val _photoGroupData = mutableStateOf(PhotoGroupData(photoGroupTempId))
    val photoGroupData: State<PhotoGroupData> = _photoGroupData

    /**
     * Emits the field name passed to scrollToField.
     */
    private val _scrollToError = MutableSharedFlow<String>()
    val scrollToError: SharedFlow<String> = _scrollToError.asSharedFlow()

    /**
     * true when data is ready to display:
     * - no group to load (editGroupId == null): true immediately
     * - otherwise: true only after loadPublishedGroup() completes
     */
    private val _dataLoaded = mutableStateOf(editGroupId == null)
    val dataLoaded: State<Boolean> = _dataLoaded

    /**
     * Initialize with the uploaded photos and sort by original upload order
     */
    fun initData(uploadedItems: List<UploadedItem>) {
        // Worked example: current photos [A, B] and uploaded [C, A] give [A, C] after the remove
        // and add steps below, then [C, A] after sorting by upload index (C=0, A=1).
        val itemsById = uploadedItems.associateBy { it.id }
        val uploadOrderById = uploadedItems.mapIndexed { index, item -> item.id to index }.toMap()
        val photos = _photoGroupData.value.photos
        val existingPhotosById = photos.associateBy { it.id }

        // Preserve current photos that are still part of the upload, then append any newly selected photos.
        photos.removeAll { it.id !in itemsById }
        photos.addAll(uploadedItems.filterNot { it.id in existingPhotosById })

        // The cover is chosen before sorting, so in the example above a cover of B (now gone)
        // becomes A, the first photo in kept-then-appended order, not C; an empty photo list
        // leaves an empty cover id.
        if (_photoGroupData.value.coverPhotoId.isEmpty() ||
            photos.none { it.id == _photoGroupData.value.coverPhotoId }) {
            _photoGroupData.value.coverPhotoId = photos.firstOrNull()?.id ?: ""
        }

        // Sort photos by the original upload order
        if (photos.size > 1) {
            // After the removal above every photo id is in the upload list, and the Int.MAX_VALUE
            // fallback would only put unknown ids last; sortBy is stable.
            photos.sortBy { photo -> uploadOrderById[photo.id] ?: Int.MAX_VALUE }
        }
    }

    // -------------------------------------------------------------------------
    // AI recommendation requests
    // -------------------------------------------------------------------------

    /** Checks AI title generation access for the given photos; the outcome arrives via [aiGenerationUiEvent] */
    fun requestAITitleRecommendations(photoIds: List<String>) {
        // Each call gets a fresh clientRequestId, which is carried inside the request to the
        // generation call made later by confirmAIGeneration.
        requestAIGeneration(
            AIGenerationRequest(
                type = AIGenerationRequestType.PHOTO_GROUP_TITLE,
                photoIds = photoIds,
                clientRequestId = UUID.randomUUID().toString()
            )
        )
    }

    /** Checks AI description generation access for the given prompt; the outcome arrives via [aiGenerationUiEvent] */
    fun requestAIDescriptionRecommendation(prompt: String = "") {
        // The prompt is trimmed here, so a blank prompt is sent as an empty string.
        requestAIGeneration(
            AIGenerationRequest(
                type = AIGenerationRequestType.PHOTO_GROUP_DESCRIPTION,
                prompt = prompt.trim(),
                clientRequestId = UUID.randomUUID().toString()
            )
        )
    }

    /**
     * The loading flag for the request type is set before the check and cleared in finally, so it
     * resets on every early return. The check asks for one generation (count 1) in the scene that
     * scene() maps from the type. A failed or empty response shows the error toast. Otherwise the
     * request itself travels inside Confirm so that the UI can hand it back unchanged.
     */
    private fun requestAIGeneration(request: AIGenerationRequest) {
        viewModelScope.launch {
            setAIGenerationCheckLoading(request, true)
            try {
                val res = ResourceService.checkAIGeneration(
                    mapOf("scene" to scene(request), "count" to 1)
                )
                if (!res.isSuccess) {
                    showAIGenerationError()
                    return@launch
                }
                val access = res.data ?: run {
                    showAIGenerationError()
                    return@launch
                }
                if (access.allowed) {
                    _aiGenerationUiEvent.emit(AIGenerationUiEvent.Confirm(access, request))
                } else {
                    _aiGenerationUiEvent.emit(AIGenerationUiEvent.Blocked(access))
                }
            } finally {
                setAIGenerationCheckLoading(request, false)
            }
        }
    }

    /**
     * Types other than title and description leave both flags untouched.
     */
    private fun setAIGenerationCheckLoading(request: AIGenerationRequest, isLoading: Boolean) {
        when (request.type) {
            AIGenerationRequestType.PHOTO_GROUP_TITLE -> _photoGroupData.value.aiTitleLoading = isLoading
            AIGenerationRequestType.PHOTO_GROUP_DESCRIPTION -> _photoGroupData.value.aiDescriptionLoading = isLoading
            else -> Unit
        }
    }

    /**
     * Called by the UI after a Confirm event; unlike scene(), any other request type is ignored
     * here rather than thrown on.
     */
    fun confirmAIGeneration(request: AIGenerationRequest) {
        when (request.type) {
            AIGenerationRequestType.PHOTO_GROUP_TITLE -> generatePhotoGroupTitles(request)
            AIGenerationRequestType.PHOTO_GROUP_DESCRIPTION -> generatePhotoGroupDescription(request)
            else -> Unit
        }
    }

    /**
     * The loading flag is set again because this call can come after the access check has already
     * cleared it.
     */
    private fun generatePhotoGroupTitles(request: AIGenerationRequest) {
        viewModelScope.launch {
            _photoGroupData.value.aiTitleLoading = true
            try {
                val res = ResourceService.generatePhotoGroupTitle(
                    mapOf(
                        "tempPhotoGroupId" to photoGroupTempId,
                        "photoIds" to request.photoIds,
                        "clientRequestId" to request.clientRequestId
                    )
                )
                if (res.isSuccess) {
                    val titles = res.data?.titles
                    // A successful response with no titles is treated like a failure and shows the
                    // error toast, with no tracking and no emit.
                    if (titles.isNullOrEmpty()) {
                        showAIGenerationError()
                        return@launch
                    }
                    // A previous set of titles still unresolved is reported as dismissed before
                    // the new set replaces it. The flag is then cleared, so the new set stays
                    // pending until adoptAITitle or onCleared resolves it.
                    if (!_photoGroupData.value.trackerAITitleResolved) {
                        trackAIAssistResolution(AI_ASSIST_TYPE_TITLE, adopted = false)
                    }
                    trackAIAssistUse(AI_ASSIST_TYPE_TITLE)
                    _photoGroupData.value.aiTitleRecommendations = titles
                    _photoGroupData.value.trackerAITitleResolved = false
                    _aiTitleRecommendations.emit(titles)
                } else {
                    handleAIGenerationFailure(res.errorContext)
                }
            } finally {
                _photoGroupData.value.aiTitleLoading = false
            }
        }
    }

    /**
     * Unlike titles, the description is written into the data at once and tracked as both used and
     * adopted, with no separate adopt step.
     */
    private fun generatePhotoGroupDescription(request: AIGenerationRequest) {
        viewModelScope.launch {
            _photoGroupData.value.aiDescriptionLoading = true
            try {
                val res = ResourceService.generatePhotoGroupDescription(
                    mapOf(
                        "tempPhotoGroupId" to photoGroupTempId,
                        "prompt" to request.prompt,
                        "clientRequestId" to request.clientRequestId
                    )
                )
                if (res.isSuccess) {
                    val content = res.data?.content
                    // A successful call with null or empty content opens the enrich-prompt dialog
                    // instead of the error toast.
                    if (!content.isNullOrEmpty()) {
                        _photoGroupData.value.description = content
                        _photoGroupData.value.trackerDescriptionSource = 2
                        trackAIAssistUse(AI_ASSIST_TYPE_DESCRIPTION)
                        trackAIAssistResolution(AI_ASSIST_TYPE_DESCRIPTION, adopted = true)
                        _aiDescriptionRecommendation.emit(content)
                    } else {
                        // Empty content — user needs to enrich the prompt
                        _showEnrichPromptDialog.emit(Unit)
                    }
                } else {
                    handleAIGenerationFailure(res.errorContext)
                }
            } finally {
                _photoGroupData.value.aiDescriptionLoading = false
            }
        }
    }

    /**
     * The error context map is serialized to JSON and parsed back into AIGenerationAccess, reusing
     * the Gson mapping for a plain map.
     */
    private suspend fun handleAIGenerationFailure(errorContext: Map<String, Any>?) {
        val access = errorContext?.let {
            GsonUtil.gson.fromJson(GsonUtil.gson.toJson(it), AIGenerationAccess::class.java)
        }
        // A non-empty notAllowedReason can only come from a non-null access, which the !! relies
        // on. A null context or an empty reason falls back to the generic toast.
        if (access?.notAllowedReason.orEmpty().isNotEmpty()) {
            _aiGenerationUiEvent.emit(AIGenerationUiEvent.Blocked(access!!))
        } else {
            showAIGenerationError()
        }
    }

    /**
     * Marks the pending title set as resolved, so neither the next generation nor onCleared
     * reports it as dismissed. The title text itself is not changed here.
     */
    fun adoptAITitle() {
        _photoGroupData.value.trackerTitleSource = 2
        _photoGroupData.value.trackerAITitleResolved = true
        trackAIAssistResolution(AI_ASSIST_TYPE_TITLE, adopted = true)
    }

    /**
     * Maps the request type to the scene sent to the access check; any other type throws
     * IllegalStateException through error().
     */
    private fun scene(request: AIGenerationRequest): String = when (request.type) {
        AIGenerationRequestType.PHOTO_GROUP_TITLE -> "AI_TITLE"
        AIGenerationRequestType.PHOTO_GROUP_DESCRIPTION -> "AI_DESCRIPTION"
        else -> error("Unsupported photo-group AI generation type: ${request.type}")
    }

    /**
     * The toast text comes from a string resource resolved through App.instance.
     */
    private fun showAIGenerationError() {
        App.instance.showErrorToast(
            App.instance.getLanguageString(R.string.photoedit_grid_aibutton_nulltitle_toast)
        )
    }

    /** Returns the id of the group being edited, or null */
    fun getEditingGroupId(): String? = editGroupId

    /**
     * Edit mode only: fetch the published group's data and its photos.
     * Pre-fills photoGroupData with the group's current metadata.
     * Returns the photo list.
     */
    suspend fun loadPublishedGroup(): List<UploadedItem> {
        // With no editGroupId this returns an empty list, and dataLoaded is already true from its
        // initial value. If either server call fails, it also returns an empty list, and
        // dataLoaded stays false.
        val id = editGroupId ?: return emptyList()

        // 1. Load group metadata
        val groupRes = ResourceService.getMyPhotoGroupById(mapOf("id" to id))
        // A metadata failure returns before the photo list is requested.
        if (!groupRes.isSuccess) return emptyList()
        groupRes.data?.let { group ->
            group.title?.let { _photoGroupData.value.title = it }
            group.description?.let { _photoGroupData.value.description = it }
            _photoGroupData.value.category = group.manualCategory?.value ?: ""
            _photoGroupData.value.subCategory = group.manualSubCategory?.value ?: ""
            _photoGroupData.value.categoryLabel = group.manualCategory?.label ?: ""
            _photoGroupData.value.subCategoryLabel = group.manualSubCategory?.label ?: ""
            group.cover?.id?.let { _photoGroupData.value.coverPhotoId = it }
            // Set edit-mode tracker baselines
            _photoGroupData.value.trackerInitialTitle = _photoGroupData.value.title.trim()
            _photoGroupData.value.trackerInitialDescription = _photoGroupData.value.description.trim()
            _photoGroupData.value.trackerInitialCoverPhotoId = _photoGroupData.value.coverPhotoId
        }

        // 2. Load photos
        val photoRes = ResourceService.getPhotoGroupPhotoList(
            mapOf("id" to id, "excludeNsfw" to false)
        )
        if (!photoRes.isSuccess) return emptyList()

        // A null photo list counts as an empty group. Each URL falls back from size1024 to
        // size2048 to size600, then to an empty string.
        val photos = photoRes.data ?: emptyList()
        val uploadedItems = photos.map { photo ->
            UploadedItem(
                id = photo.id,
                url = photo.urls?.size1024 ?: photo.urls?.size2048 ?: photo.urls?.size600 ?: "",
                taggedAigc = photo.taggedAigc,
                userDeclaredAigc = photo.userDeclaredAigc
            )
        }

        // Set edit-mode tracker baselines
        _photoGroupData.value.trackerInitialPhotoIds = uploadedItems.joinToString(",") { it.id }
        // The baseline photo ids above are joined in server order, for example "p1,p2". dataLoaded
        // turns true only once both calls have succeeded.
        _dataLoaded.value = true

        return uploadedItems
    }

    /**
     * Set cover photo
     */
    fun setCoverPhoto(photoId: String) {
        // No check is made that the id is among the photos; a later initData call replaces a cover
        // id that it does not find.
        _photoGroupData.value.coverPhotoId = photoId
    }

    /**
     * Validate all fields and return the first field that has an error, or null if valid
     */
    fun validateAndGetFirstError(): PhotoGroupField? {
        // The when below has no else, so TITLE and DESCRIPTION must be the only entries of
        // PhotoGroupField. Fields are checked in displayOrder, and only the first field over its
        // limit gets validateFieldLength before returning, so later fields are not validated in
        // that call.
        val data = _photoGroupData.value
        val fields = PhotoGroupField.entries.sortedBy { it.displayOrder }

        for (field in fields) {
            val value = when (field) {
                PhotoGroupField.TITLE -> data.title
                PhotoGroupField.DESCRIPTION -> data.description
            }
            if (field.isExceedMaxLength(value)) {
                data.validateFieldLength(field, value)
                return field
            }
        }
        return null
    }

    /**
     * Request scroll to a specific field and trigger error shake
     */
    suspend fun scrollToField(fieldName: String) {
        // Suspends until current collectors have received the name.
        _scrollToError.emit(fieldName)
    }

    /**
     * An unresolved title set is reported as dismissed once, and the flag is set first so that it
     * cannot be reported twice.
     */
    override fun onCleared() {
        // AI title: if never resolved (neither adopted nor replaced), report as dismissed
        val data = _photoGroupData.value
        if (!data.trackerAITitleResolved) {
            data.trackerAITitleResolved = true
            trackAIAssistResolution(AI_ASSIST_TYPE_TITLE, adopted = false)
        }
        super.onCleared()
    }

    /**
     * Track AI assist use event (1=Title, 2=Description)
     */
    private fun trackAIAssistUse(assistType: Int) {
        // The first photo's id is the content id; with no photos no event is sent. The assistType
        // value 1 or 2 is passed through unchanged.
        val contextId = _photoGroupData.value.photos.firstOrNull()?.id ?: return
        PXTracker.addAIAssistUseEvent(
            context = PXTracker.BusinessEventContext(
                pageId = PXTracker.PageId.UPLOAD_EDIT_PHOTO_SET
            ),
            assistType = assistType,
            uploadID = photoGroupTempId,
            uploadType = 3, // PhotoSet
            contentID = contextId,
            contentType = 3  // Photo
        )
    }

    /**
     * Track AI assist resolution event (adopted/dismissed)
     */
    private fun trackAIAssistResolution(assistType: Int, adopted: Boolean) {
        // The adopted event uses different codes from the use event: a title becomes 2 and a
        // description 3. With no photos nothing is sent.
        val context = PXTracker.BusinessEventContext(
            pageId = PXTracker.PageId.UPLOAD_EDIT_PHOTO_SET
        )
        val contextId = _photoGroupData.value.photos.firstOrNull()?.id ?: return
        PXTracker.addAIAssistAdoptedEvent(
            context = context,
            assistType = if (assistType == AI_ASSIST_TYPE_TITLE) 2 else 3,
            isAdopted = adopted,
            uploadID = photoGroupTempId,
            uploadType = 3, // PhotoSet
            contentID = contextId,
            contentType = 3  // Photo
        )
    }

    companion object {
        /**
         * Values passed as assistType to the two tracking methods above.
         */
        private const val AI_ASSIST_TYPE_TITLE = 1
        private const val AI_ASSIST_TYPE_DESCRIPTION = 2

        /**
         * ViewModelProvider.Factory for PhotoGroupEditViewModel
         *
         * Usage:
         * ```
         * val viewModel: PhotoGroupEditViewModel = viewModel(
         *     factory = PhotoGroupEditViewModel.provideFactory(
         *         photoGroupTempId = tempGroupId,
         *         editMode = isEditMode,
         *         editGroupId = groupId
         *     )
         * )
         * ```
         */
        fun provideFactory(
            photoGroupTempId: String,
            editMode: Boolean = false,
            editGroupId: String? = null
        ): ViewModelProvider.Factory = viewModelFactory {
            // The initializer captures the three arguments, so each ViewModel created by this
            // factory gets the same values.
            initializer { PhotoGroupEditViewModel(photoGroupTempId, editMode, editGroupId) }
        }
    }
}
