package com.app.mobile.services.tracker

import android.util.Log

object PXTracker {

    /**
     * Insertion order is kept, so lastOrNull in elementProperties finds the latest session added
     * for a page.
     */
    private val pageSessions = LinkedHashMap<String, PageSession>()

    /**
     * Values are sent as strings and are independent of declaration order, so reordering entries
     * is safe but changing a value changes what gets recorded.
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

    enum class DownloadEntry(val value: String) {
        PHOTO_MANAGER_SINGLE("1"),
        PHOTO_MANAGER_BATCH("2"),
        DETAIL("3"),
        CARD_MENU("4"),
        GALLERY_DETAIL("5")
    }

    enum class DownloadScope(val value: String) {
        SINGLE("1"),
        BATCH("2")
    }

    /**
     * Codes skip 7–10, so do not derive them from ordinal.
     */
    enum class ReportReason(val value: String) {
        ADULT_CONTENT("1"),
        OFFENSIVE("2"),
        SPAM("3"),
        COPYRIGHT("4"),
        WRONG_CONTENT("5"),
        OFF_TOPIC("6"),
        ILLEGAL_VIOLATION("11"),
        ADVERTISING("12"),
        PIRACY("13"),
        ABNORMAL_POPULARITY("14"),
        GARBLED_BAD_IMAGE("15"),
        UNCOMFORTABLE_CONTENT("16"),
        SUSPECTED_AIGC("17")
    }

    /**
     * Codes are grouped with gaps (1–4, 11–13, 21–24), so do not derive them from ordinal.
     */
    enum class ShareChannel(val value: String) {
        FACEBOOK("1"),
        X("2"),
        PINTEREST("3"),
        INSTAGRAM("4"),
        WECHAT_MOMENTS("11"),
        WEIBO("12"),
        QQ_ZONE("13"),
        COPY_LINK("21"),
        SHARE_CARD_DOWNLOAD("22"),
        DIRECT_MESSAGE("23"),
        SYSTEM_SHARE("24")
    }

    enum class ShareTemplate(val value: String) {
        PHOTO_DETAIL("1"),
        PHOTO_LINK("2")
    }

    fun trackCardExposureBatch(batch: CardExposureBatch) {
        // The batch must hold 1 to 20 items, and the module id must be non-blank and contain no
        // comma. Otherwise the whole batch is dropped and only logged.
        if (batch.moduleId.isBlank() || batch.moduleId.contains(',') || batch.items.size !in 1..20) {
            Log.e("PXTracker", "element_expose batch ignored: invalid module or item count=${batch.items.size}")
            return
        }
        // Each id is joined with commas into one field. An id containing a comma would split into
        // extra entries and misalign content_ids, content_types and positions, so one bad item
        // drops the whole batch.
        if (batch.items.any { it.contentId.isBlank() || it.contentId.contains(',') || it.position < 0 }) {
            Log.e("PXTracker", "element_expose batch ignored: invalid item")
            return
        }
        // For items (a, PHOTO, 0) and (b, VIDEO, 3), this sends content_ids "a,b", content_types
        // "1,2", positions "0,3" and expose_count "2". The three lists line up by index.
        addCustomEvent(
            "element_expose",
            mapOf<String, String>(
                "page_id" to batch.pageId.value,
                "element_id" to ElementId.CARD_BODY.value,
                "content_ids" to batch.items.joinToString(",") { item -> item.contentId },
                "content_types" to batch.items.joinToString(",") { item -> item.contentType.value },
                "positions" to batch.items.joinToString(",") { item -> item.position.toString() },
                "expose_count" to batch.items.size.toString()
            )
        )
    }

    private fun pageProperties(context: PageContext): Map<String, String>? {
        val hasContentId = context.contentId != null
        val hasContentType = context.contentType != null
        // content_id and content_type must be both present or both absent, and a present id must
        // be non-blank. Returning null means the page event is not sent.
        if (hasContentId != hasContentType || context.contentId?.isBlank() == true) {
            Log.e("PXTracker", "page event ignored: content_id and content_type must be non-empty and paired")
            return null
        }
        return buildMap {
            put("page_id", context.pageId.value)
            context.referrerPageId?.let { put("referrer_page_id", it.value) }
            context.contentId?.let { put("content_id", it) }
            context.contentType?.let { put("content_type", it.value) }
            // Extra is added last, so an extra key such as "page_id" or "content_id" replaces the
            // value set above.
            putAll(context.extra)
        }
    }

    private fun elementProperties(context: ElementContext): Map<String, String>? {
        // A content type without an id is allowed, but an id requires a type.
        if (context.contentId?.isBlank() == true || (context.contentId != null && context.contentType == null)) {
            Log.e("PXTracker", "element event ignored: content_id must be non-empty and include content_type")
            return null
        }
        // The most recently opened session of the same page supplies the page extra.
        val authoritativePageExtra = context.pageId?.let { pageId ->
            pageSessions.values.lastOrNull { session -> session.context.pageId == pageId }?.context?.extra
        } ?: emptyMap()
        val elementExtra = elementEventExtra(authoritativePageExtra, context.extra)
        // Element extra is added last in the map below. Rejecting these keys keeps it from
        // replacing the fixed fields, and blank keys or values drop the whole event rather than
        // being skipped.
        val reserved = setOf("page_id", "element_id", "content_id", "content_type", "duration_ms")
        if (elementExtra.any { (key, value) -> key in reserved || key.isBlank() || value.isBlank() }) {
            Log.e("PXTracker", "element event ignored: invalid or reserved extra field")
            return null
        }
        return buildMap {
            context.pageId?.let { put("page_id", it.value) }
            put("element_id", context.elementId.value)
            context.contentId?.let { put("content_id", it) }
            context.contentType?.let { put("content_type", it.value) }
            putAll(elementExtra)
        }
    }

    /**
     * A null value leaves the key out instead of sending an empty string.
     */
    private fun MutableMap<String, String>.putIfPresent(key: String, value: String?) {
        value?.let { put(key, it) }
    }

    private fun MutableMap<String, String>.putIfPresent(key: String, value: Int?) {
        value?.let { put(key, it.toString()) }
    }

    private fun MutableMap<String, String>.putIfPresent(key: String, value: Double?) {
        value?.let { put(key, it.toString()) }
    }

    private fun MutableMap<String, String>.putIfPresent(key: String, value: Boolean?) {
        // Booleans are written as lowercase "true"/"false", the same form the event builders below
        // write inline.
        value?.let { put(key, if (it) "true" else "false") }
    }

    private fun MutableMap<String, String>.putIfPresent(key: String, value: FailCode?) {
        value?.let { put(key, it.value) }
    }

    fun addContentLikeEvent(
        context: BusinessEventContext,
        contentID: String,
        contentType: ContentType,
        isCancel: Boolean
    ) {
        // The like method comes from the shared context, not from a parameter.
        addCustomEvent(
            "content_like",
            contentLikeEventInfo(contentID, contentType, isCancel, context.likeMethod),
            context
        )
    }

    fun addContentCollectEvent(
        context: BusinessEventContext,
        contentID: String,
        contentType: ContentType,
        albumID: String,
        isCancel: Boolean,
        isNewAlbum: Boolean? = null,
    ) {
        addCustomEvent(
            "content_collect",
            buildMap {
                put("content_type", contentType.value)
                put("content_id", contentID)
                put("album_id", albumID)
                put("is_cancel", if (isCancel) "true" else "false")
                // When isNewAlbum is null, is_new_album is omitted, so "false" is only sent when
                // it is known.
                isNewAlbum?.let { put("is_new_album", if (it) "true" else "false") }
            },
            context
        )
    }

    fun addUserFollowEvent(context: BusinessEventContext, targetUserID: String, isCancel: Boolean) {
        addCustomEvent(
            "user_follow",
            mapOf<String, String>(
                "target_user_id" to targetUserID,
                "is_cancel" to if (isCancel) "true" else "false"
            ),
            context
        )
    }

    fun addContentCommentEvent(
        context: BusinessEventContext,
        contentID: String,
        contentType: ContentType,
        commentLength: Int,
        isSuccess: Boolean,
        commentID: String? = null,
        parentCommentID: String? = null,
        imageCount: Int? = null,
        atCount: Int? = null,
        failCode: FailCode? = null,
        failReason: String? = null
    ) {
        // Optional fields are added only when non-null, so a successful comment normally carries
        // no fail_code or fail_reason.
        addCustomEvent(
            "content_comment",
            buildMap {
                put("content_type", contentType.value)
                put("content_id", contentID)
                put("comment_length", commentLength.toString())
                put("is_success", if (isSuccess) "true" else "false")
                commentID?.let { put("comment_id", it) }
                parentCommentID?.let { put("parent_comment_id", it) }
                imageCount?.let { put("image_count", it.toString()) }
                atCount?.let { put("at_count", it.toString()) }
                failCode?.let { put("fail_code", it.value) }
                failReason?.let { put("fail_reason", it) }
            },
            context
        )
    }

    fun addContentRepostEvent(
        context: BusinessEventContext,
        contentID: String,
        contentType: ContentType,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null,
        modalShow: Boolean? = null,
        modalClose: Boolean? = null
    ) {
        // modal_show and modal_close are independent optional flags, and each is left out when
        // null.
        addCustomEvent(
            "content_repost",
            buildMap {
                put("content_type", contentType.value)
                put("content_id", contentID)
                put("is_success", if (isSuccess) "true" else "false")
                failCode?.let { put("fail_code", it.value) }
                failReason?.let { put("fail_reason", it) }
                modalShow?.let { put("modal_show", if (it) "true" else "false") }
                modalClose?.let { put("modal_close", if (it) "true" else "false") }
            },
            context
        )
    }

    fun addContentShareEvent(
        context: BusinessEventContext,
        contentID: String,
        contentType: ContentType,
        shareChannel: ShareChannel,
        shareTemplate: ShareTemplate? = null,
    ) {
        addCustomEvent(
            "content_share",
            buildMap {
                put("content_type", contentType.value)
                put("content_id", contentID)
                put("share_channel", shareChannel.value)
                // share_template is optional and omitted when null.
                shareTemplate?.let { put("share_template", it.value) }
            },
            context
        )
    }

    fun addContentReportEvent(
        context: BusinessEventContext,
        contentID: String,
        contentType: ContentType,
        reportReason: ReportReason,
    ) {
        addCustomEvent(
            "content_report",
            mapOf<String, String>(
                "content_type" to contentType.value,
                "content_id" to contentID,
                "report_reason" to reportReason.value
            ),
            context
        )
    }

    fun addUserBlockEvent(context: BusinessEventContext, targetUserID: String, isCancel: Boolean) {
        addCustomEvent(
            "user_block",
            mapOf<String, String>(
                "target_user_id" to targetUserID,
                "is_cancel" to if (isCancel) "true" else "false"
            ),
            context
        )
    }

    fun addContentDislikeEvent(
        context: BusinessEventContext,
        contentID: String,
        contentType: ContentType
    ) {
        addCustomEvent(
            "content_dislike",
            mapOf<String, String>(
                "content_type" to contentType.value,
                "content_id" to contentID
            ),
            context
        )
    }

}
