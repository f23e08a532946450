package com.app.mobile.services.tracker

/**
 * One shared instance holds all tracking state. Exposure state is read and changed inside
 * synchronized(this).
 */
object PXTracker {
    private var isPageTrackingForeground: Boolean = false
    private var currentPageSessionId: String? = null
    private var currentPageId: PageId? = null
    private var lastAlbumSearchKey: String? = null
    /**
     * Insertion order matters: trackAlbumSearch takes the last matching entry as the most recent
     * session for the page.
     */
    private val pageSessions = LinkedHashMap<String, PageSession>()
    private var lowFrequencyExposureGeneration: Long = 0L
    private val lowFrequencyExposureCandidates = mutableMapOf<String, PendingLowFrequencyExposure>()
    private val lowFrequencyExposureVisible = mutableMapOf<String, LowFrequencyExposureCandidate>()
    /**
     * Keys already exposed. Nothing in this object removes entries, so each key is exposed at most
     * once.
     */
    private val lowFrequencyExposureKeys = mutableSetOf<String>()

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

    enum class AuthScene(val value: String) {
        LOGIN("1"),
        PASSWORD_RESET("2")
    }

    enum class AuthMethod(val value: String) {
        PASSWORD("1"),
        CAPTCHA("2"),
        EMAIL("3"),
        ONE_KEY("4"),
        PASSWORD_RESET("7")
    }

    enum class DetailPageTurnDirection(val value: String) {
        PREVIOUS("1"),
        NEXT("2")
    }

    enum class ThirdPartyLoginType(val value: String) {
        WECHAT("12"),
        WEIBO("13"),
        HUAWEI("15"),
        EMAIL("21"),
        GOOGLE("22"),
        FACEBOOK("23"),
        USERNAME_PASSWORD("24")
    }

    fun trackAuthSubmit(method: AuthMethod, pageId: PageId = PageId.AUTH_ENTRY) {
        trackElementClick(
            ElementContext(
                pageId = pageId,
                elementId = ElementId.AUTH_SUBMIT_BUTTON,
                extra = mapOf("auth_method" to method.value)
            )
        )
    }

    fun trackAuthCaptchaSend(scene: AuthScene, pageId: PageId = PageId.AUTH_ENTRY) {
        trackElementClick(
            ElementContext(
                pageId = pageId,
                elementId = ElementId.AUTH_CAPTCHA_SEND_BUTTON,
                extra = mapOf("auth_scene" to scene.value)
            )
        )
    }

    fun trackAuthThirdPartyLogin(type: ThirdPartyLoginType) {
        trackElementClick(
            ElementContext(
                pageId = PageId.AUTH_ENTRY,
                elementId = ElementId.AUTH_THIRD_PARTY_BUTTON,
                extra = mapOf("login_type" to type.value)
            )
        )
    }

    fun trackAuthForgotPassword() {
        trackElementClick(
            ElementContext(
                pageId = PageId.AUTH_ENTRY,
                elementId = ElementId.AUTH_FORGET_PASSWORD_BUTTON
            )
        )
    }

    fun trackDetailBack(pageId: PageId) {
        trackElementClick(ElementContext(pageId = pageId, elementId = ElementId.BACK_BTN))
    }

    fun trackDetailTab(photoId: String) {
        trackDetailPhotoClick(ElementId.DETAIL_TAB, photoId)
    }

    fun trackDetailNsfwShow(photoId: String, pageId: PageId = PageId.PHOTO_DETAIL) {
        if (photoId.isBlank()) {
            return
        }
        trackElementClick(
            ElementContext(
                pageId = pageId,
                elementId = ElementId.NSFW_SHOW_BUTTON,
                contentId = photoId,
                contentType = ContentType.PHOTO
            )
        )
    }

    fun trackDetailDescriptionExpand(photoId: String, isExpanded: Boolean) {
        trackDetailPhotoClick(
            ElementId.PHOTO_DESC_EXPAND,
            photoId,
            mapOf("is_expand" to isExpanded.toString())
            )
        }

    fun trackDetailExifLink(photoId: String) {
        trackDetailPhotoClick(ElementId.EXIF_LINK, photoId)
    }

    fun trackSlideshowClick() {
        val pageId = currentPageId
        // Emitted only while a photo or story detail page is current and its session is active.
        val detailPageId = pageId?.takeIf { it == PageId.PHOTO_DETAIL || it == PageId.STORY_DETAIL } ?: return
        if (activePageSessionId(detailPageId) == null) {
            return
        }
        trackElementClick(
            ElementContext(
                pageId = detailPageId,
                elementId = ElementId.SLIDESHOW_BUTTON
            )
        )
    }

    fun trackRankAlertView(photoId: String) {
        if (photoId.isBlank()) {
            return
        }
        trackElementClick(
            ElementContext(
                pageId = PageId.HOME_FOR_YOU,
                elementId = ElementId.RANK_ALERT_VIEW,
                contentId = photoId,
                contentType = ContentType.PHOTO
            )
        )
    }

    /**
     * Unlike the view event, a blank photo id still emits, just without content id and type.
     */
    fun trackRankAlertClose(photoId: String) {
        trackElementClick(
            ElementContext(
                pageId = PageId.HOME_FOR_YOU,
                elementId = ElementId.RANK_ALERT_CLOSE,
                contentId = photoId.takeIf { it.isNotBlank() },
                contentType = photoId.takeIf { it.isNotBlank() }?.let { ContentType.PHOTO }
            )
        )
    }

    fun trackPromoApply(isSuccess: Boolean) {
        trackElementClick(
            ElementContext(
                pageId = PageId.MEMBERSHIP_PURCHASE_MOBILE,
                elementId = ElementId.PROMO_APPLY,
                extra = mapOf("is_success" to isSuccess.toString())
            )
        )
    }

    fun trackDetailQuestItem(pageId: PageId, contentId: String, contentType: ContentType, questId: String, questStatus: String) {
        if (contentId.isBlank() || questId.isBlank()) {
            return
        }
        // A status that normalizes to null drops the event.
        val normalizedQuestStatus = normalizeQuestStatus(questStatus) ?: return
        trackElementClick(
            ElementContext(
                pageId = pageId,
                elementId = ElementId.DETAIL_QUEST_ITEM,
                contentId = contentId,
                contentType = contentType,
                extra = mapOf(
                    "quest_id" to questId,
                    "quest_status" to normalizedQuestStatus
                )
            )
        )
    }

    fun trackDetailQuestMore(pageId: PageId, contentId: String, contentType: ContentType) {
        if (contentId.isBlank()) {
            return
        }
        trackElementClick(
            ElementContext(
                pageId = pageId,
                elementId = ElementId.DETAIL_QUEST_MORE,
                contentId = contentId,
                contentType = contentType
            )
        )
    }

    fun trackDetailLikeListEntry(photoId: String) {
        trackDetailPhotoClick(ElementId.LIKE_LIST_ENTRY, photoId)
    }

    fun trackDetailStatsTooltip(photoId: String, metric: String) {
        // Any metric other than "pulse" or "view" is dropped.
        if (metric !in setOf("pulse", "view")) {
            return
        }
        trackDetailPhotoClick(ElementId.STATS_TOOLTIP, photoId, mapOf("metric" to metric))
    }

    fun trackStoryPhotoItem(photoId: String, position: Int) {
        // Positions are 1-based; zero and negative values are dropped.
        if (photoId.isBlank() || position < 1) {
            return
        }
        trackElementClick(
            ElementContext(
                pageId = PageId.STORY_DETAIL,
                elementId = ElementId.STORY_PHOTO_ITEM,
                contentId = photoId,
                contentType = ContentType.PHOTO,
                extra = mapOf("element_position" to position.toString())
            )
        )
    }

    fun updateStoryPhotoItemExposure(photoId: String, position: Int, isVisible: Boolean) {
        if (photoId.isBlank() || position < 1) {
            return
        }
        // The position is part of the key, so the same photo at two positions is exposed
        // separately.
        updateLowFrequencyElementExposure(
            pageId = PageId.STORY_DETAIL,
            elementId = ElementId.STORY_PHOTO_ITEM,
            contentId = photoId,
            contentType = ContentType.PHOTO,
            extra = mapOf("element_position" to position.toString()),
            exposureKeySuffix = position.toString(),
            isVisible = isVisible
        )
    }

    fun trackDetailLicensingStatus(photoId: String, status: String, isExpose: Boolean) {
        val context = ElementContext(
            pageId = PageId.PHOTO_DETAIL,
            elementId = ElementId.LICENSING_STATUS_TAG,
            contentId = photoId,
            contentType = ContentType.PHOTO,
            extra = mapOf("licensing_status" to status)
        )
        // The same context is sent as either an expose or a click, chosen by the caller.
        if (isExpose) {
            trackElementExpose(context)
        } else {
            trackElementClick(context)
        }
    }

    fun trackDetailCritiqueEntryClick(photoId: String, reportId: String) {
        if (photoId.isBlank() || reportId.isBlank()) {
            return
        }
        trackElementClick(
            ElementContext(
                pageId = PageId.PHOTO_DETAIL,
                elementId = ElementId.CRITIQUE_ENTRY_CARD,
                contentId = photoId,
                contentType = ContentType.PHOTO,
                extra = mapOf("report_id" to reportId)
            )
        )
    }

    fun updateDetailCritiqueEntryExposure(photoId: String, reportId: String, isVisible: Boolean) {
        if (photoId.isBlank() || reportId.isBlank()) {
            return
        }
        // The report id is part of the key, so each report on a photo is exposed separately.
        updateLowFrequencyElementExposure(
            pageId = PageId.PHOTO_DETAIL,
            elementId = ElementId.CRITIQUE_ENTRY_CARD,
            contentId = photoId,
            contentType = ContentType.PHOTO,
            extra = mapOf("report_id" to reportId),
            exposureKeySuffix = reportId,
            isVisible = isVisible
        )
    }

    fun trackDetailImmersiveToggle(photoId: String, isImmersive: Boolean) {
        trackDetailPhotoClick(
            ElementId.IMMERSIVE_TOGGLE,
            photoId,
            mapOf("is_immersive" to isImmersive.toString())
        )
    }

    fun trackDetailPageTurn(
        pageId: PageId,
        contentId: String,
        contentType: ContentType,
        direction: DetailPageTurnDirection
    ) {
        if (contentId.isBlank()) {
            return
        }
        trackElementClick(
            ElementContext(
                pageId = pageId,
                elementId = ElementId.DETAIL_PAGE_TURN,
                contentId = contentId,
                contentType = contentType,
                extra = mapOf(
                    "direction" to direction.value,
                    "trigger" to "swipe",
                    "scope" to detailPageTurnScope(pageId, contentType)
                )
            )
        )
    }

    fun trackAlbumSearch(keyword: String) {
        // Surrounding whitespace is ignored, so " cats " and "cats" count as the same search.
        val normalizedKeyword = keyword.trim()
        if (normalizedKeyword.isEmpty()) {
            return
        }

        // The last session opened for the current page identifies the album being searched.
        val sessionEntry = pageSessions.entries.lastOrNull { it.value.context.pageId == currentPageId }
        val sessionId = sessionEntry?.key.orEmpty()
        val searchKey = sessionId + "|" + normalizedKeyword
        // Only a repeat of the immediately previous session and keyword pair is dropped.
        // "s1|cats", "s1|dogs", "s1|cats" emits three times.
        if (searchKey == lastAlbumSearchKey) {
            return
        }
        lastAlbumSearchKey = searchKey

        trackElementClick(
            ElementContext(
                pageId = currentPageId,
                elementId = ElementId.ALBUM_SEARCH
            )
        )
    }

    private fun updateLowFrequencyElementExposure(
        pageId: PageId,
        elementId: ElementId,
        contentId: String,
        contentType: ContentType?,
        extra: Map<String, String?>?,
        exposureKeySuffix: String,
        isVisible: Boolean
    ) {
        synchronized(this) {
            val sessionId = activePageSessionId(pageId) ?: return
            // The session id leads the key, so the same element in a new page session is a new key
            // and can be exposed again. Example: "s1|<page>|<element>|p42|3".
            val key = sessionId + "|" + pageId.value + "|" + elementId.value + "|" + contentId + "|" + exposureKeySuffix
            // Hiding drops both the pending and the visible entry. A callback still queued then
            // finds no pending entry and returns without emitting.
            if (!isVisible) {
                lowFrequencyExposureCandidates.remove(key)
                lowFrequencyExposureVisible.remove(key)
                return
            }
            if (lowFrequencyExposureKeys.contains(key)) {
                return
            }
            val candidate = LowFrequencyExposureCandidate(
                sessionId = sessionId,
                context = ElementContext(
                    pageId = pageId,
                    elementId = elementId,
                    contentId = contentId,
                    contentType = contentType,
                    extra = extra
                )
            )
            // This is stored before scheduling because completion compares against it; a later
            // hide or a new candidate for the key makes that comparison fail.
            lowFrequencyExposureVisible[key] = candidate
            scheduleLowFrequencyElementExposure(key, candidate)
        }
        }

    // An element counts as exposed only if it is still visible once the delay has passed.
    private fun scheduleLowFrequencyElementExposure(key: String, candidate: LowFrequencyExposureCandidate) {
        // Outside the foreground nothing is scheduled, but the visible entry stays, so a later
        // restart can pick it up. An entry that is already pending keeps its running timer instead
        // of starting a second one.
        if (!isPageTrackingForeground || key in lowFrequencyExposureKeys || key in lowFrequencyExposureCandidates) {
            return
        }

        // Generations rise across all keys, so each scheduled callback gets a distinct number and
        // can tell whether its entry has since been replaced.
        val generation = lowFrequencyExposureGeneration + 1L
        lowFrequencyExposureGeneration = generation
        lowFrequencyExposureCandidates[key] = PendingLowFrequencyExposure(candidate = candidate, generation = generation)
        getLowFrequencyExposureHandler().postDelayed(
            { completeLowFrequencyElementExposure(key, generation) },
            300L
        )
    }

    private fun completeLowFrequencyElementExposure(key: String, generation: Long) {
        synchronized(this) {
            val pending = lowFrequencyExposureCandidates[key]
            // A different generation means this pending exposure was replaced after scheduling.
            if (pending == null || pending.generation != generation) {
                return
            }
            // The pending entry is removed before the checks, so a failed check leaves no stale
            // entry that would block later scheduling.
            lowFrequencyExposureCandidates.remove(key)
            val candidate = pending.candidate
            val pageId = candidate.context.pageId ?: return
            // Every check must pass to emit. add() comes last, so the key is marked as exposed
            // only when the others hold, and a key that was already added stops a second emit.
            if (!isPageTrackingForeground ||
                pageId !== currentPageId ||
                lowFrequencyExposureVisible[key] != candidate ||
                activePageSessionId(pageId) != candidate.sessionId ||
                !lowFrequencyExposureKeys.add(key)
            ) {
                return
            }
            // Once exposed, the entry leaves the visible map, so a restart does not schedule it
            // again.
            lowFrequencyExposureVisible.remove(key)
            trackElementExpose(candidate.context)
        }
    }
    /**
     * Only pending entries are cleared. Callbacks already posted find nothing and return, and
     * visible entries stay for a later restart.
     */
    private fun cancelPendingLowFrequencyExposures() {
        lowFrequencyExposureCandidates.clear()
    }

    /**
     * Returns the current session id only when that session exists and is active, and both the
     * current page and the session's page equal pageId. Otherwise it returns null.
     */
    private fun activePageSessionId(pageId: PageId): String? {
        val sessionId = currentPageSessionId ?: return null
        val session = pageSessions[sessionId] ?: return null
        return sessionId.takeIf {
            session.isActive &&
                currentPageId === pageId &&
                session.context.pageId === pageId
        }
    }

    /**
     * Only candidates whose session is still the active one for their page are rescheduled. The
     * rest stay in the visible map without firing.
     */
    private fun restartVisibleLowFrequencyExposures() {
        for ((key, candidate) in lowFrequencyExposureVisible) {
            val pageId = candidate.context.pageId ?: continue
            if (activePageSessionId(pageId) == candidate.sessionId) {
                scheduleLowFrequencyElementExposure(key, candidate)
            }
        }
    }

}
