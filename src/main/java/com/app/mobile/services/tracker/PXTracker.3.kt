package com.app.mobile.services.tracker

import com.app.mobile.common.upload.UploadType
import com.app.mobile.services.api.services.CommentResourceType
import com.app.mobile.services.api.services.QuestStatus
import com.app.mobile.services.models.MembershipStatus
import java.util.Locale

object PXTracker {

    /**
     * Keys in these three collections start with the session id followed by '|', which
     * clearLowFrequencyExposures relies on to remove one session's entries.
     */
    private val lowFrequencyExposureCandidates = mutableMapOf<String, PendingLowFrequencyExposure>()
    private val lowFrequencyExposureVisible = mutableMapOf<String, LowFrequencyExposureCandidate>()
    private val lowFrequencyExposureKeys = mutableSetOf<String>()

    fun trackElementExpose(context: ElementContext) {
        // When elementProperties yields null for this context, the exposure is not recorded.
        val properties = elementProperties(context) ?: return
        addCustomEvent("element_expose", properties)
    }

    /**
     * A null session id clears every pending candidate and every visible entry, not just one
     * session's. lowFrequencyExposureKeys is not touched on that path.
     */
    private fun clearLowFrequencyExposures(sessionId: String?) {
        if (sessionId == null) {
            cancelPendingLowFrequencyExposures()
            lowFrequencyExposureVisible.clear()
            return
        }

        // Exposure keys start with the session id followed by '|'
        val prefix = "$sessionId|"
        // The trailing '|' in the prefix keeps session "ab" from also clearing keys of session
        // "abc". All three collections are filtered, so a session's entries leave together.
        lowFrequencyExposureCandidates.keys.removeAll { it.startsWith(prefix) }
        lowFrequencyExposureVisible.keys.removeAll { it.startsWith(prefix) }
        lowFrequencyExposureKeys.removeAll { it.startsWith(prefix) }
    }

    private fun detailPageTurnScope(pageId: PageId, contentType: ContentType): String {
        // Either the story detail page or story content is enough to pick "story". Every other
        // combination falls back to "feed".
        return if (
            pageId == PageId.STORY_DETAIL ||
            contentType == ContentType.STORY
        ) {
            "story"
        } else {
            "feed"
        }
    }

    private fun normalizeQuestStatus(status: String): String? {
        // Locale.ROOT keeps uppercasing independent of the device locale, so letters like 'i' map
        // the same everywhere. The result is null unless it exactly matches a QuestStatus entry
        // name after trimming.
        val normalized = status.trim().uppercase(Locale.ROOT)
        return normalized.takeIf { value -> QuestStatus.entries.any { it.name == value } }
    }

    /**
     * viewMode defaults to "thumbnail" when callers do not pass one.
     */
    fun trackDetailDownloadableBadge(photoId: String, isExpose: Boolean, viewMode: String = "thumbnail") {
        val context = ElementContext(
            pageId = PageId.PHOTO_DETAIL,
            elementId = ElementId.DOWNLOADABLE_BADGE,
            photoId = photoId,
            contentType = ContentType.PHOTO,
            extra = mapOf("view_mode" to viewMode)
        )
        // Exposure and click share one context, so both events carry the same page, element, photo
        // and view_mode.
        if (isExpose) {
            trackElementExpose(context)
        } else {
            trackElementClick(context)
        }
    }

    fun trackShareTemplateOption(contentId: String, contentType: ContentType?, template: ShareTemplate) {
        trackElementClick(
            shareElementContext(
                elementId = ElementId.SHARE_TEMPLATE_OPTION,
                contentId = contentId,
                contentType = contentType,
                extra = mapOf("share_template" to template.value)
            )
        )
    }

    fun trackShareCardDownload(contentId: String, contentType: ContentType?, template: ShareTemplate) {
        trackElementClick(
            shareElementContext(
                elementId = ElementId.SHARE_CARD_DOWNLOAD,
                contentId = contentId,
                contentType = contentType,
                extra = mapOf("share_template" to template.value)
            )
        )
    }

    fun trackShareCopyLink(contentId: String, contentType: ContentType?) {
        trackElementClick(
            shareElementContext(
                elementId = ElementId.SHARE_COPY_LINK_BTN,
                contentId = contentId,
                contentType = contentType
            )
        )
    }

    // Content is attached only when both the id and its type are known
    private fun shareElementContext(
        elementId: ElementId,
        contentId: String,
        contentType: ContentType?,
        extra: Map<String, String> = emptyMap()
    ): ElementContext {
        // A blank id or a null type drops both fields. An event never carries a content id without
        // its type, or a type without an id.
        val hasContent = contentId.isNotBlank() && contentType != null
        return ElementContext(
            pageId = captureBusinessEventContext().pageId,
            elementId = elementId,
            photoId = if (hasContent) contentId else null,
            contentType = if (hasContent) contentType else null,
            extra = extra
        )
    }

    fun trackShareFriendPicker() {
        trackElementClick(
            ElementContext(
                pageId = captureBusinessEventContext().pageId,
                elementId = ElementId.SHARE_FRIEND_PICKER
            )
        )
    }

    fun trackDrawerCustomerService() {
        trackElementClick(
            ElementContext(
                pageId = PageId.PROFILE,
                elementId = ElementId.CONTACT_CUSTOMER_SERVICE
            )
        )
    }

    fun trackDrawerMyAccount() {
        trackElementClick(
            ElementContext(
                pageId = PageId.PROFILE,
                elementId = ElementId.ME_MY_ACCOUNT
            )
        )
    }

    fun trackDrawerLikesHistory() {
        trackElementClick(
            ElementContext(
                pageId = PageId.PROFILE,
                elementId = ElementId.ME_LIKES_HISTORY
            )
        )
    }

    fun trackProfileMembershipEntry(membership: MembershipStatus?) {
        // The status is split at the first '_' only. "A_B_C" gives userType "A" and paymentStatus
        // "B_C", and a status without '_' leaves paymentStatus null. A null membership, null
        // status, or "UNKNOWN" after trimming gives null for both.
        val parts = membership?.status
            ?.trim()
            ?.takeIf { it != "UNKNOWN" }
            ?.split('_', limit = 2)
        trackProfileMembershipEntry(
            userType = parts?.getOrNull(0),
            paymentStatus = parts?.getOrNull(1)
        )
    }

    private fun trackDetailPhotoClick(
        elementId: ElementId,
        photoId: String,
        extra: Map<String, String> = emptyMap()
    ) {
        // Blank photo ids are skipped so detail clicks always carry a photo id.
        if (photoId.isBlank()) return
        trackElementClick(
            ElementContext(
                pageId = PageId.PHOTO_DETAIL,
                elementId = elementId,
                photoId = photoId,
                contentType = ContentType.PHOTO,
                extra = extra
            )
        )
    }

    fun trackCommentElement(
        resourceType: CommentResourceType,
        elementId: ElementId,
        commentId: String,
        isCancel: Boolean = false
    ) {
        // Blank comment ids are dropped before any page lookup.
        if (commentId.isBlank()) return
        // The `?: return` covers the whole `when`. If GALLERY comments are tracked while the
        // current business context has no page id, no event is sent.
        val pageId = when (resourceType) {
            CommentResourceType.PHOTO -> PageId.PHOTO_DETAIL
            CommentResourceType.PHOTO_GROUP -> PageId.STORY_DETAIL
            CommentResourceType.VIDEO -> PageId.VIDEO_DETAIL
            CommentResourceType.GALLERY -> PXTracker.captureBusinessEventContext().pageId
        } ?: return
        trackElementClick(
            ElementContext(
                pageId = pageId,
                elementId = elementId,
                photoId = commentId,
                contentType = ContentType.COMMENT,
                extra = if (isCancel) mapOf("is_cancel" to "true") else emptyMap()
            )
        )
    }

    fun trackCommentMore(resourceType: CommentResourceType, commentId: String) =
        trackCommentElement(resourceType, ElementId.COMMENT_MORE_BTN, commentId)

    fun trackUploadAigcFlag(isAigc: Boolean, contentType: ContentType) {
        trackElementClick(
            ElementContext(
                pageId = PageId.UPLOAD_EDIT,
                elementId = ElementId.AIGC_FLAG,
                contentType = contentType,
                extra = mapOf("aigc_flagged" to isAigc.toString())
            )
        )
    }

    fun trackStoryPublishAnyway(photoCount: Int) {
        trackElementClick(
            ElementContext(
                pageId = PageId.UPLOAD_EDIT,
                elementId = ElementId.STORY_PUBLISH_ANYWAY,
                extra = mapOf("photo_count" to photoCount.toString())
            )
        )
    }

    fun trackStorySetCover(photoId: String) {
        trackElementClick(
            ElementContext(
                pageId = PageId.UPLOAD_EDIT_PHOTO_SET,
                elementId = ElementId.STORY_SET_COVER,
                photoId = photoId,
                contentType = ContentType.PHOTO
            )
        )
    }

    fun trackStoryReorder(fromIndex: Int, toIndex: Int) {
        trackElementDrag(
            ElementContext(
                pageId = PageId.UPLOAD_EDIT_PHOTO_SET,
                elementId = ElementId.STORY_REORDER,
                extra = mapOf(
                    "from_position" to (fromIndex + 1).toString(),
                    "to_position" to (toIndex + 1).toString()
                )
            )
        )
    }

    fun trackUploadPhotoDelete(pageId: PageId, photoId: String?, uploadId: String? = null) {
        trackElementClick(
            ElementContext(
                pageId = pageId,
                elementId = ElementId.UPLOAD_PHOTO_DELETE,
                photoId = photoId?.takeIf { it.isNotEmpty() },
                contentType = if (!photoId.isNullOrEmpty()) ContentType.PHOTO else null,
                extra = buildMap {
                    if (uploadId != null) put("upload_id", uploadId)
                }
            )
        )
    }

    fun trackStoryRemovePhoto(photoId: String, remainingPhotoCount: Int) {
        trackElementClick(
            ElementContext(
                pageId = PageId.UPLOAD_SCAN,
                elementId = ElementId.STORY_REMOVE_PHOTO,
                photoId = photoId,
                contentType = ContentType.PHOTO,
                extra = mapOf("photo_count" to remainingPhotoCount.toString())
            )
        )
    }

    fun trackUploadScanAddPhotos(pageId: PageId) {
        trackElementClick(
            ElementContext(
                pageId = pageId,
                elementId = ElementId.SCAN_ADD_PHOTOS
            )
        )
    }

    fun trackUploadTypeOption(uploadType: UploadType?) {
        // A null upload type, or one that elementUploadTypeValue cannot map, produces no event.
        val typeInt = uploadType?.let { elementUploadTypeValue(it) } ?: return
        trackElementClick(
            ElementContext(
                pageId = PageId.UPLOAD_SCAN,
                elementId = ElementId.UPLOAD_TYPE_OPTION,
                extra = mapOf("upload_type" to typeInt.toString())
            )
        )
    }

    fun trackVideoCoverSetEntry() {
        trackElementClick(
            ElementContext(
                pageId = PageId.UPLOAD_EDIT,
                elementId = ElementId.COVER_SET_ENTRY,
                extra = mapOf("upload_type" to "2")
            )
        )
    }

    fun trackLicensingUploadEntry(exposed: Boolean) {
        val context = ElementContext(
            pageId = PageId.LICENSING_INTRO,
            elementId = ElementId.LICENSING_UPLOAD_ENTRY
        )
        // The same context serves exposure and click, so both are reported under the licensing
        // intro page.
        if (exposed) {
            trackElementExpose(context)
        } else {
            trackElementClick(context)
        }
    }

    fun trackUploadScanNext(uploadType: UploadType) {
        // If the upload type has no mapped value, no event is sent.
        val typeInt = elementUploadTypeValue(uploadType) ?: return
        trackElementClick(
            ElementContext(
                pageId = PageId.UPLOAD_SCAN,
                elementId = ElementId.UPLOAD_SCAN_NEXT,
                extra = mapOf("upload_type" to typeInt.toString())
            )
        )
    }

    fun trackUploadBatchLimitConfirm(totalSelected: Int, limit: Int) {
        trackElementClick(
            ElementContext(
                pageId = PageId.UPLOAD_SCAN,
                elementId = ElementId.BATCH30_CONFIRM,
                extra = mapOf(
                    "total_selected" to totalSelected.toString(),
                    "limit" to limit.toString()
                )
            )
        )
    }

    fun trackUploadStillPublish() {
        trackElementClick(
            ElementContext(
                pageId = PageId.UPLOAD_EDIT,
                elementId = ElementId.STILL_PUBLISH_BUTTON
            )
        )
    }

    fun trackLicensingModelSkip(photoId: String, hasAiHuman: Boolean) {
        trackElementClick(
            ElementContext(
                pageId = PageId.LICENSING_UPLOAD,
                elementId = ElementId.RELEASE_MODEL_SKIP,
                photoId = photoId,
                contentType = ContentType.PHOTO,
                extra = mapOf(
                    "reason" to "missing_model_release",
                    "has_ai_face_detect" to hasAiHuman.toString()
                )
            )
        )
    }

    fun trackLicensingModelSkipCancel() {
        trackElementClick(
            ElementContext(
                pageId = PageId.LICENSING_UPLOAD,
                elementId = ElementId.INTERCEPT_CANCEL,
                extra = mapOf("reason" to "missing_model_release")
            )
        )
    }

    fun trackLicensingExclusiveToggle(photoId: String, isExclusive: Boolean) {
        trackElementClick(
            ElementContext(
                pageId = PageId.LICENSING_UPLOAD,
                elementId = ElementId.EXCLUSIVE_TOGGLE,
                photoId = photoId,
                contentType = ContentType.PHOTO,
                extra = mapOf("is_exclusive" to isExclusive.toString())
            )
        )
    }

    fun trackLicensingReleaseUpload(
        isModelRelease: Boolean,
        photoId: String,
        hasAiHuman: Boolean,
        success: Boolean,
        failureReason: String? = null
    ) {
        trackElementClick(
            ElementContext(
                pageId = PageId.LICENSING_UPLOAD,
                elementId = if (isModelRelease) {
                    ElementId.RELEASE_MODEL_UPLOAD
                } else {
                    ElementId.RELEASE_PROPERTY_UPLOAD
                },
                photoId = photoId,
                contentType = ContentType.PHOTO,
                extra = buildMap {
                    put("release_method", "2")
                    put("has_ai_face_detect", hasAiHuman.toString())
                    put("is_success", success.toString())
                    // fail_reason is only sent on failure and only when non-blank. Success events
                    // never include it.
                    if (!success && !failureReason.isNullOrBlank()) {
                        put("fail_reason", failureReason)
                    }
                }
            )
        )
    }

    fun trackLicensingPhotoCheckbox(
        photoId: String,
        tier: String,
        isSelected: Boolean,
        autoSelected: Boolean
    ) {
        trackElementClick(
            ElementContext(
                pageId = captureBusinessEventContext().pageId,
                elementId = ElementId.PHOTO_CHECKBOX,
                photoId = photoId,
                contentType = ContentType.PHOTO,
                extra = mapOf(
                    "tier" to tier,
                    "is_selected" to isSelected.toString(),
                    "auto_selected" to autoSelected.toString()
                )
            )
        )
    }

    fun trackLicensingSuggestSubmit(selectedPhotoIds: Collection<String>) {
        // The page id is read once, so every event in the batch shares the same page. There is one
        // click per id, duplicates included, and an empty collection sends nothing.
        val pageId = captureBusinessEventContext().pageId
        // Each selected photo becomes its own click event rather than one event listing all ids.
        selectedPhotoIds.forEach { photoId ->
            trackElementClick(
                ElementContext(
                    pageId = pageId,
                    elementId = ElementId.SUGGEST_SUBMIT,
                    photoId = photoId,
                    contentType = ContentType.PHOTO
                )
            )
        }
    }

    fun trackVideoCoverFrameSelected(frameTimeMs: Long) {
        trackElementClick(
            ElementContext(
                pageId = PageId.UPLOAD_EDIT,
                elementId = ElementId.COVER_FRAME_SELECT,
                extra = mapOf("frame_time_ms" to frameTimeMs.toString())
            )
        )
    }

    /**
     * Success and failure share COVER_CUSTOM_UPLOAD and differ only by is_success. Only success
     * carries size and format.
     */
    fun trackVideoCoverCustomUploadSuccess(fileSize: Long, format: String) {
        trackElementClick(
            ElementContext(
                pageId = PageId.UPLOAD_EDIT,
                elementId = ElementId.COVER_CUSTOM_UPLOAD,
                extra = mapOf(
                    "cover_file_size" to fileSize.toString(),
                    "cover_format" to format,
                    "is_success" to "true"
                )
            )
        )
    }

    /**
     * Failure events carry no file size or format, only the reason.
     */
    fun trackVideoCoverCustomUploadFailure(failureReason: String) {
        trackElementClick(
            ElementContext(
                pageId = PageId.UPLOAD_EDIT,
                elementId = ElementId.COVER_CUSTOM_UPLOAD,
                extra = mapOf(
                    "is_success" to "false",
                    "fail_reason" to failureReason
                )
            )
        )
    }

    /**
     * Each entry holds a fixed string code from "1" to "10" in declaration order. Codes are
     * distinct, so reordering entries does not change what is recorded, but editing a code does.
     */
    enum class ContentType(val value: String) {
        PHOTO("1"),
        VIDEO("2"),
        STORY("3"),
        GALLERY("4"),
        QUEST_CARD("5"),
        PHOTOGRAPHER("6"),
        TRIBE("7"),
        COMMENT("8"),
        CRITIQUE("9"),
        OTHER("10")
    }

    /**
     * The value is what appears under "share_template" in share option and card download events.
     */
    enum class ShareTemplate(val value: String) {
        PHOTO_DETAIL("1"),
        PHOTO_LINK("2")
    }
}
