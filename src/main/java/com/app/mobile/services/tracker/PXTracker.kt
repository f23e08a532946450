/*
 * Sends the app's analytics to the RUM SDK as named custom events whose properties are all
 * strings. Public track and add methods build a property map, check it through pageProperties or
 * elementProperties where those apply, and pass it to addCustomEvent, which adds page and element
 * ids from an optional BusinessEventContext and catches SDK failures. Page sessions sit in an
 * insertion-ordered map keyed by a caller id. Begin, deactivate and end move the current page
 * pointer, while pause and resume bank foreground time into each session. Low frequency exposures
 * wait on a main looper Handler and report only if the element stays visible on the same active
 * session in the foreground. init must succeed before the extra-info and app lifecycle methods do
 * anything.
 */
package com.app.mobile.services.tracker

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import com.tordenix.rum.AlibabaCloudRum
import com.app.mobile.services.api.core.Api
import com.app.mobile.services.api.core.Endpoint
import java.util.concurrent.ConcurrentHashMap
import com.app.mobile.common.upload.UploadType
import com.app.mobile.services.api.services.CommentResourceType
import com.app.mobile.services.api.services.QuestStatus
import com.app.mobile.services.models.MembershipStatus
import java.util.Locale
import com.app.mobile.services.api.services.MembershipPurchaseChannel
import com.app.mobile.services.api.services.ResourceType
import com.app.mobile.services.api.services.ShareResourceType
import com.app.mobile.services.usercenter.Account
import com.app.mobile.services.models.ResourceType as ModelResourceType


/**
 * Analytics entry point: sets up AlibabaCloud RUM and reports page, element and app lifecycle
 * events, keeping track of the open page sessions.
 */
object PXTracker {

    /**
     * The codes are sent unchanged as the auth_method extra by trackAuthMethodTab and
     * trackAuthSubmit, so a new entry must carry the code the backend expects rather than rely on
     * its position in the enum.
     */
    enum class AuthMethod(val value: String) {
        PASSWORD("1"),
        CAPTCHA("2"),
        EMAIL("3"),
        ONE_KEY("4"),
        PASSWORD_RESET("7"),
    }

    /**
     * Codes sent as content_type on page, element and business events. pageProperties and
     * elementProperties reject a content id that has no ContentType. The contentType extension
     * functions at the end of this file map share, resource and string types onto PHOTO, STORY,
     * VIDEO and GALLERY.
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
        OTHER("10"),
    }

    private const val TAG = "PXTracker"
    /**
     * Read through the serviceId, workspace and endpoint getters, which configure the SDK builder
     * in initCloudRUMSDK.
     */
    private const val CN_WORKSPACE = "YOUR_CN_WORKSPACE"
    private const val CN_SERVICE_ID = "YOUR_CN_SERVICE_ID"
    private const val CN_ENDPOINT = "https://xtrace-cn-hangzhou.example"
    private const val COM_WORKSPACE = "YOUR_COM_WORKSPACE"
    private const val COM_SERVICE_ID = "YOUR_COM_SERVICE_ID"
    private const val COM_ENDPOINT = "https://xtrace-us-west-1.example"
    /**
     * Event names shared by the page and element paths. element_expose is sent both by
     * trackElementExpose for single elements and by trackCardExposureBatch for batched cards.
     */
    private const val EVENT_PAGE_VIEW = "page_view"
    private const val EVENT_PAGE_LEAVE = "page_leave"
    private const val EVENT_ELEMENT_CLICK = "element_click"
    private const val EVENT_ELEMENT_DRAG = "element_drag"
    private const val EVENT_ELEMENT_EXPOSE = "element_expose"
    /**
     * trackPageLeave caps duration_ms at this value: 4 * 60 * 60 * 1000 = 14,400,000 ms. A session
     * measured at five hours is therefore reported as 14400000.
     */
    private const val MAX_PAGE_DURATION_MS = 4 * 60 * 60 * 1_000L
    /**
     * After scheduleLowFrequencyElementExposure posts its check, an element must stay visible for
     * this long, 300 ms, before completeLowFrequencyElementExposure reports it.
     */
    private const val LOW_FREQUENCY_EXPOSURE_MINIMUM_VISIBLE_MS = 300L

    /**
     * Set only after the SDK start call returns without throwing. It is volatile so that the
     * unsynchronized checks in addTrackerExtraInfo and updateUserExtraInfo see the write made
     * inside the synchronized init.
     */
    @Volatile
    private var rumInitialized = false
    /**
     * True from the first trackAppStart until trackAppEnd. It blocks a second app_start and makes
     * trackAppBackground ignore callbacks that arrive before the app session has begun.
     */
    private var appStarted = false
    /**
     * Set by trackAppBackground and cleared by trackAppForeground. Each background is therefore
     * followed by at most one app_foreground, and repeated lifecycle callbacks in the same state
     * are dropped.
     */
    private var appWasBackgrounded = false
    /**
     * Page of the current session. captureBusinessEventContext, activePageSessionId,
     * trackSlideshowClick, trackAlbumSearch and the exposure checks read it to attribute events.
     * It changes only in beginPageSession, deactivatePageSession and endPageSession.
     */
    private var currentPageId: PageId? = null
    /**
     * Key in pageSessions of the session treated as current. It is null when no active session
     * remains after a deactivate or end.
     */
    private var currentPageSessionId: String? = null
    /**
     * Last session|keyword pair that trackAlbumSearch reported, used to drop an immediate repeat
     * of the same search. endPageSession clears it when the pair belongs to the ended session.
     */
    private var lastAlbumSearchKey: String? = null
    /**
     * Incremented for every exposure check that is scheduled. Each posted runnable carries its own
     * value, so a runnable whose key was cancelled and scheduled again finds a different
     * generation in the pending map and does nothing.
     */
    private var lowFrequencyExposureGeneration = 0L

    // 路由到页面 ID 的映射，可通过 registerPageRoute 追加。
    private val routePageIds = ConcurrentHashMap<String, PageId>().apply {
        // Built-in routes. registerPageRoute can overwrite them or add more. A ConcurrentHashMap
        // is used because registerPageRoute and pageIdForRoute do not take the tracker lock.
        this["photo/detail"] = PageId.PHOTO_DETAIL
        this["video/detail"] = PageId.VIDEO_DETAIL
        this["photogroup/detail"] = PageId.STORY_DETAIL
        this["quest/detail"] = PageId.CONTEST_DETAIL
    }

    /**
     * Insertion-ordered and keyed by the caller's session id. The last-matching-entry lookups in
     * deactivatePageSession, endPageSession, endCurrentPageSessionForNavigation, trackAlbumSearch
     * and elementProperties depend on this order to find the most recently opened session.
     * Beginning an id that already exists does not move it to the end. The map is not thread safe
     * by itself; the methods that add, remove or retime entries are synchronized.
     */
    private val pageSessions = linkedMapOf<String, PageSession>()

    /**
     * Created on first use and bound to the main looper, so exposure checks run on the main thread
     * whichever thread scheduled them. LazyThreadSafetyMode.NONE relies on its only user,
     * scheduleLowFrequencyElementExposure, being reached only from code that holds the tracker
     * lock.
     */
    private val lowFrequencyExposureHandler: Handler by lazy(LazyThreadSafetyMode.NONE) {
        Handler(Looper.getMainLooper())
    }
    /**
     * Keys whose check is currently posted on the handler, each with the generation of that check.
     * Removing a key cancels the check in effect: the runnable still fires but finds no matching
     * entry and returns.
     */
    private val lowFrequencyExposureCandidates: MutableMap<String, PendingLowFrequencyExposure> = mutableMapOf()
    /**
     * Elements reported visible that have not been exposed yet. Entries are rescheduled after a
     * resume, a return to the foreground or a session switch. The completion check compares the
     * stored entry by value to confirm that the element is still the same one.
     */
    private val lowFrequencyExposureVisible: MutableMap<String, LowFrequencyExposureCandidate> = mutableMapOf()
    /**
     * Keys that have already been reported, which keeps each element to one exposure per session.
     * Entries leave only when clearLowFrequencyExposures runs for their session, when that session
     * ends.
     */
    private val lowFrequencyExposureKeys: MutableSet<String> = mutableSetOf()
    /**
     * False between pausePageSessions and resumePageSessions. While it is false, session time does
     * not accrue and no exposure check is scheduled or completed.
     */
    private var isPageTrackingForeground = true

    /**
     * Blank routes are ignored. A route that is already present is replaced by the new page id.
     */
    fun registerPageRoute(route: String, pageId: PageId) {
        if (route.isNotBlank()) {
            routePageIds[route] = pageId
        }
    }

    /**
     * A null route or a route never registered returns null. Lookup is an exact string match, so a
     * route with a trailing slash does not match its built-in entry.
     */
    fun pageIdForRoute(route: String?): PageId? {
        return if (route != null) routePageIds[route] else null
    }

    /**
     * Captures currentPageId at call time, so an event built from this context later keeps that
     * page even if the user has navigated away. When no session is current the page id is null,
     * and addCustomEvent then adds no page_id.
     */
    fun captureBusinessEventContext(elementId: ElementId? = null): BusinessEventContext {
        return BusinessEventContext(
            pageId = currentPageId,
            elementId = elementId,
        )
    }

    /**
     * Uses the application context so the SDK does not keep an Activity alive. The lock together
     * with the early return means concurrent calls start the SDK at most once. After a failed
     * start rumInitialized stays false, so a later call tries again.
     */
    @Synchronized
    fun init(context: Context) {
        if (rumInitialized) return
        initCloudRUMSDK(context.applicationContext)
    }

    /**
     * Any exception from configuring or starting the SDK is caught and logged, and tracking stays
     * disabled instead of crashing the caller. setSelfMonitor is called before the builder chain
     * that applies the service id, workspace, endpoint and environment.
     */
    private fun initCloudRUMSDK(context: Context) {
        runCatching {
            AlibabaCloudRum.setSelfMonitor(true)
            AlibabaCloudRum.withServiceId(serviceId)
                .withWorkspace(workspace)
                .withEndpoint(endpoint)
                .withEnvironment(rumEnvironment)
                .start(context)
            // Set only after start returns, so a throw from start leaves the flag false.
            rumInitialized = true
            Log.i(TAG, "AlibabaCloudRUM start succeeded")
        }.onFailure {
            Log.e(TAG, "AlibabaCloudRUM start failed", it)
        }
    }

    /**
     * Ignored until the SDK has started. The map is passed to the SDK as given.
     */
    fun addTrackerExtraInfo(extraInfo: Map<String, Any>) {
        if (!rumInitialized) return
        AlibabaCloudRum.addExtraInfo(extraInfo)
    }

    /**
     * Ignored until the SDK has started. The values come from userExtraInfo.
     */
    fun updateUserExtraInfo(did: String, uid: String, isLoggedIn: Boolean) {
        if (!rumInitialized) return
        AlibabaCloudRum.addUserExtraInfo(userExtraInfo(did, uid, isLoggedIn))
    }

    /**
     * The uid is reported only when the user is logged in and the uid is not empty; otherwise uid
     * is sent empty and is_login is false. For example, isLoggedIn true with uid "42" gives
     * is_login true, and isLoggedIn false with uid "42" gives uid "" and is_login false.
     */
    internal fun userExtraInfo(
        did: String,
        uid: String,
        isLoggedIn: Boolean,
    ): Map<String, Any> {
        val hasUid = isLoggedIn && uid.isNotEmpty()
        return mapOf(
            "did" to did,
            "uid" to if (hasUid) uid else "",
            "is_login" to hasUid,
        )
    }

    /**
     * Common sink for every event in this file. When a BusinessEventContext is passed, info must
     * not already contain page_id or element_id; such an event is logged and dropped so the
     * context ids cannot collide with caller values. Every value goes through toString, so a null
     * value becomes the text "null". Page and element events pass no context and put page_id and
     * element_id into info themselves.
     */
    private fun addCustomEvent(
        eventName: String,
        info: Map<String, Any?>,
        context: BusinessEventContext? = null,
    ) {
        if (context != null && (info.containsKey("page_id") || info.containsKey("element_id"))) {
            Log.e(TAG, "custom event ignored: page_id and element_id are reserved")
            return
        }
        // The context ids are written after the info entries. Because the guard above rules out
        // collisions, they only add keys and never replace one.
        val stringInfo = buildMap {
            info.forEach { (key, value) -> put(key, value.toString()) }
            context?.pageId?.let { put("page_id", it.value) }
            context?.elementId?.let { put("element_id", it.value) }
        }
        // A failure inside the SDK call is logged and swallowed, so the caller of any track method
        // does not see an exception thrown by the SDK.
        runCatching {
            AlibabaCloudRum.setCustomEvent(eventName, null, stringInfo)
        }.onFailure {
            Log.e(TAG, "AlibabaCloudRUM custom event failed: $eventName", it)
        }
    }

    /**
     * A context that pageProperties rejects is dropped without sending anything.
     */
    fun trackPageView(context: PageContext) {
        pageProperties(context)?.let { addCustomEvent(EVENT_PAGE_VIEW, it) }
    }

    /**
     * Sends app_start once per app session. Later calls are ignored until trackAppEnd resets
     * appStarted. start_type is the caller's code; trackAppForeground passes 2 when it finds no
     * start recorded yet.
     */
    @Synchronized
    fun trackAppStart(startType: Int) {
        if (!rumInitialized || appStarted) return
        appStarted = true
        addCustomEvent("app_start", mapOf("start_type" to startType.toString()))
    }

    /**
     * Calls the synchronized trackAppStart while already holding the tracker lock, which works
     * because JVM monitors are reentrant. A foreground with no recorded start sends app_start but
     * not app_foreground, because appWasBackgrounded is still false. On a real return from
     * background it reschedules checks for elements still marked visible and then sends
     * app_foreground.
     */
    @Synchronized
    fun trackAppForeground() {
        if (!rumInitialized) return
        if (!appStarted) {
            trackAppStart(2)
        }
        // 前台事件只补回从后台回来的场景。
        if (!appWasBackgrounded) return
        appWasBackgrounded = false
        restartVisibleLowFrequencyExposures()
        addCustomEvent("app_foreground", emptyMap())
    }

    /**
     * Cancels pending exposure checks so time spent in the background cannot count toward the 300
     * ms wait. The visible set is kept so that trackAppForeground can restart those checks.
     */
    @Synchronized
    fun trackAppBackground() {
        if (!rumInitialized) return
        // 后台事件只记录真正进入后台，session 开始前的回调直接忽略。
        if (!appStarted || appWasBackgrounded) return
        appWasBackgrounded = true
        cancelPendingLowFrequencyExposures()
        addCustomEvent("app_background", emptyMap())
    }

    /**
     * Ends the app session, so the next trackAppStart, or a trackAppForeground, sends a fresh
     * app_start.
     */
    @Synchronized
    fun trackAppEnd() {
        if (!appStarted) return
        addCustomEvent("app_end", emptyMap())
        appStarted = false
    }

    /**
     * Beginning an id that already exists reactivates that session and makes it current, with no
     * new page_view and no reset of its timer. For a new id, referrerPageId defaults to the page
     * that was current before this call. A context that pageProperties rejects creates no session
     * and leaves the current page unchanged.
     */
    @Synchronized
    fun beginPageSession(
        id: String,
        pageId: PageId,
        contentId: String? = null,
        contentType: ContentType? = null,
        referrerPageId: PageId? = null,
        extra: Map<String, String> = emptyMap(),
    ) {
        val existingSession = pageSessions[id]
        if (existingSession != null) {
            existingSession.active = true
            currentPageSessionId = id
            currentPageId = existingSession.context.pageId
            // Elements of this session that are still in the visible set get new checks now that
            // the session is current again.
            restartVisibleLowFrequencyExposures()
            return
        }
        val context = PageContext(
            pageId = pageId,
            referrerPageId = referrerPageId ?: currentPageId,
            contentId = contentId,
            contentType = contentType,
            extra = extra,
        )
        // Checked before the session is stored, so every stored session holds a context that
        // pageProperties accepts, and its later page_leave will be sent.
        if (pageProperties(context) == null) return

        // The clock starts now even while tracking is paused. resumePageSessions later overwrites
        // startedAtMs, so the paused interval is not counted.
        pageSessions[id] = PageSession(
            context = context,
            startedAtMs = SystemClock.elapsedRealtime(),
        )
        currentPageSessionId = id
        currentPageId = pageId
        // page_view is sent after both pointers are updated, so the session already counts as
        // current when the event goes out.
        trackPageView(context)
    }

    /**
     * Marks the session inactive but keeps it and its banked time in pageSessions until
     * endPageSession. Its pending exposure checks are cancelled, while its visible entries and
     * reported keys are kept, so beginning the same id again can resume the checks without
     * reporting elements a second time.
     */
    @Synchronized
    fun deactivatePageSession(id: String) {
        val session = pageSessions[id] ?: return
        // 只标记为非活跃，page_leave 由 endPageSession 产生。
        session.active = false
        // Matches the session id prefix that updateLowFrequencyElementExposure puts at the start
        // of every exposure key.
        lowFrequencyExposureCandidates.keys.removeAll { it.startsWith("$id|") }
        if (currentPageSessionId != id) return
        // When the deactivated session was current, the most recently inserted session that is
        // still active becomes current. If none is left, both pointers become null.
        val nextSession = pageSessions.entries.lastOrNull { it.value.active }
        currentPageSessionId = nextSession?.key
        currentPageId = nextSession?.value?.context?.pageId
    }

    /**
     * Removes the session, clears its exposure state, adds the last running stretch of foreground
     * time and sends page_leave. For example, a session with 5,000 ms banked whose stretch started
     * at 10,000 ms and which ends at 12,500 ms in the foreground reports duration_ms 7500. While
     * paused, only the banked time is reported, because pausePageSessions already added the last
     * stretch.
     */
    @Synchronized
    fun endPageSession(id: String) {
        val session = pageSessions.remove(id) ?: return

        clearLowFrequencyExposures(id)
        // Lets the same keyword be reported again if a later session reuses this id.
        if (lastAlbumSearchKey?.startsWith("$id|") == true) {
            lastAlbumSearchKey = null
        }
        if (isPageTrackingForeground) {
            session.foregroundDurationMs += SystemClock.elapsedRealtime() - session.startedAtMs
        }
        trackPageLeave(session.context, session.foregroundDurationMs)

        // The current pointer moves, and exposure checks restart for the new current session, only
        // when the ended session was the current one.
        if (currentPageSessionId == id) {
            val nextSession = pageSessions.entries.lastOrNull { it.value.active }
            currentPageSessionId = nextSession?.key
            currentPageId = nextSession?.value?.context?.pageId
            restartVisibleLowFrequencyExposures()
        }
    }

    /**
     * Takes the visible page from PXVisiblePageResolver rather than from currentPageId and ends
     * the latest session recorded for that page, if there is one. It then passes the page to
     * setReferrerPageId. When the resolver reports no page it returns null and changes nothing;
     * otherwise it returns that page even if no session matched.
     */
    @Synchronized
    fun endCurrentPageSessionForNavigation(): PageId? {
        val pageId = PXVisiblePageResolver.shared.currentVisiblePageId() ?: return null
        pageSessions.entries.lastOrNull { it.value.context.pageId == pageId }?.key?.let {
            endPageSession(it)
        }
        PXVisiblePageResolver.shared.setReferrerPageId(pageId)
        return pageId
    }

    /**
     * A second pause is ignored, so time is never banked twice. Every session, active or not,
     * banks the time since its startedAtMs; for example, a stretch started at 1,000 ms and paused
     * at 4,000 ms adds 3,000 ms.
     */
    @Synchronized
    fun pausePageSessions() {
        if (!isPageTrackingForeground) return
        val nowMs = SystemClock.elapsedRealtime()
        pageSessions.values.forEach { session ->
            session.foregroundDurationMs += nowMs - session.startedAtMs
        }
        isPageTrackingForeground = false
        cancelPendingLowFrequencyExposures()
    }

    /**
     * A second resume is ignored. Every session's clock restarts at the resume moment so the
     * paused interval is skipped, while earlier time stays in foregroundDurationMs. Visible
     * elements of the current session then get new exposure checks.
     */
    @Synchronized
    fun resumePageSessions() {
        if (isPageTrackingForeground) return
        val nowMs = SystemClock.elapsedRealtime()
        pageSessions.values.forEach { session ->
            session.startedAtMs = nowMs
        }
        isPageTrackingForeground = true
        restartVisibleLowFrequencyExposures()
    }

    /**
     * Public, so callers can report a leave with their own duration. A negative duration is logged
     * and dropped, and any value above four hours is sent as 14400000.
     */
    fun trackPageLeave(context: PageContext, durationMs: Long) {
        if (durationMs < 0) {
            Log.e(TAG, "page_leave ignored: negative durationMs=$durationMs")
            return
        }
        pageProperties(context)?.let { properties ->
            addCustomEvent(
                EVENT_PAGE_LEAVE,
                properties + ("duration_ms" to durationMs.coerceAtMost(MAX_PAGE_DURATION_MS).toString()),
            )
        }
    }

    /**
     * Drops any context that elementProperties rejects. The same applies to drag and expose.
     */
    fun trackElementClick(context: ElementContext) {
        elementProperties(context)?.let { addCustomEvent(EVENT_ELEMENT_CLICK, it) }
    }

    fun trackElementDrag(context: ElementContext) {
        elementProperties(context)?.let { addCustomEvent(EVENT_ELEMENT_DRAG, it) }
    }

    /**
     * Cancels pending checks for every session. Visible entries remain, so a later foreground,
     * resume or session switch restarts them.
     */
    @Synchronized
    fun cancelPendingPageSessionElementExposures() {
        cancelPendingLowFrequencyExposures()
    }

    /**
     * Destinations whose pageId is null send element_click with no page_id.
     */
    fun trackBottomNavigation(destination: BottomNavigationDestination) {
        trackElementClick(
            ElementContext(
                pageId = destination.pageId,
                elementId = destination.elementId,
            )
        )
    }

    /**
     * Always attributed to AUTH_ENTRY, whatever page is current.
     */
    fun trackAuthMethodTab(method: AuthMethod) {
        trackElementClick(
            ElementContext(
                pageId = PageId.AUTH_ENTRY,
                elementId = ElementId.AUTH_METHOD_TAB,
                extra = mapOf("auth_method" to method.value),
            )
        )
    }

    /**
     * Read only by initCloudRUMSDK when the SDK starts.
     */
    private val endpoint: String
        get() = CN_ENDPOINT

    private val workspace: String
        get() = CN_WORKSPACE

    private val serviceId: String
        get() = CN_SERVICE_ID

    /**
     * Maps the API environment to the SDK environment. The when has no else branch, so a new
     * Endpoint.Environment value will not compile until it is mapped here.
     */
    private val rumEnvironment: AlibabaCloudRum.Env
        get() = when (Api.environment) {
            Endpoint.Environment.DEV -> AlibabaCloudRum.Env.DAILY
            Endpoint.Environment.UAT -> AlibabaCloudRum.Env.PRE
            Endpoint.Environment.PROD -> AlibabaCloudRum.Env.PROD
        }

    /**
     * Sent as auth_scene by trackAuthCaptchaSend.
     */
    enum class AuthScene(val value: String) {
        LOGIN("1"),
        PASSWORD_RESET("2")
    }

    /**
     * Sent as direction by trackDetailPageTurn.
     */
    enum class DetailPageTurnDirection(val value: String) {
        PREVIOUS("1"),
        NEXT("2")
    }

    /**
     * Sent as login_type by trackAuthThirdPartyLogin.
     */
    enum class ThirdPartyLoginType(val value: String) {
        WECHAT("12"),
        WEIBO("13"),
        HUAWEI("15"),
        EMAIL("21"),
        GOOGLE("22"),
        FACEBOOK("23"),
        USERNAME_PASSWORD("24")
    }

    /**
     * pageId defaults to AUTH_ENTRY, so a caller on another auth screen has to pass its own page.
     */
    fun trackAuthSubmit(method: AuthMethod, pageId: PageId = PageId.AUTH_ENTRY) {
        trackElementClick(
            ElementContext(
                pageId = pageId,
                elementId = ElementId.AUTH_SUBMIT_BUTTON,
                extra = mapOf("auth_method" to method.value)
            )
        )
    }

    /**
     * Same page default as trackAuthSubmit. The scene code is sent as auth_scene.
     */
    fun trackAuthCaptchaSend(scene: AuthScene, pageId: PageId = PageId.AUTH_ENTRY) {
        trackElementClick(
            ElementContext(
                pageId = pageId,
                elementId = ElementId.AUTH_CAPTCHA_SEND_BUTTON,
                extra = mapOf("auth_scene" to scene.value)
            )
        )
    }

    /**
     * Always attributed to AUTH_ENTRY.
     */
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

    /**
     * Sends a back_btn click on whichever detail page the caller passes.
     */
    fun trackDetailBack(pageId: PageId) {
        trackElementClick(ElementContext(pageId = pageId, elementId = ElementId.BACK_BTN))
    }

    /**
     * Goes through trackDetailPhotoClick, so a blank photo id sends nothing.
     */
    fun trackDetailTab(photoId: String) {
        trackDetailPhotoClick(ElementId.DETAIL_TAB, photoId)
    }

    /**
     * A blank photo id is dropped here. pageId defaults to PHOTO_DETAIL.
     */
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

    /**
     * is_expand carries the new state as "true" or "false". A blank photo id is dropped by
     * trackDetailPhotoClick.
     */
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

    /**
     * Reported only from photo or story detail, and only while that page's session is active and
     * current; otherwise nothing is sent. currentPageId is read once so the check and the event
     * use the same page.
     */
    fun trackSlideshowClick() {
        val pageId = currentPageId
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

    /**
     * Rank alert events are always attributed to HOME_FOR_YOU. A blank photo id is dropped.
     */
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
     * Unlike trackRankAlertView, a blank photo id still sends the click but without content
     * fields, because elementProperties would reject a blank content id.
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

    /**
     * is_success is sent as "true" or "false" on MEMBERSHIP_PURCHASE_MOBILE.
     */
    fun trackPromoApply(isSuccess: Boolean) {
        trackElementClick(
            ElementContext(
                pageId = PageId.MEMBERSHIP_PURCHASE_MOBILE,
                elementId = ElementId.PROMO_APPLY,
                extra = mapOf("is_success" to isSuccess.toString())
            )
        )
    }

    /**
     * Blank ids, or a status that does not equal a QuestStatus entry name after trimming and
     * upper-casing, drop the event. The normalized name is what gets sent; for example " active "
     * is sent as "ACTIVE" only if QuestStatus has an entry named ACTIVE.
     */
    fun trackDetailQuestItem(pageId: PageId, contentId: String, contentType: ContentType, questId: String, questStatus: String) {
        if (contentId.isBlank() || questId.isBlank()) {
            return
        }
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

    /**
     * A blank content id drops the event.
     */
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

    /**
     * Goes through trackDetailPhotoClick, so a blank photo id sends nothing.
     */
    fun trackDetailLikeListEntry(photoId: String) {
        trackDetailPhotoClick(ElementId.LIKE_LIST_ENTRY, photoId)
    }

    /**
     * Only "pulse" and "view" are accepted, with exact case, so "View" is dropped.
     */
    fun trackDetailStatsTooltip(photoId: String, metric: String) {
        if (metric !in setOf("pulse", "view")) {
            return
        }
        trackDetailPhotoClick(ElementId.STATS_TOOLTIP, photoId, mapOf("metric" to metric))
    }

    /**
     * Positions are 1-based: a position of zero or below, or a blank photo id, drops the event.
     * The position is sent as element_position.
     */
    fun trackStoryPhotoItem(photoId: String, position: Int) {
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

    /**
     * The position is the exposure key suffix, so the same photo shown at two positions is exposed
     * once for each position. Nothing is tracked unless the story detail session is active and
     * current.
     */
    fun updateStoryPhotoItemExposure(photoId: String, position: Int, isVisible: Boolean) {
        if (photoId.isBlank() || position < 1) {
            return
        }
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

    /**
     * One context feeds either an exposure or a click, depending on isExpose. A blank photo id is
     * not checked here but is rejected later by elementProperties.
     */
    fun trackDetailLicensingStatus(photoId: String, status: String, isExpose: Boolean) {
        val context = ElementContext(
            pageId = PageId.PHOTO_DETAIL,
            elementId = ElementId.LICENSING_STATUS_TAG,
            contentId = photoId,
            contentType = ContentType.PHOTO,
            extra = mapOf("licensing_status" to status)
        )
        if (isExpose) {
            trackElementExpose(context)
        } else {
            trackElementClick(context)
        }
    }

    /**
     * Both ids must be non-blank. report_id is sent as an extra.
     */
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

    /**
     * The report id is the key suffix, so each report card on a photo is exposed at most once per
     * session. A hidden card cancels its pending check.
     */
    fun updateDetailCritiqueEntryExposure(photoId: String, reportId: String, isVisible: Boolean) {
        if (photoId.isBlank() || reportId.isBlank()) {
            return
        }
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

    /**
     * is_immersive carries the new mode. A blank photo id is dropped.
     */
    fun trackDetailImmersiveToggle(photoId: String, isImmersive: Boolean) {
        trackDetailPhotoClick(
            ElementId.IMMERSIVE_TOGGLE,
            photoId,
            mapOf("is_immersive" to isImmersive.toString())
        )
    }

    /**
     * trigger is always "swipe". scope is "story" on the story detail page or for STORY content,
     * and "feed" otherwise. A blank content id drops the event.
     */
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

    /**
     * Reports one album_search click per distinct search: an immediate repeat of the same trimmed
     * keyword on the same session is ignored, while a change of keyword or session reports again.
     * For example, "cats", " cats ", "dogs", "cats" on one session report three times. The keyword
     * itself is not sent and only serves to detect repeats.
     */
    fun trackAlbumSearch(keyword: String) {
        val normalizedKeyword = keyword.trim()
        if (normalizedKeyword.isEmpty()) {
            return
        }

        // The last session opened for the current page identifies the album being searched.
        val sessionEntry = pageSessions.entries.lastOrNull { it.value.context.pageId == currentPageId }
        val sessionId = sessionEntry?.key.orEmpty()
        val searchKey = sessionId + "|" + normalizedKeyword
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

    /**
     * Visibility-driven exposure entry point. The key is
     * sessionId|pageId|elementId|contentId|suffix, for example
     * s1|story_detail|story_photo_item|p9|3, and the prefix clean-ups match its leading session
     * id. A hidden element loses its pending check and visible entry. An element already reported
     * is ignored, and any other element is recorded as visible and scheduled. Null extra values
     * are dropped before the context is built.
     */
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
            // Nothing is tracked unless the page's session is active and current, so elements of a
            // page that is not on top are ignored.
            val sessionId = activePageSessionId(pageId) ?: return
            val key = sessionId + "|" + pageId.value + "|" + elementId.value + "|" + contentId + "|" + exposureKeySuffix
            // Removing the pending entry is enough to neutralize a runnable that was already
            // posted.
            if (!isVisible) {
                lowFrequencyExposureCandidates.remove(key)
                lowFrequencyExposureVisible.remove(key)
                return
            }
            // One exposure per key per session. Keys are released only when the session ends.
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
                    extra = extra.orEmpty().mapNotNull { (k, v) -> v?.let { k to it } }.toMap()
                )
            )
            // Stored before scheduling so that a later restart can find the entry even when
            // scheduling is skipped now, for example while paused.
            lowFrequencyExposureVisible[key] = candidate
            scheduleLowFrequencyElementExposure(key, candidate)
        }
        }

    // An element counts as exposed only if it is still visible once the delay has passed.
    private fun scheduleLowFrequencyElementExposure(key: String, candidate: LowFrequencyExposureCandidate) {
        // Skips scheduling while paused, after the key has been reported, or while a check for it
        // is already pending. Repeated visible updates therefore neither extend nor duplicate the
        // 300 ms wait.
        if (!isPageTrackingForeground || key in lowFrequencyExposureKeys || key in lowFrequencyExposureCandidates) {
            return
        }

        // For example, with the counter at 41 this check gets 42 and its pending entry records 42.
        // If the key is then cancelled and scheduled again, the new entry records 43, and the
        // first runnable's 42 no longer matches.
        val generation = lowFrequencyExposureGeneration + 1L
        lowFrequencyExposureGeneration = generation
        lowFrequencyExposureCandidates[key] = PendingLowFrequencyExposure(candidate = candidate, generation = generation)
        // The runnable carries only the key and generation. Every other condition is checked again
        // when it fires.
        lowFrequencyExposureHandler.postDelayed(
            { completeLowFrequencyElementExposure(key, generation) },
            LOW_FREQUENCY_EXPOSURE_MINIMUM_VISIBLE_MS
        )
    }

    /**
     * Runs on the main thread after the delay and repeats the checks under the lock. The exposure
     * is sent only if tracking is in the foreground, the candidate's page is still current, the
     * visible entry still equals this candidate, and its session is still the active current one.
     * The add to lowFrequencyExposureKeys tests and claims the key in one step.
     */
    private fun completeLowFrequencyElementExposure(key: String, generation: Long) {
        synchronized(this) {
            val pending = lowFrequencyExposureCandidates[key]
            // A different generation means this pending exposure was replaced after scheduling.
            if (pending == null || pending.generation != generation) {
                return
            }
            // Removed before the checks, so a failed check leaves no stale pending entry that
            // would block rescheduling. The visible entry stays, so a later restart can try again.
            lowFrequencyExposureCandidates.remove(key)
            val candidate = pending.candidate
            val pageId = candidate.context.pageId ?: return
            // The add to lowFrequencyExposureKeys comes last in the || chain, so it runs, and
            // marks the key reported, only when every earlier condition has passed.
            if (!isPageTrackingForeground ||
                pageId !== currentPageId ||
                lowFrequencyExposureVisible[key] != candidate ||
                activePageSessionId(pageId) != candidate.sessionId ||
                !lowFrequencyExposureKeys.add(key)
            ) {
                return
            }
            // A reported element leaves the visible set, so restarts no longer schedule it.
            lowFrequencyExposureVisible.remove(key)
            trackElementExpose(candidate.context)
        }
    }

    /**
     * Drops only the pending entries. Runnables already posted still run, then return at the
     * generation check because their entry is gone.
     */
    private fun cancelPendingLowFrequencyExposures() {
        lowFrequencyExposureCandidates.clear()
    }

    /**
     * Returns the current session id only when that session is active and both currentPageId and
     * the session's own page equal pageId; otherwise null. The identity comparison on enum
     * constants behaves the same as equality.
     */
    private fun activePageSessionId(pageId: PageId): String? {
        val sessionId = currentPageSessionId ?: return null
        val session = pageSessions[sessionId] ?: return null
        return sessionId.takeIf {
            session.active &&
                currentPageId === pageId &&
                session.context.pageId === pageId
        }
    }

    /**
     * Schedules checks only for visible elements of the current active session; entries of other
     * sessions stay stored for when their session returns. Scheduling skips keys that are already
     * pending or reported, and does nothing while paused.
     */
    private fun restartVisibleLowFrequencyExposures() {
        for ((key, candidate) in lowFrequencyExposureVisible) {
            val pageId = candidate.context.pageId ?: continue
            if (activePageSessionId(pageId) == candidate.sessionId) {
                scheduleLowFrequencyElementExposure(key, candidate)
            }
        }
    }

    /**
     * Public single-element exposure. It is also the final step of
     * completeLowFrequencyElementExposure.
     */
    fun trackElementExpose(context: ElementContext) {
        val properties = elementProperties(context) ?: return
        addCustomEvent(EVENT_ELEMENT_EXPOSE, properties)
    }

    /**
     * A null session id clears pending and visible entries for all sessions but keeps reported
     * keys. A concrete id clears all three structures for that session, so the same elements can
     * be exposed again under a later session.
     */
    private fun clearLowFrequencyExposures(sessionId: String?) {
        if (sessionId == null) {
            cancelPendingLowFrequencyExposures()
            lowFrequencyExposureVisible.clear()
            return
        }

        // Exposure keys start with the session id followed by '|'
        val prefix = "$sessionId|"
        lowFrequencyExposureCandidates.keys.removeAll { it.startsWith(prefix) }
        lowFrequencyExposureVisible.keys.removeAll { it.startsWith(prefix) }
        lowFrequencyExposureKeys.removeAll { it.startsWith(prefix) }
    }

    /**
     * Used by trackDetailPageTurn to fill the scope extra.
     */
    private fun detailPageTurnScope(pageId: PageId, contentType: ContentType): String {
        return if (
            pageId == PageId.STORY_DETAIL ||
            contentType == ContentType.STORY
        ) {
            "story"
        } else {
            "feed"
        }
    }

    /**
     * Trims, then upper-cases with Locale.ROOT so the device locale cannot change the result, and
     * returns the text only when it equals a QuestStatus entry name; otherwise null.
     */
    private fun normalizeQuestStatus(status: String): String? {
        val normalized = status.trim().uppercase(Locale.ROOT)
        return normalized.takeIf { value -> QuestStatus.entries.any { it.name == value } }
    }

    /**
     * viewMode defaults to "thumbnail" and is sent as view_mode. isExpose chooses between an
     * exposure and a click on the same context.
     */
    fun trackDetailDownloadableBadge(photoId: String, isExpose: Boolean, viewMode: String = "thumbnail") {
        val context = ElementContext(
            pageId = PageId.PHOTO_DETAIL,
            elementId = ElementId.DOWNLOADABLE_BADGE,
            contentId = photoId,
            contentType = ContentType.PHOTO,
            extra = mapOf("view_mode" to viewMode)
        )
        if (isExpose) {
            trackElementExpose(context)
        } else {
            trackElementClick(context)
        }
    }

    /**
     * Page and content fields come from shareElementContext. share_template carries the template
     * code.
     */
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

    /**
     * Sent with the current page and, when both are known, the shared content.
     */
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
        // For example, contentId "p1" with a null type sends neither field, because
        // elementProperties would reject an id that has no type.
        val hasContent = contentId.isNotBlank() && contentType != null
        return ElementContext(
            pageId = captureBusinessEventContext().pageId,
            elementId = elementId,
            contentId = if (hasContent) contentId else null,
            contentType = if (hasContent) contentType else null,
            extra = extra
        )
    }

    /**
     * Attributed to the current page. When no session is current, no page_id is sent.
     */
    fun trackShareFriendPicker() {
        trackElementClick(
            ElementContext(
                pageId = captureBusinessEventContext().pageId,
                elementId = ElementId.SHARE_FRIEND_PICKER
            )
        )
    }

    /**
     * The drawer clicks are always attributed to PROFILE.
     */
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

    /**
     * Splits the status at its first underscore into user type and payment status. A null status
     * or "UNKNOWN" passes two nulls. For example, "A_B_C" gives "A" and "B_C", and "A" gives "A"
     * and null.
     */
    fun trackProfileMembershipEntry(membership: MembershipStatus?) {
        val parts = membership?.status
            ?.trim()
            ?.takeIf { it != "UNKNOWN" }
            ?.split('_', limit = 2)
        trackProfileMembershipEntry(
            userType = parts?.getOrNull(0),
            paymentStatus = parts?.getOrNull(1)
        )
    }

    /**
     * Shared by the photo detail click helpers. It drops blank ids and always attributes the click
     * to PHOTO_DETAIL with content type PHOTO.
     */
    private fun trackDetailPhotoClick(
        elementId: ElementId,
        photoId: String,
        extra: Map<String, String> = emptyMap()
    ) {
        if (photoId.isBlank()) return
        trackElementClick(
            ElementContext(
                pageId = PageId.PHOTO_DETAIL,
                elementId = elementId,
                contentId = photoId,
                contentType = ContentType.PHOTO,
                extra = extra
            )
        )
    }

    /**
     * The page is chosen from the comment's resource type. GALLERY uses the current page instead,
     * and the event is dropped when no page is current. The comment id is sent as content with
     * type COMMENT, and is_cancel is added only when true.
     */
    fun trackCommentElement(
        resourceType: CommentResourceType,
        elementId: ElementId,
        commentId: String,
        isCancel: Boolean = false
    ) {
        if (commentId.isBlank()) return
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
                contentId = commentId,
                contentType = ContentType.COMMENT,
                extra = if (isCancel) mapOf("is_cancel" to "true") else emptyMap()
            )
        )
    }

    /**
     * Clicks on the comment more button, with no cancel flag.
     */
    fun trackCommentMore(resourceType: CommentResourceType, commentId: String) =
        trackCommentElement(resourceType, ElementId.COMMENT_MORE_BTN, commentId)

    /**
     * Sends a content type without a content id, which elementProperties allows. aigc_flagged
     * carries the toggle state.
     */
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

    /**
     * photo_count is the caller's count, sent as text.
     */
    fun trackStoryPublishAnyway(photoCount: Int) {
        trackElementClick(
            ElementContext(
                pageId = PageId.UPLOAD_EDIT,
                elementId = ElementId.STORY_PUBLISH_ANYWAY,
                extra = mapOf("photo_count" to photoCount.toString())
            )
        )
    }

    /**
     * Attributed to UPLOAD_EDIT_PHOTO_SET with the chosen cover photo as content.
     */
    fun trackStorySetCover(photoId: String) {
        trackElementClick(
            ElementContext(
                pageId = PageId.UPLOAD_EDIT_PHOTO_SET,
                elementId = ElementId.STORY_SET_COVER,
                contentId = photoId,
                contentType = ContentType.PHOTO
            )
        )
    }

    /**
     * Sent as a drag event. Indices are converted to 1-based positions: moving from index 0 to
     * index 2 reports from_position 1 and to_position 3.
     */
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

    /**
     * A null or empty photo id sends no content fields. upload_id is added only when it is given.
     */
    fun trackUploadPhotoDelete(pageId: PageId, photoId: String?, uploadId: String? = null) {
        trackElementClick(
            ElementContext(
                pageId = pageId,
                elementId = ElementId.UPLOAD_PHOTO_DELETE,
                contentId = photoId?.takeIf { it.isNotEmpty() },
                contentType = if (!photoId.isNullOrEmpty()) ContentType.PHOTO else null,
                extra = buildMap {
                    if (uploadId != null) put("upload_id", uploadId)
                }
            )
        )
    }

    /**
     * photo_count carries the number of photos that remain after the removal.
     */
    fun trackStoryRemovePhoto(photoId: String, remainingPhotoCount: Int) {
        trackElementClick(
            ElementContext(
                pageId = PageId.UPLOAD_SCAN,
                elementId = ElementId.STORY_REMOVE_PHOTO,
                contentId = photoId,
                contentType = ContentType.PHOTO,
                extra = mapOf("photo_count" to remainingPhotoCount.toString())
            )
        )
    }

    /**
     * Sent on whichever scan page the caller passes.
     */
    fun trackUploadScanAddPhotos(pageId: PageId) {
        trackElementClick(
            ElementContext(
                pageId = pageId,
                elementId = ElementId.SCAN_ADD_PHOTOS
            )
        )
    }

    /**
     * A null type, or a type with no element code (comment, licensing), sends nothing. Otherwise
     * the code from elementUploadTypeValue is sent as upload_type.
     */
    fun trackUploadTypeOption(uploadType: UploadType?) {
        val typeInt = uploadType?.elementUploadTypeValue() ?: return
        trackElementClick(
            ElementContext(
                pageId = PageId.UPLOAD_SCAN,
                elementId = ElementId.UPLOAD_TYPE_OPTION,
                extra = mapOf("upload_type" to typeInt.toString())
            )
        )
    }

    /**
     * upload_type is fixed at "2", the same code that elementUploadTypeValue gives VIDEO.
     */
    fun trackVideoCoverSetEntry() {
        trackElementClick(
            ElementContext(
                pageId = PageId.UPLOAD_EDIT,
                elementId = ElementId.COVER_SET_ENTRY,
                extra = mapOf("upload_type" to "2")
            )
        )
    }

    /**
     * exposed chooses between an exposure and a click on the same context.
     */
    fun trackLicensingUploadEntry(exposed: Boolean) {
        val context = ElementContext(
            pageId = PageId.LICENSING_INTRO,
            elementId = ElementId.LICENSING_UPLOAD_ENTRY
        )
        if (exposed) {
            trackElementExpose(context)
        } else {
            trackElementClick(context)
        }
    }

    /**
     * Types with no element code send nothing, as in trackUploadTypeOption.
     */
    fun trackUploadScanNext(uploadType: UploadType) {
        val typeInt = uploadType.elementUploadTypeValue() ?: return
        trackElementClick(
            ElementContext(
                pageId = PageId.UPLOAD_SCAN,
                elementId = ElementId.UPLOAD_SCAN_NEXT,
                extra = mapOf("upload_type" to typeInt.toString())
            )
        )
    }

    /**
     * Sends both the total selected and the limit, so the overflow can be derived.
     */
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

    /**
     * reason is fixed at missing_model_release. has_ai_face_detect carries the caller's flag.
     */
    fun trackLicensingModelSkip(photoId: String, hasAiHuman: Boolean) {
        trackElementClick(
            ElementContext(
                pageId = PageId.LICENSING_UPLOAD,
                elementId = ElementId.RELEASE_MODEL_SKIP,
                contentId = photoId,
                contentType = ContentType.PHOTO,
                extra = mapOf(
                    "reason" to "missing_model_release",
                    "has_ai_face_detect" to hasAiHuman.toString()
                )
            )
        )
    }

    /**
     * Shares its reason value with trackLicensingModelSkip, so the skip and its cancellation can
     * be paired.
     */
    fun trackLicensingModelSkipCancel() {
        trackElementClick(
            ElementContext(
                pageId = PageId.LICENSING_UPLOAD,
                elementId = ElementId.INTERCEPT_CANCEL,
                extra = mapOf("reason" to "missing_model_release")
            )
        )
    }

    /**
     * is_exclusive carries the new state of the toggle.
     */
    fun trackLicensingExclusiveToggle(photoId: String, isExclusive: Boolean) {
        trackElementClick(
            ElementContext(
                pageId = PageId.LICENSING_UPLOAD,
                elementId = ElementId.EXCLUSIVE_TOGGLE,
                contentId = photoId,
                contentType = ContentType.PHOTO,
                extra = mapOf("is_exclusive" to isExclusive.toString())
            )
        )
    }

    /**
     * The element is chosen by release kind, and release_method is fixed at "2". fail_reason is
     * added only for a failure with a non-blank reason, so a reason passed on success is ignored.
     */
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
                contentId = photoId,
                contentType = ContentType.PHOTO,
                extra = buildMap {
                    put("release_method", "2")
                    put("has_ai_face_detect", hasAiHuman.toString())
                    put("is_success", success.toString())
                    if (!success && !failureReason.isNullOrBlank()) {
                        put("fail_reason", failureReason)
                    }
                }
            )
        )
    }

    /**
     * Attributed to the current page. tier is sent exactly as given.
     */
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
                contentId = photoId,
                contentType = ContentType.PHOTO,
                extra = mapOf(
                    "tier" to tier,
                    "is_selected" to isSelected.toString(),
                    "auto_selected" to autoSelected.toString()
                )
            )
        )
    }

    /**
     * Sends one click per selected id, all with the page captured once before the loop. An empty
     * collection sends nothing, and a blank id is dropped on its own by elementProperties.
     */
    fun trackLicensingSuggestSubmit(selectedPhotoIds: Collection<String>) {
        val pageId = captureBusinessEventContext().pageId
        selectedPhotoIds.forEach { photoId ->
            trackElementClick(
                ElementContext(
                    pageId = pageId,
                    elementId = ElementId.SUGGEST_SUBMIT,
                    contentId = photoId,
                    contentType = ContentType.PHOTO
                )
            )
        }
    }

    /**
     * frame_time_ms carries the chosen frame position in milliseconds.
     */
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
     * Shares its element with the failure variant; is_success tells the two apart.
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
     * Failure variant of the custom cover upload, without size or format.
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
     * Sent as share_template by the share element and share event methods.
     */
    enum class ShareTemplate(val value: String) {
        PHOTO_DETAIL("1"),
        PHOTO_LINK("2")
    }

    /**
     * Sent as download_entry by the two download event methods.
     */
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
     * Sent as report_reason by addContentReportEvent.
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
     * Sent as share_channel by addContentShareEvent.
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

    /**
     * Sends up to 20 cards as one element_expose whose ids, types and positions are parallel
     * comma-joined lists, which is why commas are not allowed in the module id or content ids. For
     * example, (p1, PHOTO, 0) and (s2, STORY, 1) give content_ids "p1,s2", content_types "1,3",
     * positions "0,1" and expose_count "2". Position 0 is accepted, and this path skips
     * elementProperties.
     */
    fun trackCardExposureBatch(batch: CardExposureBatch) {
        if (batch.moduleId.isBlank() || batch.moduleId.contains(',') || batch.items.size !in 1..20) {
            Log.e("PXTracker", "element_expose batch ignored: invalid module or item count=${batch.items.size}")
            return
        }
        if (batch.items.any { it.contentId.isBlank() || it.contentId.contains(',') || it.position < 0 }) {
            Log.e("PXTracker", "element_expose batch ignored: invalid item")
            return
        }
        addCustomEvent(
            EVENT_ELEMENT_EXPOSE,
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

    /**
     * A content id and content type must be both present or both absent, and a present id must not
     * be blank; otherwise it returns null and the caller drops the event. Page extras are added
     * last, so an extra key named like a built key would replace the built value.
     */
    private fun pageProperties(context: PageContext): Map<String, String>? {
        val hasContentId = context.contentId != null
        val hasContentType = context.contentType != null
        if (hasContentId != hasContentType || context.contentId?.isBlank() == true) {
            Log.e("PXTracker", "page event ignored: content_id and content_type must be non-empty and paired")
            return null
        }
        return buildMap {
            put("page_id", context.pageId.value)
            context.referrerPageId?.let { put("referrer_page_id", it.value) }
            context.contentId?.let { put("content_id", it) }
            context.contentType?.let { put("content_type", it.value) }
            putAll(context.extra)
        }
    }

    /**
     * Checks an element context and flattens it into a map. A blank content id, or an id without a
     * type, rejects the event, while a type without an id is allowed. The extra of the latest
     * session for the same page, active or not, is passed with the element's own extra to
     * elementEventExtra, and the result is checked before anything is sent.
     */
    private fun elementProperties(context: ElementContext): Map<String, String>? {
        if (context.contentId?.isBlank() == true || (context.contentId != null && context.contentType == null)) {
            Log.e("PXTracker", "element event ignored: content_id must be non-empty and include content_type")
            return null
        }
        // The most recently opened session of the same page supplies the page extra.
        val authoritativePageExtra = context.pageId?.let { pageId ->
            pageSessions.values.lastOrNull { session -> session.context.pageId == pageId }?.context?.extra
        } ?: emptyMap()
        // elementEventExtra combines the page session's extra with the element's; the check below
        // applies to its result.
        val elementExtra = elementEventExtra(authoritativePageExtra, context.extra)
        // Keys that the built map already uses, plus duration_ms, which trackPageLeave adds. Any
        // of them in the extra rejects the whole event rather than being dropped.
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
     * The putIfPresent overloads leave a key out when its value is null instead of sending "null".
     * Numbers use toString, so 10.0 becomes "10.0", and booleans become "true" or "false".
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
        value?.let { put(key, if (it) "true" else "false") }
    }

    private fun MutableMap<String, String>.putIfPresent(key: String, value: FailCode?) {
        value?.let { put(key, it.value) }
    }

    /**
     * The extension overloads above compile to the same JVM signatures, with the receiver as first
     * parameter, so these wrappers are renamed putIfPresentTo. Sharing one JVM name is allowed
     * because their parameter types still differ.
     */
    @JvmName("putIfPresentTo") private fun putIfPresent(map: MutableMap<String, String>, key: String, value: String?) = map.putIfPresent(key, value)
    @JvmName("putIfPresentTo") private fun putIfPresent(map: MutableMap<String, String>, key: String, value: Int?) = map.putIfPresent(key, value)
    @JvmName("putIfPresentTo") private fun putIfPresent(map: MutableMap<String, String>, key: String, value: Double?) = map.putIfPresent(key, value)
    @JvmName("putIfPresentTo") private fun putIfPresent(map: MutableMap<String, String>, key: String, value: Boolean?) = map.putIfPresent(key, value)
    @JvmName("putIfPresentTo") private fun putIfPresent(map: MutableMap<String, String>, key: String, value: FailCode?) = map.putIfPresent(key, value)

    /**
     * The payload comes from contentLikeEventInfo, which reads likeMethod from the context; the
     * context also supplies page and element ids.
     */
    fun addContentLikeEvent(
        context: BusinessEventContext,
        contentID: String,
        contentType: ContentType,
        isCancel: Boolean
    ) {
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
        // is_new_album is sent only when the caller knows it.
        addCustomEvent(
            "content_collect",
            buildMap {
                put("content_type", contentType.value)
                put("content_id", contentID)
                put("album_id", albumID)
                put("is_cancel", if (isCancel) "true" else "false")
                isNewAlbum?.let { put("is_new_album", if (it) "true" else "false") }
            },
            context
        )
    }

    /**
     * The target user and the follow or unfollow flag are the whole payload; the page comes from
     * the context.
     */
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
        // The required fields come first. The comment ids, counts and failure details are added
        // only when they are not null.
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
        // The modal flags are sent only when given, so callers without a confirmation modal leave
        // them out.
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
        // share_template is added only when a template was used.
        addCustomEvent(
            "content_share",
            buildMap {
                put("content_type", contentType.value)
                put("content_id", contentID)
                put("share_channel", shareChannel.value)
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
        // The reason code comes from ReportReason.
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
        // Sends only the content identity; the page comes from the context.
        addCustomEvent(
            "content_dislike",
            mapOf<String, String>(
                "content_type" to contentType.value,
                "content_id" to contentID
            ),
            context
        )
    }

    /**
      * 内容下载 content_download
      * @param context BusinessEventContext 页面路径参数
      * @param contentID 内容 ID
      * @param contentType 内容类型 1-10
      * @param isSuccess true-成功 / false-失败
      * @param failCode FailCode 枚举
      * @param failReason 失败详情
      * @param downloadScope 批量下载范围
      * @param downloadEntry 下载入口
      * @param resolution 下载分辨率
      * @param targetCount 待下载数
      * @param successCount 成功下载数
      * @param modalShow 是否弹出确认弹窗
      * @param modalClose 确认弹窗关闭状态
      */
    fun addContentDownloadEvent(
        context: BusinessEventContext,
        contentID: String,
        contentType: ContentType,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null,
        downloadScope: DownloadScope? = null,
        downloadEntry: DownloadEntry? = null,
        resolution: String? = null,
        targetCount: Int? = null,
        successCount: Int? = null,
        modalShow: Boolean? = null,
        modalClose: Boolean? = null
    ) {
        // Optional fields are added only when they are not null. The same event name is also sent
        // by addManagedContentDownloadEvent, where scope and entry are required.
        val info = mutableMapOf<String, String>()
        info["content_type"] = contentType.value
        info["content_id"] = contentID
        info["is_success"] = if (isSuccess) "true" else "false"

        failCode?.let { info["fail_code"] = it.value }
        failReason?.let { info["fail_reason"] = it }
        downloadScope?.let { info["download_scope"] = it.value }
        downloadEntry?.let { info["download_entry"] = it.value }
        resolution?.let { info["resolution"] = it }
        targetCount?.let { info["target_count"] = it.toString() }
        successCount?.let { info["success_count"] = it.toString() }
        modalShow?.let { info["modal_show"] = if (it) "true" else "false" }
        modalClose?.let {
            info["modal_close"] = if (it) "true" else "false"
        }

        addCustomEvent("content_download", info, context)
    }

    // ==================== 上传业务层 Upload ====================

    /**
      * 上传入口/选择完成 upload_select
      * @param uploadID 上传任务 ID
      * @param uploadType 1-照片, 2-视频, 3-图集, 4-投审图
      * @param selectSource 选择来源
      * @param parallelCount 同时选择数量
      * @param batchID 扫描批次 ID
      * @param durationS 视频总时长(秒)
      */
    fun addUploadSelectEvent(
        uploadID: String,
        uploadType: Int,
        selectSource: Int,
        parallelCount: Int,
        batchID: String? = null,
        durationS: Int? = null
    ) {
        // Sent with no context, so the event carries no page_id or element_id.
        val info = mutableMapOf<String, String>()
        info["upload_id"] = uploadID
        info["upload_type"] = uploadType.toString()
        info["select_source"] = selectSource.toString()
        info["parallel_count"] = parallelCount.toString()
        info.putIfPresent("batch_id", batchID)
        info.putIfPresent("duration_s", durationS)

        addCustomEvent("upload_select", info)
    }

    /**
      * 上传选择阻断 upload_select_block
      * @param uploadID 上传任务 ID
      * @param uploadType 1-照片, 2-视频, 3-图集, 4-投审图
      * @param blockCode FailCode 枚举
      * @param blockReason 详情
      * @param totalSelected 本次已选总数
      * @param batchID 扫描批次 ID
      */
    fun addUploadSelectBlockEvent(
        uploadID: String,
        uploadType: Int,
        blockCode: FailCode,
        blockReason: String,
        totalSelected: Int? = null,
        batchID: String? = null
    ) {
        // Like upload_select, it is sent without page or element ids.
        val info = mutableMapOf<String, String>()
        info["upload_id"] = uploadID
        info["upload_type"] = uploadType.toString()
        info["block_code"] = blockCode.value
        info["block_reason"] = blockReason
        info.putIfPresent("total_selected", totalSelected)
        info.putIfPresent("batch_id", batchID)

        addCustomEvent("upload_select_block", info)
    }

    /**
      * 上传开始 upload_start
      * @param uploadID 上传任务 ID
      * @param contentID 内容 ID
      * @param uploadType 1-照片, 2-视频, 3-图集, 4-投审图
      * @param batchID 扫描批次 ID
      */
    fun addUploadStartEvent(
        uploadID: String,
        uploadType: Int,
        contentID: String,
        batchID: String? = null
    ) {
        // Always attributed to UPLOAD_SCAN, whatever page is current.
        val info = mutableMapOf<String, String>()
        info["upload_id"] = uploadID
        info["upload_type"] = uploadType.toString()
        info["content_id"] = contentID
        info.putIfPresent("batch_id", batchID)

        addCustomEvent("upload_start", info, BusinessEventContext(pageId = PageId.UPLOAD_SCAN))
    }

    /**
      * 上传进度 upload_progress
      * @param uploadID 上传任务 ID
      * @param contentID 内容 ID
      * @param uploadType 1-照片, 2-视频, 3-图集, 4-投审图
      * @param progressPct 上传百分比
      * @param uploadedBytes 累计已传字节
      * @param batchID 扫描批次 ID
      */
    fun addUploadProgressEvent(
        uploadID: String,
        uploadType: Int,
        contentID: String,
        progressPct: Int,
        uploadedBytes: Int? = null,
        batchID: String? = null
    ) {
        // Same fixed UPLOAD_SCAN page as upload_start. uploaded_bytes is an Int, so callers must
        // keep it in Int range.
        val info = mutableMapOf<String, String>()
        info["upload_id"] = uploadID
        info["upload_type"] = uploadType.toString()
        info["content_id"] = contentID
        info["progress_pct"] = progressPct.toString()
        info.putIfPresent("uploaded_bytes", uploadedBytes)
        info.putIfPresent("batch_id", batchID)

        addCustomEvent("upload_progress", info, BusinessEventContext(pageId = PageId.UPLOAD_SCAN))
    }

    /**
      * 上传重试 upload_retry
      * @param uploadID 上传任务 ID
      * @param contentID 内容 ID
      * @param uploadType 1-照片, 2-视频, 3-图集, 4-投审图
      * @param retryCount 第几次重试
      * @param batchID 扫描批次 ID
      */
    fun addUploadRetryEvent(
        uploadID: String,
        uploadType: Int,
        contentID: String,
        retryCount: Int,
        batchID: String? = null
    ) {
        // retry_count is sent as given; the page is fixed to UPLOAD_SCAN.
        val info = mutableMapOf<String, String>()
        info["upload_id"] = uploadID
        info["upload_type"] = uploadType.toString()
        info["content_id"] = contentID
        info["retry_count"] = retryCount.toString()
        info.putIfPresent("batch_id", batchID)

        addCustomEvent("upload_retry", info, BusinessEventContext(pageId = PageId.UPLOAD_SCAN))
    }

    /**
      * 上传完成 upload_complete
      * @param uploadID 上传任务 ID
      * @param contentID 内容 ID
      * @param uploadType 1-照片, 2-视频, 3-图集, 4-投审图
      * @param uploadDurationMS 累计上传耗时(ms)
      * @param batchID 扫描批次 ID
      */
    fun addUploadCompleteEvent(
        uploadID: String,
        uploadType: Int,
        contentID: String,
        uploadDurationMS: Int,
        batchID: String? = null
    ) {
        // upload_duration_ms is the caller's cumulative time, with the page fixed to UPLOAD_SCAN.
        val info = mutableMapOf<String, String>()
        info["upload_id"] = uploadID
        info["upload_type"] = uploadType.toString()
        info["content_id"] = contentID
        info["upload_duration_ms"] = uploadDurationMS.toString()
        info.putIfPresent("batch_id", batchID)

        addCustomEvent("upload_complete", info, BusinessEventContext(pageId = PageId.UPLOAD_SCAN))
    }

    // ==================== 扫描业务层 Scan ====================

    /**
      * 扫描全部通过 upload_scan_pass
      * @param uploadID 上传任务 ID
      * @param contentID 内容 ID
      * @param uploadType 上传类型
      * @param scanDurationMS 扫描耗时毫秒
      * @param aiQualityTier AI 质量分级
      * @param warningCode 业务风险码
      * @param autoSelected 是否被自动选图命中
      * @param batchID 扫描批次 ID
      */
    fun addUploadScanPassEvent(
        uploadID: String,
        uploadType: Int,
        contentID: String,
        scanDurationMS: Int? = null,
        aiQualityTier: String? = null,
        warningCode: Int? = null,
        autoSelected: Boolean? = null,
        batchID: String? = null
    ) {
        // Every scan result field is optional and left out when null.
        val info = mutableMapOf<String, String>()
        info["upload_id"] = uploadID
        info["upload_type"] = uploadType.toString()
        info["content_id"] = contentID
        info.putIfPresent("scan_duration_ms", scanDurationMS)
        info.putIfPresent("ai_quality_tier", aiQualityTier)
        info.putIfPresent("warning_code", warningCode)
        info.putIfPresent("auto_selected", autoSelected)
        info.putIfPresent("batch_id", batchID)

        addCustomEvent("upload_scan_pass", info, BusinessEventContext(pageId = PageId.UPLOAD_SCAN))
    }

    /**
      * 扫描阻断 upload_scan_block
      * @param uploadID 上传任务 ID
      * @param contentID 内容 ID
      * @param uploadType 上传类型
      * @param blockCode FailCode 枚举
      * @param blockReason 详情
      * @param batchID 扫描批次 ID
      */
    fun addUploadScanBlockEvent(
        uploadID: String,
        uploadType: Int,
        contentID: String,
        blockCode: FailCode,
        blockReason: String,
        batchID: String? = null
    ) {
        // Both the block code and the reason text are required.
        val info = mutableMapOf<String, String>()
        info["upload_id"] = uploadID
        info["upload_type"] = uploadType.toString()
        info["content_id"] = contentID
        info["block_code"] = blockCode.value
        info["block_reason"] = blockReason
        info.putIfPresent("batch_id", batchID)

        addCustomEvent("upload_scan_block", info, BusinessEventContext(pageId = PageId.UPLOAD_SCAN))
    }

    // ==================== 编辑进入 / 提交 ====================

    /**
      * 进入编辑页 upload_edit_enter
      * @param context BusinessEventContext（单图/视频与图集使用固定 page_id，其他类型沿用传入值）
      * @param uploadID 上传任务 ID
      * @param uploadType 1:图, 2:视频, 3:图集
      * @param photoCount 照片数量
      * @param batchID 扫描批次 ID
      */
    fun addUploadEditEnterEvent(
        context: BusinessEventContext,
        uploadID: String,
        uploadType: Int,
        photoCount: Int,
        batchID: String? = null
    ) {
        val info = mutableMapOf<String, String>()
        info["upload_id"] = uploadID
        info["upload_type"] = uploadType.toString()
        info["photo_count"] = photoCount.toString()
        info.putIfPresent("batch_id", batchID)

        // 按 upload_type 选择 page_id
        val effectiveContext = when (uploadType) {
            1, 2 -> BusinessEventContext(pageId = PageId.UPLOAD_SCAN)            // 单图/视频
            3 -> BusinessEventContext(pageId = PageId.UPLOAD_EDIT_PHOTO_SET)     // 图集
            else -> context
        }

        // The caller's context, including its element id, is kept only for upload types other than
        // 1 to 3. For types 1 to 3 a page-only context replaces it, so any element id is dropped.
        addCustomEvent("upload_edit_enter", info, effectiveContext)
    }

    /**
      * 提交 upload_submit
      * @param context BusinessEventContext
      * @param uploadID 上传任务 ID
      * @param uploadType 1:图, 2:视频, 3:图集
      * @param batchID 扫描批次 ID
      * @param contentID 内容 ID
      * @param channel 贡献收益渠道
      * @param titleSource 标题来源
      * @param descSource 描述来源
      * @param privacy 权限设置
      * @param allowDownload 允许下载开关
      * @param photoCount 照片张数
      * @param coverType 封面类型
      * @param isExclusive 是否专享
      * @param hasModelRelease 包含模特肖像
      * @param hasPropertyRelease 包含私有财产
      * @param questID 所属计划
      * @param contestID 所属大赛
      * @param submissionType 投稿类型
      * @param entrySource 大赛入口来源枚举值
      * @param themeID 投稿主题 ID
      * @param triggerType 触发类型
      * @param syncLicensing 同步上传时素材商店开关状态
      * @param contentType 内容类型
      */
    fun addUploadSubmitEvent(
        context: BusinessEventContext,
        uploadID: String,
        uploadType: Int,
        batchID: String? = null,
        contentID: String? = null,
        channel: Int? = null,
        titleSource: Int? = null,
        descSource: Int? = null,
        privacy: Int? = null,
        allowDownload: Boolean? = null,
        photoCount: Int? = null,
        coverType: Int? = null,
        isExclusive: Boolean? = null,
        hasModelRelease: Boolean? = null,
        hasPropertyRelease: Boolean? = null,
        contestID: String? = null,
        submissionType: Int? = null,
        entrySource: Int? = null,
        themeID: String? = null,
        triggerType: Int? = null,
        syncLicensing: Boolean? = null,
        questID: String? = null,
        contentType: Int? = null
    ) {
        // Sent with the caller's context unchanged, unlike upload_edit_enter and
        // upload_submit_success. content_type here is a raw Int, not a ContentType.
        val info = mutableMapOf<String, String>()
        info["upload_id"] = uploadID
        info["upload_type"] = uploadType.toString()
        info.putIfPresent("content_type", contentType)
        info.putIfPresent("batch_id", batchID)
        info.putIfPresent("content_id", contentID)
        info.putIfPresent("channel", channel)
        info.putIfPresent("title_source", titleSource)
        info.putIfPresent("desc_source", descSource)
        info.putIfPresent("privacy", privacy)
        info.putIfPresent("allow_download", allowDownload)
        info.putIfPresent("photo_count", photoCount)
        info.putIfPresent("cover_type", coverType)
        info.putIfPresent("is_exclusive", isExclusive)
        info.putIfPresent("has_model_release", hasModelRelease)
        info.putIfPresent("has_property_release", hasPropertyRelease)
        info.putIfPresent("quest_id", questID)
        info.putIfPresent("contest_id", contestID)
        info.putIfPresent("submission_type", submissionType)
        info.putIfPresent("entry_source", entrySource)
        info.putIfPresent("theme_id", themeID)
        info.putIfPresent("trigger_type", triggerType)
        info.putIfPresent("sync_licensing", syncLicensing)

        addCustomEvent("upload_submit", info, context)
    }

    /**
      * 提交成功 upload_submit_success
      * @param context BusinessEventContext（page_id 为 contest_detail 或投审图时沿用传入值）
      * @param uploadID 上传任务 ID
      * @param uploadType 1:图, 2:视频, 3:图集, 4:投审图
      * @param contentID 内容 ID
      * @param batchID 扫描批次 ID
      * @param contentType 内容类型
      */
    fun addUploadSubmitSuccessEvent(
        context: BusinessEventContext,
        uploadID: String,
        uploadType: Int,
        contentID: String,
        batchID: String? = null,
        contentType: Int? = null
    ) {
        val info = mutableMapOf<String, String>()
        info["upload_id"] = uploadID
        info["upload_type"] = uploadType.toString()
        info["content_id"] = contentID
        info.putIfPresent("content_type", contentType)
        info.putIfPresent("batch_id", batchID)

        // 按 upload_type/context 选择 page_id
        val effectiveContext = when {
            // For example, type 4 on any page keeps the caller's context, type 3 from another page
            // is sent as UPLOAD_EDIT_PHOTO_SET, and type 1 from CONTEST_DETAIL keeps
            // CONTEST_DETAIL.
            context.pageId == PageId.CONTEST_DETAIL || uploadType == 4 ->
                context                                                            // 投审图沿用传入的 context
            uploadType == 3 -> BusinessEventContext(pageId = PageId.UPLOAD_EDIT_PHOTO_SET) // 图集
            else -> BusinessEventContext(pageId = PageId.UPLOAD_EDIT)           // 单图/视频
        }

        addCustomEvent("upload_submit_success", info, effectiveContext)
    }

    /**
      * 提交失败 upload_submit_fail
      * @param context BusinessEventContext
      * @param uploadID 上传任务 ID
      * @param uploadType 1:图, 2:视频, 3:图集, 4:投审图
      * @param failCode FailCode 枚举
      * @param failReason 详情
      * @param batchID 扫描批次 ID
      * @param contentID 内容 ID
      * @param contentType 内容类型
      */
    fun addUploadSubmitFailEvent(
        context: BusinessEventContext,
        uploadID: String,
        uploadType: Int,
        failCode: FailCode,
        failReason: String,
        batchID: String? = null,
        contentID: String? = null,
        contentType: Int? = null
    ) {
        // Sent with the caller's context unchanged. Both the failure code and the reason are
        // required.
        val info = mutableMapOf<String, String>()
        info["upload_id"] = uploadID
        info["upload_type"] = uploadType.toString()
        info["fail_code"] = failCode.value
        info["fail_reason"] = failReason
        info.putIfPresent("content_type", contentType)
        info.putIfPresent("batch_id", batchID)
        info.putIfPresent("content_id", contentID)

        addCustomEvent("upload_submit_fail", info, context)
    }

    // ==================== AI 辅助 AI Assist ====================

    /**
      * AI 辅助使用 ai_assist_use
      * @param context 页面路径参数
      * @param assistType AI入口类型（1-一键优化, 2-重新生图/抠图）
      * @param uploadID 上传任务 ID
      * @param contentID 内容 ID
      * @param uploadType 上传类型
      * @param contentType 内容类型
      * @param costPixel AI消耗像素
      * @param costDaily 每日免费次数消耗
      */
    fun addAIAssistUseEvent(
        context: BusinessEventContext,
        assistType: Int,
        uploadID: String,
        uploadType: Int,
        contentID: String,
        contentType: Int,
        costPixel: Int? = null,
        costDaily: Int? = null
    ) {
        // 将入口类型映射为上报的 ai_type
        val apiAssistType = when (assistType) {
            1 -> 2  // 一键优化 → 2
            2 -> 3  // 重新生图/抠图 → 3
            else -> assistType
        }

        val info = mutableMapOf<String, String>()
        // For example, assistType 1 is sent as ai_type 2, 2 as 3, and any other value, such as 5,
        // unchanged.
        info["ai_type"] = apiAssistType.toString()
        // These parameters are not nullable, so the putIfPresent calls always add their keys.
        info.putIfPresent("upload_id", uploadID)
        info.putIfPresent("content_id", contentID)
        info.putIfPresent("upload_type", uploadType)
        info.putIfPresent("content_type", contentType)
        info.putIfPresent("cost_pixel", costPixel)
        info.putIfPresent("cost_daily", costDaily)

        addCustomEvent("ai_assist_use", info, context)
    }

    // Holds the enums used for tracker values and the public methods that build and send
    // business events such as AI assists, messages, payments, renewals, searches, plays and
    // contest votes.

    enum class MessageChannel(val value: String) {
        /**
         * Channel codes sent as msg_channel by addMessageAllReadEvent.
         */
        PUSH("1"),
        IN_APP("2"),
        EMAIL("3"),
        SMS("4"),
        IN_APP_POPUP("5")
    }

    /**
     * Sent as read_scope by addMessageAllReadEvent.
     */
    enum class MessageReadScope(val value: String) {
        BELL_GLOBAL("1"),
        PRIMARY_TAB("2")
    }

    /**
     * Applies the same assist-type mapping as addAIAssistUseEvent, so the two methods must be
     * changed together.
     */
    fun addAIAssistAdoptedEvent(
        context: BusinessEventContext,
        assistType: Int,
        isAdopted: Boolean,
        uploadID: String,
        uploadType: Int,
        contentID: String,
        contentType: Int
    ) {
        // Assist types 1 and 2 are reported as AI types 2 and 3
        val mappedAIType = when (assistType) {
            1 -> 2
            2 -> 3
            else -> assistType
        }
        val info = mutableMapOf(
            "ai_type" to mappedAIType.toString(),
            "is_adopted" to if (isAdopted) "true" else "false"
        )
        putIfPresent(info, "upload_id", uploadID)
        putIfPresent(info, "content_id", contentID)
        putIfPresent(info, "upload_type", uploadType)
        putIfPresent(info, "content_type", contentType)
        this.addCustomEvent("ai_assist_adopted", info, context)
    }

    /**
     * Takes raw Int codes, whereas addMessageAllReadEvent takes the enums.
     */
    fun addMessageArriveEvent(
        context: BusinessEventContext,
        msgID: String,
        msgType: Int,
        msgChannel: Int
    ) {
        this.addCustomEvent(
            "msg_arrive",
            mutableMapOf(
                "msg_id" to msgID,
                "msg_type" to msgType.toString(),
                "msg_channel" to msgChannel.toString()
            ),
            context
        )
    }

    /**
     * template_type is added only when given.
     */
    fun addMessageClickEvent(
        context: BusinessEventContext,
        msgID: String,
        msgType: Int,
        msgChannel: Int,
        templateType: Int? = null
    ) {
        val info = mutableMapOf(
            "msg_id" to msgID,
            "msg_type" to msgType.toString(),
            "msg_channel" to msgChannel.toString()
        )
        putIfPresent(info, "template_type", templateType)
        this.addCustomEvent("msg_click", info, context)
    }

    /**
     * All three values come from enums, so every code sent is a declared one.
     */
    fun addMessageAllReadEvent(
        context: BusinessEventContext,
        msgType: MessageType,
        msgChannel: MessageChannel,
        readScope: MessageReadScope
    ) {
        this.addCustomEvent(
            "msg_all_read",
            mutableMapOf(
                "msg_type" to msgType.value,
                "msg_channel" to msgChannel.value,
                "read_scope" to readScope.value
            ),
            context
        )
    }

    // ===============================
    // 支付 + 功能
    // ===============================
    
    /**
     * pay_submit（支付）。
     */
    fun addPaySubmitEvent(
        context: BusinessEventContext,
        productType: Int,
        payChannel: Int? = null,
        tier: Int? = null,
        period: Int? = null,
        amount: Double? = null,
        currency: String? = null,
        promoApplied: Boolean? = null,
        productID: String? = null,
        skuSnapshotID: String? = null,
        pixelAmount: Int? = null,
        isDiscount: Boolean? = null,
        originAmount: Double? = null,
        pspTradeNo: String? = null
    ) {
        // Amounts are Doubles turned into text by toString, so 9.9 becomes "9.9" and 10.0 becomes
        // "10.0".
        val info = mutableMapOf<String, String>(
            "product_type" to productType.toString()
        )
        putIfPresent(info, "pay_channel", payChannel)
        putIfPresent(info, "tier", tier)
        putIfPresent(info, "period", period)
        putIfPresent(info, "amount", amount)
        putIfPresent(info, "currency", currency)
        putIfPresent(info, "promo_applied", promoApplied)
        putIfPresent(info, "product_id", productID)
        putIfPresent(info, "sku_snapshot_id", skuSnapshotID)
        putIfPresent(info, "pixel_amount", pixelAmount)
        putIfPresent(info, "is_discount", isDiscount)
        putIfPresent(info, "origin_amount", originAmount)
        putIfPresent(info, "psp_trade_no", pspTradeNo)
        this.addCustomEvent("pay_submit", info, context)
    }

    /**
     * pay_result（支付）。
     */
    fun addPayResultEvent(
        context: BusinessEventContext,
        productType: Int,
        payStatus: Int,
        payChannel: Int? = null,
        orderID: String? = null,
        tier: Int? = null,
        period: Int? = null,
        amount: Double? = null,
        currency: String? = null,
        failCode: FailCode? = null,
        failReason: String? = null,
        productID: String? = null,
        skuSnapshotID: String? = null,
        pixelAmount: Int? = null,
        isDiscount: Boolean? = null,
        originAmount: Double? = null,
        pspTradeNo: String? = null
    ) {
        // pay_status is required; every other field is optional and left out when null.
        val info = mutableMapOf<String, String>(
            "product_type" to productType.toString(),
            "pay_status" to payStatus.toString()
        )
        putIfPresent(info, "pay_channel", payChannel)
        putIfPresent(info, "order_id", orderID)
        putIfPresent(info, "tier", tier)
        putIfPresent(info, "period", period)
        putIfPresent(info, "amount", amount)
        putIfPresent(info, "currency", currency)
        putIfPresent(info, "fail_code", failCode)
        putIfPresent(info, "fail_reason", failReason)
        putIfPresent(info, "product_id", productID)
        putIfPresent(info, "sku_snapshot_id", skuSnapshotID)
        putIfPresent(info, "pixel_amount", pixelAmount)
        putIfPresent(info, "is_discount", isDiscount)
        putIfPresent(info, "origin_amount", originAmount)
        putIfPresent(info, "psp_trade_no", pspTradeNo)
        this.addCustomEvent("pay_result", info, context)
    }

    /**
     * renewal_set（支付）。
     */
    fun addRenewalSetEvent(
        context: BusinessEventContext,
        isEnable: Boolean,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null
    ) {
        // Both flags are always sent, and the failure details only when given.
        val info = mutableMapOf(
            "is_enable" to if (isEnable) "true" else "false",
            "is_success" to if (isSuccess) "true" else "false"
        )
        putIfPresent(info, "fail_code", failCode)
        putIfPresent(info, "fail_reason", failReason)
        this.addCustomEvent("renewal_set", info, context)
    }

    /**
     * purchase_restore（支付）。
     */
    fun addPurchaseRestoreEvent(
        context: BusinessEventContext,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null
    ) {
        // Only is_success is required.
        val info = mutableMapOf(
            "is_success" to if (isSuccess) "true" else "false"
        )
        putIfPresent(info, "fail_code", failCode)
        putIfPresent(info, "fail_reason", failReason)
        this.addCustomEvent("purchase_restore", info, context)
    }

    /**
     * ai_request（AI 生成请求）。
     */
    fun addAIRequestEvent(
        context: BusinessEventContext,
        aiType: Int,
        costPixel: Int? = null,
        costDaily: Int? = null,
        contentType: ContentType? = null,
        isRetry: Boolean? = null,
        isSuccess: Boolean? = null,
        failCode: FailCode? = null,
        failReason: String? = null,
        contentID: String? = null
    ) {
        // content_type is the ContentType code, left out when the type is null. is_success is
        // optional here, unlike in ai_result.
        val info = mutableMapOf<String, String>(
            "ai_type" to aiType.toString()
        )
        putIfPresent(info, "cost_pixel", costPixel)
        putIfPresent(info, "cost_daily", costDaily)
        putIfPresent(info, "content_type", contentType?.value)
        putIfPresent(info, "is_retry", isRetry)
        putIfPresent(info, "is_success", isSuccess)
        putIfPresent(info, "fail_code", failCode)
        putIfPresent(info, "fail_reason", failReason)
        putIfPresent(info, "content_id", contentID)
        this.addCustomEvent("ai_request", info, context)
    }

    /**
     * ai_result（AI 生成结果）。
     */
    fun addAIResultEvent(
        context: BusinessEventContext,
        aiType: Int,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null,
        contentID: String? = null
    ) {
        // is_success is required here, unlike in ai_request.
        val info = mutableMapOf(
            "ai_type" to aiType.toString(),
            "is_success" to if (isSuccess) "true" else "false"
        )
        putIfPresent(info, "fail_code", failCode)
        putIfPresent(info, "fail_reason", failReason)
        putIfPresent(info, "content_id", contentID)
        this.addCustomEvent("ai_result", info, context)
    }

    /**
     * search_query（搜索查询）。
     */
    fun addSearchQueryEvent(
        context: BusinessEventContext,
        keyword: String,
        querySource: Int,
        searchType: Int,
        sortType: Int? = null,
        filterCount: Int? = null
    ) {
        // The keyword is sent as given, without trimming.
        val info = mutableMapOf(
            "keyword" to keyword,
            "query_source" to querySource.toString(),
            "search_type" to searchType.toString()
        )
        putIfPresent(info, "sort_type", sortType)
        putIfPresent(info, "filter_count", filterCount)
        this.addCustomEvent("search_query", info, context)
    }

    /**
     * search_result_view（搜索结果展示）。
     */
    fun addSearchResultViewEvent(
        context: BusinessEventContext,
        keyword: String,
        searchType: Int,
        resultCount: Int
    ) {
        // result_count is sent as given, so 0 is reported as "0".
        this.addCustomEvent(
            "search_result_view",
            mutableMapOf(
                "keyword" to keyword,
                "search_type" to searchType.toString(),
                "result_count" to resultCount.toString()
            ),
            context
        )
    }

    /**
     * play_start（播放）。
     */
    fun addPlayStartEvent(
        context: BusinessEventContext,
        contentID: String
    ) {
        // Sends only the content id; the page comes from the context.
        this.addCustomEvent(
            "play_start",
            mapOf("content_id" to contentID),
            context
        )
    }

    /**
     * play_progress（播放进度）。
     */
    fun addPlayProgressEvent(
        context: BusinessEventContext,
        contentID: String,
        progressPct: Int
    ) {
        // progress_pct is sent as given.
        this.addCustomEvent(
            "play_progress",
            mapOf(
                "content_id" to contentID,
                "progress_pct" to progressPct.toString()
            ),
            context
        )
    }

    /**
     * play_end（播放）。
     */
    fun addPlayEndEvent(
        context: BusinessEventContext,
        contentID: String,
        playedMS: Int,
        progressPct: Int,
        isComplete: Boolean
    ) {
        // progress_pct and is_complete go through putIfPresent, but their parameters are not
        // nullable, so both are always sent.
        val info = mutableMapOf<String, String>(
            "content_id" to contentID,
            "played_ms" to playedMS.toString()
        )
        putIfPresent(info, "progress_pct", progressPct)
        putIfPresent(info, "is_complete", isComplete)
        this.addCustomEvent("play_end", info, context)
    }

    // ===============================
    // 比赛链
    // ===============================
    
    /**
     * content_vote（比赛链）。
     */
    fun addContentVoteEvent(
        context: BusinessEventContext,
        questID: String,
        contestID: String? = null,
        voteToken: String? = null,
        loserContentID: String? = null,
        pairIndex: Int? = null,
        userVoteCountAfter: Int? = null,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null,
        contentID: String? = null
    ) {
        // The quest id and is_success are required; the vote details are added only when given.
        val info = mutableMapOf(
            "quest_id" to questID,
            "is_success" to if (isSuccess) "true" else "false"
        )
        putIfPresent(info, "contest_id", contestID)
        putIfPresent(info, "vote_token", voteToken)
        putIfPresent(info, "loser_content_id", loserContentID)
        putIfPresent(info, "pair_index", pairIndex)
        putIfPresent(info, "user_vote_count_after", userVoteCountAfter)
        putIfPresent(info, "fail_code", failCode)
        putIfPresent(info, "fail_reason", failReason)
        putIfPresent(info, "content_id", contentID)
        this.addCustomEvent("content_vote", info, context)
    }

    /**
     * quest_vote_skip（比赛链）。
     */
    fun addContestVoteSkipEvent(
        context: BusinessEventContext,
        questID: String,
        contestID: String? = null,
        voteToken: String? = null,
        remainingSkipAfter: Int? = null,
        autoSkip: Boolean? = null,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null
    ) {
        // The remaining skip count and the auto skip flag are optional.
        val info = mutableMapOf(
            "quest_id" to questID,
            "is_success" to if (isSuccess) "true" else "false"
        )
        putIfPresent(info, "contest_id", contestID)
        putIfPresent(info, "vote_token", voteToken)
        putIfPresent(info, "remaining_skip_after", remainingSkipAfter)
        putIfPresent(info, "auto_skip", autoSkip)
        putIfPresent(info, "fail_code", failCode)
        putIfPresent(info, "fail_reason", failReason)
        this.addCustomEvent("quest_vote_skip", info, context)
    }

    /**
     * quest_entry_withdraw（报名链）。
     */
    fun addContestEntryWithdrawEvent(
        context: BusinessEventContext,
        questID: String,
        contestID: String? = null,
        skillPointPenalty: Int? = null,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null,
        contentID: String? = null
    ) {
        // skill_point_penalty is added only when given.
        val info = mutableMapOf(
            "quest_id" to questID,
            "is_success" to if (isSuccess) "true" else "false"
        )
        putIfPresent(info, "contest_id", contestID)
        putIfPresent(info, "skill_point_penalty", skillPointPenalty)
        putIfPresent(info, "fail_code", failCode)
        putIfPresent(info, "fail_reason", failReason)
        putIfPresent(info, "content_id", contentID)
        this.addCustomEvent("quest_entry_withdraw", info, context)
    }


    // ==================== Business Tracking 类型定义 ====================

    enum class PixelPayScene(val value: String) {
        /**
         * Sent as scene_id. These values are words rather than numeric codes.
         */
        AI_TITLE("ai_title"),
        AI_DESCRIPTION("ai_description"),
        AI_CRITIQUE("ai_critique"),
        QUEST_ENTRY("quest_entry"),
    }

    fun addContestRevoteEvent(
        context: BusinessEventContext,
        questID: String,
        contestID: String? = null,
        feeType: Int? = null,
        feeAmount: Int? = null,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null,
        contentID: String? = null
    ) {
        // The fee fields are optional; the quest id and result are required.
        val info = mutableMapOf("quest_id" to questID, "is_success" to if (isSuccess) "true" else "false")
        info.putIfPresent("contest_id", contestID)
        info.putIfPresent("fee_type", feeType)
        info.putIfPresent("fee_amount", feeAmount)
        info.putIfPresent("fail_code", failCode)
        info.putIfPresent("fail_reason", failReason)
        info.putIfPresent("content_id", contentID)
        addCustomEvent("quest_revote", info, context)
    }

    fun addContestInviteDismissEvent(
        context: BusinessEventContext,
        inviteType: Int,
        questID: String? = null,
        contestID: String? = null,
        photoCount: Int? = null,
        dismissScope: Int? = null,
        isSuccess: Boolean? = null
    ) {
        // Only invite_type is required. is_success is optional here.
        val info = mutableMapOf("invite_type" to inviteType.toString())
        info.putIfPresent("quest_id", questID)
        info.putIfPresent("contest_id", contestID)
        info.putIfPresent("photo_count", photoCount)
        info.putIfPresent("dismiss_scope", dismissScope)
        info.putIfPresent("is_success", isSuccess)
        addCustomEvent("quest_invite_dismiss", info, context)
    }

    fun addContestAwardClaimEvent(
        context: BusinessEventContext,
        questID: String? = null,
        contestID: String? = null,
        rewardType: Int? = null,
        rewardAmount: Int? = null,
        claimEntry: Int? = null,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null
    ) {
        // Only is_success is required; the quest and contest ids are both optional.
        val info = mutableMapOf("is_success" to if (isSuccess) "true" else "false")
        info.putIfPresent("quest_id", questID)
        info.putIfPresent("contest_id", contestID)
        info.putIfPresent("reward_type", rewardType)
        info.putIfPresent("reward_amount", rewardAmount)
        info.putIfPresent("claim_entry", claimEntry)
        info.putIfPresent("fail_code", failCode)
        info.putIfPresent("fail_reason", failReason)
        addCustomEvent("quest_award_claim", info, context)
    }

    fun addPixelPaySubmitEvent(
        context: BusinessEventContext,
        sceneID: PixelPayScene,
        amount: Int? = null,
        chargeMode: Int? = null,
        balanceLong: Int? = null,
        balanceShort: Int? = null,
        isSuccess: Boolean? = null,
        failCode: FailCode? = null,
        failReason: String? = null
    ) {
        // Only scene_id is required. The balances are sent as given.
        val info = mutableMapOf("scene_id" to sceneID.value)
        info.putIfPresent("amount", amount)
        info.putIfPresent("charge_mode", chargeMode)
        info.putIfPresent("balance_long", balanceLong)
        info.putIfPresent("balance_short", balanceShort)
        info.putIfPresent("is_success", isSuccess)
        info.putIfPresent("fail_code", failCode)
        info.putIfPresent("fail_reason", failReason)
        addCustomEvent("pixel_pay_submit", info, context)
    }

    fun addPixelPayResultEvent(
        context: BusinessEventContext,
        sceneID: PixelPayScene,
        amount: Int? = null,
        deductLong: Int? = null,
        deductShort: Int? = null,
        txnID: String? = null,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null
    ) {
        // scene_id and is_success are required.
        val info = mutableMapOf("scene_id" to sceneID.value, "is_success" to if (isSuccess) "true" else "false")
        info.putIfPresent("amount", amount)
        info.putIfPresent("deduct_long", deductLong)
        info.putIfPresent("deduct_short", deductShort)
        info.putIfPresent("txn_id", txnID)
        info.putIfPresent("fail_code", failCode)
        info.putIfPresent("fail_reason", failReason)
        addCustomEvent("pixel_pay_result", info, context)
    }

    fun addWithdrawSubmitEvent(
        context: BusinessEventContext,
        amount: Double,
        currency: String? = null,
        cashBalance: Double? = null,
        isAmountAll: Boolean? = null,
        verifyMethod: Int? = null,
        payoutChannel: Int? = null
    ) {
        // amount is a Double sent through toString. The other fields are optional.
        val info = mutableMapOf("amount" to amount.toString())
        info.putIfPresent("currency", currency)
        info.putIfPresent("cash_balance", cashBalance)
        info.putIfPresent("is_amount_all", isAmountAll)
        info.putIfPresent("verify_method", verifyMethod)
        info.putIfPresent("payout_channel", payoutChannel)
        addCustomEvent("withdraw_submit", info, context)
    }

    fun addWithdrawResultEvent(
        context: BusinessEventContext,
        withdrawID: String,
        isSuccess: Boolean,
        amount: Double? = null,
        currency: String? = null,
        failCode: FailCode? = null,
        failReason: String? = null
    ) {
        // The withdraw id and the result are required; amount is optional here.
        val info = mutableMapOf("withdraw_id" to withdrawID, "is_success" to if (isSuccess) "true" else "false")
        info.putIfPresent("amount", amount)
        info.putIfPresent("currency", currency)
        info.putIfPresent("fail_code", failCode)
        info.putIfPresent("fail_reason", failReason)
        addCustomEvent("withdraw_result", info, context)
    }

    fun addWithdrawCancelEvent(
        context: BusinessEventContext,
        withdrawID: String,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null
    ) {
        // Only the id, the result and the failure details are sent.
        val info = mutableMapOf("withdraw_id" to withdrawID, "is_success" to if (isSuccess) "true" else "false")
        info.putIfPresent("fail_code", failCode)
        info.putIfPresent("fail_reason", failReason)
        addCustomEvent("withdraw_cancel", info, context)
    }

    fun addSecurityVerifyEvent(
        context: BusinessEventContext,
        triggerScene: Int,
        isSuccess: Boolean,
        verifyMethod: Int? = null,
        isTokenExpired: Boolean? = null,
        isCancel: Boolean? = null,
        failCode: FailCode? = null,
        failReason: String? = null
    ) {
        // trigger_scene and is_success are required. The verify method and flags are optional.
        val info = mutableMapOf("trigger_scene" to triggerScene.toString(), "is_success" to if (isSuccess) "true" else "false")
        info.putIfPresent("verify_method", verifyMethod)
        info.putIfPresent("is_token_expired", isTokenExpired)
        info.putIfPresent("is_cancel", isCancel)
        info.putIfPresent("fail_code", failCode)
        info.putIfPresent("fail_reason", failReason)
        addCustomEvent("security_verify", info, context)
    }

    /**
     * The payload is built by authCaptchaVerifyEvent and sent through addBusinessEvent.
     */
    fun addAuthCaptchaVerifyEvent(
        context: BusinessEventContext,
        authScene: Int,
        credentialType: Int,
        retryIndex: Int,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null
    ) {
        addBusinessEvent(
            authCaptchaVerifyEvent(context, authScene, credentialType, retryIndex, isSuccess, failCode, failReason)
        )
    }

    /**
     * The payload is built by authRiskVerifyEvent.
     */
    fun addAuthRiskVerifyEvent(
        context: BusinessEventContext,
        authScene: Int,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null
    ) {
        addBusinessEvent(authRiskVerifyEvent(context, authScene, isSuccess, failCode, failReason))
    }

    /**
     * The payload is built by authResultEvent.
     */
    fun addAuthResultEvent(
        context: BusinessEventContext,
        authResultType: Int,
        authMethod: Int,
        loginType: Int,
        needForceBind: Boolean,
        needPasswordUpgrade: Boolean? = null,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null
    ) {
        addBusinessEvent(
            authResultEvent(context, authResultType, authMethod, loginType, needForceBind, needPasswordUpgrade, isSuccess, failCode, failReason)
        )
    }

    /**
     * Sends a prebuilt BusinessEvent. Its context is applied like any other, so an info map
     * holding page_id or element_id is rejected.
     */
    internal fun addBusinessEvent(event: BusinessEvent) {
        addCustomEvent(event.name, event.info, event.context)
    }

    // ==================== 三方授权事件 ====================

    fun addAuthThirdPartyAuthorizeEvent(
        context: BusinessEventContext,
        loginType: Int,
        authorizeScene: Int,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null
    ) {
        // authorize_scene is not nullable, so it is always sent.
        val info = mutableMapOf("login_type" to loginType.toString(), "is_success" to if (isSuccess) "true" else "false")
        info.putIfPresent("authorize_scene", authorizeScene)
        info.putIfPresent("fail_code", failCode)
        info.putIfPresent("fail_reason", failReason)
        addCustomEvent("auth_third_party_authorize", info, context)
    }

    // ==================== 绑定事件 ====================

    fun addAuthBindEvent(
        context: BusinessEventContext,
        bindTarget: Int,
        bindAction: Int,
        bindScene: Int,
        loginType: Int? = null,
        verifyType: Int,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null
    ) {
        // bind_action, bind_scene and verify_type are not nullable and are always sent; login_type
        // only when given.
        val info = mutableMapOf("bind_target" to bindTarget.toString(), "is_success" to if (isSuccess) "true" else "false")
        info.putIfPresent("bind_action", bindAction)
        info.putIfPresent("bind_scene", bindScene)
        info.putIfPresent("login_type", loginType)
        info.putIfPresent("verify_type", verifyType)
        info.putIfPresent("fail_code", failCode)
        info.putIfPresent("fail_reason", failReason)
        addCustomEvent("auth_bind", info, context)
    }

    // ==================== 修改密码事件 ====================

    fun addAuthPasswordChangeEvent(
        context: BusinessEventContext,
        changeScene: Int,
        verifyType: Int,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null
    ) {
        // verify_type is always sent, and the failure details only when given.
        val info = mutableMapOf("change_scene" to changeScene.toString(), "is_success" to if (isSuccess) "true" else "false")
        info.putIfPresent("verify_type", verifyType)
        info.putIfPresent("fail_code", failCode)
        info.putIfPresent("fail_reason", failReason)
        addCustomEvent("auth_password_change", info, context)
    }

    // ==================== 登出事件 ====================

    fun addAuthLogoutEvent(
        context: BusinessEventContext,
        logoutType: Int,
        isSuccess: Boolean
    ) {
        // Both fields are always sent.
        addCustomEvent("auth_logout", mapOf("logout_type" to logoutType.toString(), "is_success" to if (isSuccess) "true" else "false"), context)
    }

    // ==================== 踢人事件 ====================

    fun addDeviceKickEvent(
        context: BusinessEventContext,
        kickSource: Int,
        targetDeviceName: String,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null
    ) {
        // target_device_name is always sent because its parameter is not nullable.
        val info = mutableMapOf("kick_source" to kickSource.toString(), "is_success" to if (isSuccess) "true" else "false")
        info.putIfPresent("target_device_name", targetDeviceName)
        info.putIfPresent("fail_code", failCode)
        info.putIfPresent("fail_reason", failReason)
        addCustomEvent("device_kick", info, context)
    }

    // ==================== 账号状态变更事件 ====================

    fun addAccountStatusChangeEvent(
        context: BusinessEventContext,
        statusAction: Int,
        verifyType: Int,
        deleteReason: String? = null,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null
    ) {
        // delete_reason is added only when given.
        val info = mutableMapOf("status_action" to statusAction.toString(), "is_success" to if (isSuccess) "true" else "false")
        info.putIfPresent("verify_type", verifyType)
        info.putIfPresent("delete_reason", deleteReason)
        info.putIfPresent("fail_code", failCode)
        info.putIfPresent("fail_reason", failReason)
        addCustomEvent("account_status_change", info, context)
    }

    // Business event functions for settings, profile, gallery, photo and managed content
    // downloads, plus the upload type mapping and the membership tracking stubs.

    fun addSettingsSwitchChangeEvent(
        context: BusinessEventContext,
        switchGroup: Int,
        switchID: String,
        fromState: Int,
        toState: Int,
        scope: Int,
        isMasterSwitch: Boolean,
        msgChannel: Int? = null,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null
    ) {
        // from_state, to_state, scope and is_master_switch are not nullable and always present.
        // msg_channel and the failure details are optional.
        val payload = mutableMapOf(
            "switch_group" to switchGroup.toString(),
            "switch_id" to switchID,
            "is_success" to if (isSuccess) "true" else "false"
        )
        payload.putIfPresent("from_state", fromState)
        payload.putIfPresent("to_state", toState)
        payload.putIfPresent("scope", scope)
        payload.putIfPresent("is_master_switch", isMasterSwitch)
        payload.putIfPresent("msg_channel", msgChannel)
        payload.putIfPresent("fail_code", failCode)
        payload.putIfPresent("fail_reason", failReason)
        addCustomEvent("settings_switch_change", payload, context)
    }

    fun addSettingsOptionChangeEvent(
        context: BusinessEventContext,
        optionGroup: Int,
        fromValue: String,
        toValue: String,
        isSuccess: Boolean
    ) {
        // from_value and to_value are always present because their parameters are not nullable.
        val payload = mutableMapOf(
            "option_group" to optionGroup.toString(),
            "is_success" to if (isSuccess) "true" else "false"
        )
        payload.putIfPresent("from_value", fromValue)
        payload.putIfPresent("to_value", toValue)
        addCustomEvent("settings_option_change", payload, context)
    }

    fun addSystemPermissionChangeEvent(
        context: BusinessEventContext,
        permissionType: Int,
        toState: Int,
        osDialogShown: Boolean,
        changeChannel: Int,
        isGranted: Boolean
    ) {
        // Every field is always present.
        val payload = mutableMapOf(
            "permission_type" to permissionType.toString(),
            "is_granted" to if (isGranted) "true" else "false"
        )
        payload["to_state"] = toState.toString()
        payload["os_dialog_shown"] = if (osDialogShown) "true" else "false"
        payload["change_channel"] = changeChannel.toString()
        addCustomEvent("system_permission_change", payload, context)
    }

    fun addProfileSaveEvent(
        context: BusinessEventContext,
        changedFields: String,
        changedFieldCount: Int,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null
    ) {
        // changed_fields is sent as the caller's string; changed_field_count is always present.
        val payload = mutableMapOf(
            "changed_fields" to changedFields,
            "is_success" to if (isSuccess) "true" else "false"
        )
        payload.putIfPresent("changed_field_count", changedFieldCount)
        payload.putIfPresent("fail_code", failCode)
        payload.putIfPresent("fail_reason", failReason)
        addCustomEvent("profile_save", payload, context)
    }

    fun addProfileMediaUpdateEvent(
        context: BusinessEventContext,
        mediaType: Int,
        mediaSource: Int,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null,
        contentID: String? = null,
        contentType: Int? = null
    ) {
        // media_source is always present. The content fields are optional, and content_type is a
        // raw Int here.
        val payload = mutableMapOf(
            "media_type" to mediaType.toString(),
            "is_success" to if (isSuccess) "true" else "false"
        )
        payload.putIfPresent("media_source", mediaSource)
        payload.putIfPresent("fail_code", failCode)
        payload.putIfPresent("fail_reason", failReason)
        payload.putIfPresent("content_id", contentID)
        payload.putIfPresent("content_type", contentType)
        addCustomEvent("profile_media_update", payload, context)
    }

    fun addProfileLinkChangeEvent(
        context: BusinessEventContext,
        linkAction: Int,
        platform: String,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null
    ) {
        // platform is always present.
        val payload = mutableMapOf(
            "link_action" to linkAction.toString(),
            "is_success" to if (isSuccess) "true" else "false"
        )
        payload.putIfPresent("platform", platform)
        payload.putIfPresent("fail_code", failCode)
        payload.putIfPresent("fail_reason", failReason)
        addCustomEvent("profile_link_change", payload, context)
    }

    fun addProfileTabCustomizeEvent(
        context: BusinessEventContext,
        tabAction: Int,
        tabID: String,
        tabOrder: Int? = null,
        isSuccess: Boolean
    ) {
        // tab_order is added only when given.
        val payload = mutableMapOf(
            "tab_action" to tabAction.toString(),
            "is_success" to if (isSuccess) "true" else "false"
        )
        payload.putIfPresent("tab_id", tabID)
        payload.putIfPresent("tab_order", tabOrder)
        addCustomEvent("profile_tab_customize", payload, context)
    }

    fun addGalleryCreateEvent(
        context: BusinessEventContext,
        galleryID: String? = null,
        galleryType: Int? = null,
        privacy: Int,
        createSource: Int,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null
    ) {
        // Only is_success is required; privacy and create_source are always present.
        val payload = mutableMapOf("is_success" to if (isSuccess) "true" else "false")
        payload.putIfPresent("gallery_id", galleryID)
        payload.putIfPresent("gallery_type", galleryType)
        payload.putIfPresent("privacy", privacy)
        payload.putIfPresent("create_source", createSource)
        payload.putIfPresent("fail_code", failCode)
        payload.putIfPresent("fail_reason", failReason)
        addCustomEvent("gallery_create", payload, context)
    }

    fun addGalleryUpdateEvent(
        context: BusinessEventContext,
        galleryID: String,
        changeFields: String,
        typeConvert: Int? = null,
        isUserConfirmed: Boolean? = null,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null
    ) {
        // change_fields is always present. type_convert and is_user_confirmed are optional.
        val payload = mutableMapOf(
            "gallery_id" to galleryID,
            "is_success" to if (isSuccess) "true" else "false"
        )
        payload.putIfPresent("change_fields", changeFields)
        payload.putIfPresent("type_convert", typeConvert)
        payload.putIfPresent("is_user_confirmed", isUserConfirmed)
        payload.putIfPresent("fail_code", failCode)
        payload.putIfPresent("fail_reason", failReason)
        addCustomEvent("gallery_update", payload, context)
    }

    fun addGalleryDeleteEvent(
        context: BusinessEventContext,
        isBatch: Boolean,
        targetCount: Int,
        successCount: Int,
        isSuccess: Boolean,
        failReason: String? = null
    ) {
        // Both counts are always present.
        val payload = mutableMapOf(
            "is_batch" to if (isBatch) "true" else "false",
            "is_success" to if (isSuccess) "true" else "false"
        )
        payload.putIfPresent("target_count", targetCount)
        payload.putIfPresent("success_count", successCount)
        payload.putIfPresent("fail_reason", failReason)
        addCustomEvent("gallery_delete", payload, context)
    }

    fun addGalleryPrivacySetEvent(
        context: BusinessEventContext,
        privacyTo: Int,
        isBatch: Boolean,
        targetCount: Int,
        successCount: Int,
        isSuccess: Boolean
    ) {
        // privacy_to and both counts are always present.
        val payload = mutableMapOf(
            "privacy_to" to privacyTo.toString(),
            "is_batch" to if (isBatch) "true" else "false",
            "is_success" to if (isSuccess) "true" else "false"
        )
        payload.putIfPresent("target_count", targetCount)
        payload.putIfPresent("success_count", successCount)
        addCustomEvent("gallery_privacy_set", payload, context)
    }

    fun addPhotoDeleteEvent(
        context: BusinessEventContext,
        photoType: Int,
        isBatch: Boolean,
        targetCount: Int,
        successCount: Int,
        withdrawQuest: Boolean? = null,
        withdrawLicensing: Boolean? = null,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        contentID: String? = null,
        contentType: ContentType? = null,
        modalShow: Boolean? = null,
        modalClose: Boolean? = null
    ) {
        // The withdraw flags, content fields and modal flags are optional. content_type uses the
        // ContentType code.
        val payload = mutableMapOf(
            "photo_type" to photoType.toString(),
            "is_batch" to if (isBatch) "true" else "false",
            "is_success" to if (isSuccess) "true" else "false"
        )
        payload.putIfPresent("target_count", targetCount)
        payload.putIfPresent("success_count", successCount)
        payload.putIfPresent("withdraw_quest", withdrawQuest)
        payload.putIfPresent("withdraw_licensing", withdrawLicensing)
        payload.putIfPresent("fail_code", failCode)
        payload.putIfPresent("content_id", contentID)
        payload.putIfPresent("content_type", contentType?.value)
        payload.putIfPresent("modal_show", modalShow)
        payload.putIfPresent("modal_close", modalClose)
        addCustomEvent("photo_delete", payload, context)
    }

    fun addPhotoPrivacySetEvent(
        context: BusinessEventContext,
        privacyTo: Int,
        isBatch: Boolean,
        targetCount: Int,
        successCount: Int,
        withdrawQuest: Boolean? = null,
        awardCleared: Boolean? = null,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        contentID: String? = null,
        contentType: ContentType? = null
    ) {
        // award_cleared and withdraw_quest are added only when given.
        val payload = mutableMapOf(
            "privacy_to" to privacyTo.toString(),
            "is_batch" to if (isBatch) "true" else "false",
            "is_success" to if (isSuccess) "true" else "false"
        )
        payload.putIfPresent("target_count", targetCount)
        payload.putIfPresent("success_count", successCount)
        payload.putIfPresent("withdraw_quest", withdrawQuest)
        payload.putIfPresent("award_cleared", awardCleared)
        payload.putIfPresent("fail_code", failCode)
        payload.putIfPresent("content_id", contentID)
        payload.putIfPresent("content_type", contentType?.value)
        addCustomEvent("photo_privacy_set", payload, context)
    }

    fun addPhotoEditSaveEvent(
        context: BusinessEventContext,
        changeFields: String,
        isBatch: Boolean,
        targetCount: Int,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        contentID: String? = null,
        contentType: ContentType? = null
    ) {
        // is_batch and target_count are always present.
        val payload = mutableMapOf(
            "change_fields" to changeFields,
            "is_success" to if (isSuccess) "true" else "false"
        )
        payload.putIfPresent("is_batch", isBatch)
        payload.putIfPresent("target_count", targetCount)
        payload.putIfPresent("fail_code", failCode)
        payload.putIfPresent("content_id", contentID)
        payload.putIfPresent("content_type", contentType?.value)
        addCustomEvent("photo_edit_save", payload, context)
    }

    fun addManagedContentDownloadEvent(
        context: BusinessEventContext,
        contentID: String? = null,
        contentType: ContentType,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null,
        downloadScope: DownloadScope,
        downloadEntry: DownloadEntry,
        resolution: String? = null,
        targetCount: Int? = null,
        successCount: Int? = null,
        modalShow: Boolean? = null,
        modalClose: Boolean? = null
    ) {
        // Scope and entry are required here, unlike in addContentDownloadEvent, which sends the
        // same event name; content_id is optional.
        val payload = mutableMapOf(
            "content_type" to contentType.value,
            "is_success" to if (isSuccess) "true" else "false",
            "download_scope" to downloadScope.value,
            "download_entry" to downloadEntry.value
        )
        payload.putIfPresent("content_id", contentID)
        payload.putIfPresent("fail_code", failCode)
        payload.putIfPresent("fail_reason", failReason)
        payload.putIfPresent("resolution", resolution)
        payload.putIfPresent("target_count", targetCount)
        payload.putIfPresent("success_count", successCount)
        payload.putIfPresent("modal_show", modalShow)
        payload.putIfPresent("modal_close", modalClose)
        addCustomEvent("content_download", payload, context)
    }

    /**
     * This when has no else branch, so a new UploadType will not compile until it is mapped.
     * Comment and licensing uploads return null, which makes trackUploadTypeOption and
     * trackUploadScanNext send nothing. PHOTO_GROUP maps to 3 and VIDEO to 2.
     */
    private fun UploadType.elementUploadTypeValue(): Int? {
        return when (this) {
            UploadType.COMMENT, UploadType.LICENSING -> null
            UploadType.PHOTO -> 1
            UploadType.PHOTO_GROUP -> 3
            UploadType.VIDEO -> 2
        }
    }

    fun trackMembershipPlanTab() {}

    fun trackAutoRenewIntent(switchTo: Boolean, channel: MembershipPurchaseChannel) {}

    fun trackMembershipPurchaseCta(tier: Int) {}

    fun trackRestorePurchaseClick() {}

    fun trackProfileMembershipEntry(userType: String?, paymentStatus: String?) {}

    fun trackRestorePurchaseResult(isSuccess: Boolean) {}

    /**
     * Read by contentLikeEventInfo, which uses BUTTON when a like carries no method.
     */
    enum class LikeMethod(val value: String) {
        DOUBLE_TAP("double_tap"),
        BUTTON("button"),
        LONG_PRESS("long_press")
    }

    /** 底部导航目的地，pageId 为空表示该入口没有对应页面 */
    enum class BottomNavigationDestination(val elementId: ElementId, val pageId: PageId?) {
        HOME(ElementId.BOTTOM_NAV_HOME, PageId.HOME_FOR_YOU),
        DISCOVER(ElementId.BOTTOM_NAV_DISCOVER, null),
        UPLOAD(ElementId.BOTTOM_NAV_UPLOAD, null),
        QUEST(ElementId.BOTTOM_NAV_QUEST, PageId.CONTEST_LIST),
        PROFILE(ElementId.BOTTOM_NAV_PROFILE, PageId.PROFILE)
    }

    /**
     * 业务事件上下文
     */
    data class BusinessEventContext(
        val pageId: PageId? = null,
        val elementId: ElementId? = null,

        // 点赞方式
        val likeMethod: LikeMethod? = null
    )

    /**
     * 元素上下文
     */
    data class ElementContext(
        val pageId: PageId?,

        val elementId: ElementId,

        val contentId: String? = null,

        val contentType: ContentType? = null,

        val extra: Map<String, String> = emptyMap()
    )

    /** 卡片曝光条目（用于批量上报） */
    data class CardExposureItem(
        val contentId: String,
        val contentType: ContentType,
        val position: Int
    )

    /** 卡片曝光批量上下文 */
    data class CardExposureBatch(
        val pageId: PageId,
        val moduleId: String,
        val items: List<CardExposureItem>
    )

    // Element context waiting for a low frequency exposure, tied to its session
    private data class LowFrequencyExposureCandidate(
        val sessionId: String,
        val context: ElementContext
    )

    // ──────────────────────────────────────────────────────
    // Enums
    // ──────────────────────────────────────────────────────

    // Surface
    enum class Surface(val value: String) {
        FEED("feed"),
        DISCOVER("discover"),
        SEARCH("search"),
        EDITOR_PICKS("editor_picks"),
        QUEST("quest"),
        POTD("potd"),
        NEW_LOGIN("new_login"),
        PROFILE_OTHER("profile_other"),
        PROFILE_SELF("profile_self"),
        GALLERY("gallery"),
        FOLLOWING("following"),
        MY_DOWNLOADS("my_downloads"),
        MY_LIKES("my_likes"),
        PHOTO_DETAIL("photo_detail"),
        STORY_DETAIL("story_detail"),
        VIDEO_DETAIL("video_detail"),
        FILTER_PANEL("filter_panel"),
        MESSAGE_CENTER("message_center"),
        LIKE_LIST("like_list"),
        VIEWER("viewer"),
        STATS_CENTER("stats_center"),
        LICENSING_MARKET("licensing_market"),
        LICENSING_DASHBOARD("licensing_dashboard")
    }

    // Entry Channel
    enum class EntryChannel(val value: String) {
        BOTTOM_TAB("bottom_tab"),
        TOP_TAB("top_tab"),
        TOP_SEARCH("top_search"),
        GRID_CLICK("grid_click"),
        INTERNAL_RECOMMENDATION("internal_recommendation"),
        RELATED_QUEST("related_quest"),
        POST_UPLOAD("post_upload"),
        EXTERNAL_WAKEUP("external_wakeup"),
        RESUME("resume"),
        AUDIENCE_BOOKMARK_NOTIFY("audience_bookmark_notify"),
        PM_LOGIN_BANNER("pm_login_banner"),
        RE_BALANCE_NOTIFY("re_balance_notify"),
        AI_FAILURE_FIX_GUIDE("ai_failure_fix_guide"),
        CROWN_BADGE("crown_badge"),
        USER_REGISTRATION("user_registration"),
        ROOKIE_FIRST_BATCH_GUIDE("rookie_first_batch_guide"),
        ROOKIE_INTERCEPT("rookie_intercept"),
        RECOMMEND_WORLD_MODULE("recommend_world_module"),
        OVERVIEW_MODULE("overview_module"),
        OVERVIEW_INPUT("overview_input"),
        VIRTUAL_ACCOUNT_MODULE("virtual_account_module"),
        TRANSACTION_HISTORY("transaction_history")
    }

    // Action Type
    enum class ActionType(val value: String) {
        CLICK("click"),
        EXPOSURE("exposure"),
        LEFT_SWIPE("left_swipe"),
        RIGHT_SWIPE("right_swipe"),
        UP_SWIPE("up_swipe"),
        LOW_FREQUENCY_EXPOSURE("low_frequency_exposure")
    }

    // Element ID
    enum class ElementId(val value: String) {
        /**
         * Each value is sent unchanged as element_id by elementProperties and by
         * trackCardExposureBatch.
         */
        NSFW_SETTING_BUTTON("nsfw_setting_btn"),
        MORE_MENU_BUTTON("more_menu_btn"),
        COMMENT_BUTTON("comment_btn"),
        COLLECT_BUTTON("collect_btn"),
        REPOST_BUTTON("repost_btn"),
        SHARE_BUTTON("share_btn"),
        REPORT_BUTTON("report_btn"),
        BLOCK_BUTTON("block_btn"),
        DOWNLOAD_BUTTON("download_btn"),
        AUTH_THIRD_PARTY_BUTTON("auth_third_party_btn"),
        AUTH_CAPTCHA_SEND_BUTTON("auth_captcha_send_btn"),
        AUTH_SUBMIT_BUTTON("auth_submit_btn"),
        AUTH_FORGET_PASSWORD_BUTTON("auth_forget_password_btn"),
        AUTH_VERIFY_CHANNEL_SWITCH("auth_verify_channel_switch"),
        AUTH_VERIFY_BACK_BUTTON("auth_verify_back_btn"),
        AUTH_VERIFY_RETRY_BUTTON("auth_verify_retry_btn"),
        REUPLOAD_BUTTON("reupload_btn"),
        RESUBMIT_BUTTON("resubmit_btn"),
        SLIDESHOW_BUTTON("slideshow_btn"),
        NSFW_SHOW_BUTTON("nsfw_show_btn"),
        DEVICE_KICK_BUTTON("device_kick_btn"),
        BLOCKLIST_REMOVE_BUTTON("blocklist_remove_btn"),
        PROFILE_COVER_CHANGE_BUTTON("profile_cover_change_btn"),
        PM_DOWNLOAD_BUTTON("pm_download_btn"),
        PM_EDIT_BUTTON("pm_edit_btn"),
        GALLERY_ADD_PHOTO_BUTTON("gallery_add_photo_btn"),
        GALLERY_CREATE_BUTTON("gallery_create_btn"),
        CRITIQUE_NEW_BUTTON("critique_new_btn"),
        STILL_PUBLISH_BUTTON("still_publish_btn"),
        SLIDE_MODE_BUTTON("slide_mode_btn"),
        ME_FREE_TRIAL("me_free_trial_btn"),
        ME_HELP_CENTER("me_help_center"),
        ME_MY_ACCOUNT("me_my_account"),
        ME_PORTFOLIO("me_portfolio"),
        ME_PROFILE("me_profile"),
        ME_WALLET("me_wallet"),
        TOP_NAV_MEMBERSHIP("top_nav_membership"),
        CARD_BODY("card_body"),
        NSFW_MASK("nsfw_mask"),
        CREATOR_AVATAR("creator_avatar"),
        COMMENT_REPLY("comment_reply"),
        COMMENT_TRANSLATE("comment_translate"),
        COMMENT_DELETE("comment_delete"),
        COMMENT_EXPAND("comment_expand"),
        AIGC_FLAG("aigc_flag"),
        UPLOAD_EDIT_PREVIOUS("upload_edit_previous"),
        VIEW_TOGGLE("view_toggle"),
        EDIT_SECTION_TOGGLE("edit_section_toggle"),
        UPLOAD_PHOTO_DELETE("upload_photo_delete"),
        SCAN_ADD_PHOTOS("scan_add_photos"),
        STORY_PUBLISH_ANYWAY("story_publish_anyway"),
        MEMBER_GUIDE_LINK("member_guide_link"),
        STORY_REMOVE_PHOTO("story_remove_photo"),
        STORY_REORDER("story_reorder"),
        STORY_SET_COVER("story_set_cover"),
        COVER_FRAME_SELECT("cover_frame_select"),
        COVER_CUSTOM_UPLOAD("cover_custom_upload"),
        VIDEO_REPLACE_BTN("video_replace_btn"),
        VIDEO_DELETE_BTN("video_delete_btn"),
        TIER_TAB("tier_tab"),
        PHOTO_CHECKBOX("photo_checkbox"),
        SUGGEST_SUBMIT("suggest_submit"),
        SUGGEST_DISMISS("suggest_dismiss"),
        SUGGEST_EDIT("suggest_edit"),
        EXCLUSIVE_TOGGLE("exclusive_toggle"),
        RELEASE_MODEL_UPLOAD("release_model_upload"),
        RELEASE_MODEL_SKIP("release_model_skip"),
        RELEASE_PROPERTY_UPLOAD("release_property_upload"),
        INTERCEPT_CONTINUE("intercept_continue"),
        INTERCEPT_CANCEL("intercept_cancel"),
        BATCH30_CONFIRM("batch30_confirm"),
        STATUS_TAB("status_tab"),
        MANAGER_DETAILS_BTN("manager_details_btn"),
        MANAGER_REMOVE_BTN("manager_remove_btn"),
        COMPLETE_CHANGE_BTN("complete_change_btn"),
        EARNINGS_DOWNLOAD("earnings_download"),
        PAYOUT_LINK("payout_link"),
        BELL_ICON("bell_icon"),
        MSG_TAB("msg_tab"),
        MSG_ITEM_DELETE("msg_item_delete"),
        MEMBER_CTA("member_cta"),
        PLAN_TAB("plan_tab"),
        PROMO_APPLY("promo_apply"),
        PAY_METHOD_SELECT("pay_method_select"),
        QR_REFRESH("qr_refresh"),
        CARD_SAVE("card_save"),
        REPORT_VISIBILITY_TOGGLE("report_visibility_toggle"),
        REPORT_DELETE("report_delete"),
        INSPIRATION_CARD("inspiration_card"),
        AI_EXAMPLE_TOGGLE("ai_example_toggle"),
        FEED_FILTER_OPTION("feed_filter_option"),
        LAYOUT_TOGGLE("layout_toggle"),
        CATEGORY_BLOCK("category_block"),
        ONBOARDING_SKIP("onboarding_skip"),
        ONBOARDING_CONFIRM("onboarding_confirm"),
        RANK_TAB("rank_tab"),
        RANK_ALERT_VIEW("rank_alert_view"),
        FLOAT_VIEW_WORK("float_view_work"),
        FLOAT_UPLOAD("float_upload"),
        EDITOR_PICK_TYPE_TAB("editor_pick_type_tab"),
        QUALITY_FILTER("quality_filter"),
        HISTORY_DELETE("history_delete"),
        HISTORY_CLEAR("history_clear"),
        DETAIL_TAB("detail_tab"),
        BIGVIEW_ENTER("bigview_enter"),
        EXIF_LINK("exif_link"),
        PM_LAYOUT_TOGGLE("pm_layout_toggle"),
        PM_QUEST_SUBMIT("pm_quest_submit"),
        PM_LICENSING_SUBMIT("pm_licensing_submit"),
        SEARCH_DOWNLOADABLE_FILTER("search_downloadable_filter"),
        DETAIL_DOWNLOAD_BTN("detail_download_btn"),
        QUEST_NAV_TAB("quest_nav_tab"),
        BANNER_ITEM("banner_item"),
        QUICK_FILTER_TAG("quick_filter_tag"),
        FILTER_APPLY("filter_apply"),
        RANK_USER_ENTRY("rank_user_entry"),
        SUBMIT_ENTRY_BUTTON("submit_entry_button"),
        VOTE_BUTTON("vote_button"),
        VOTE_INTRO_BUTTON("vote_intro_button"),
        VOTE_BIGIMAGE_OPEN("vote_bigimage_open"),
        VIEW_VOTE_HISTORY_BUTTON("view_vote_history_button"),
        MANAGER_TAB("manager_tab"),
        MANAGER_QUEST_CARD("manager_quest_card"),
        CREATE_QUEST_ENTRY("create_quest_entry"),
        PREVIEW_BUTTON("preview_button"),
        INVITE_MODAL_VIEW_DETAIL("invite_modal_view_detail"),
        INVITE_VIEW_ALL("invite_view_all"),
        INVITE_WORK_SELECT("invite_work_select"),
        MSG_CLAIM_BUTTON("msg_claim_button"),
        AWARD_POPUP_CTA("award_popup_cta"),
        EL_WITHDRAW_ENTRY("el_withdraw_entry"),
        EL_TXN_FILTER("el_txn_filter"),
        EL_WITHDRAW_AMOUNT_ALL("el_withdraw_amount_all"),
        EL_WITHDRAW_CANCEL("el_withdraw_cancel"),
        EL_WITHDRAW_REAPPLY("el_withdraw_reapply"),
        EL_TFA_BANNER("el_tfa_banner"),
        AUTH_METHOD_TAB("auth_method_tab"),
        SECURITY_ITEM_ENTRY("security_item_entry"),
        STATS_TIME_RANGE_OPTION("stats_time_range_option"),
        STATS_CHART_POINT("stats_chart_point"),
        STATS_RANK_TYPE_SWITCH("stats_rank_type_switch"),
        STATS_AWARD_TAB("stats_award_tab"),
        STATS_AWARD_GROUP_EXPAND("stats_award_group_expand"),
        STATS_UPGRADE_BTN("stats_upgrade_btn"),
        STATS_EMPTY_CTA("stats_empty_cta"),
        PM_BATCH_ENTER("pm_batch_enter"),
        PM_SELECT_ALL("pm_select_all"),
        PM_SORT_SELECT("pm_sort_select"),
        PM_PRIVACY_TAB("pm_privacy_tab"),
        PM_UPLOAD_BTN("pm_upload_btn"),
        GALLERY_AUTHOR_VIEW_ALL("gallery_author_view_all"),
        PROFILE_COVER_PREVIEW("profile_cover_preview"),
        PROFILE_RELATION_COUNT("profile_relation_count"),
        PROFILE_TAB("profile_tab"),
        BOTTOM_NAV_HOME("bottom_nav_home"),
        BOTTOM_NAV_DISCOVER("bottom_nav_discover"),
        BOTTOM_NAV_UPLOAD("bottom_nav_upload"),
        BOTTOM_NAV_QUEST("bottom_nav_quest"),
        BOTTOM_NAV_FOLLOWING("bottom_nav_following"),
        BOTTOM_NAV_MESSAGES("bottom_nav_messages"),
        BOTTOM_NAV_PROFILE("bottom_nav_profile"),
        NAV_SEARCH_ICON("nav_search_icon"),
        TOP_NAV_HOME("top_nav_home"),
        TOP_NAV_DISCOVER("top_nav_discover"),
        TOP_NAV_FOLLOWING("top_nav_following"),
        TOP_NAV_MESSAGES("top_nav_messages"),
        TOP_NAV_SEARCH_ICON("top_nav_search_icon"),
        DISCOVER_RANKING("discover_ranking"),
        DISCOVER_EDITOR_PICKS("discover_editor_picks"),
        ME_MEMBER_ENTRY("me_member_entry"),
        ME_SUBSCRIPTION_MANAGE("me_subscription_manage"),
        ME_PHOTO_MANAGER("me_photo_manager"),
        ME_PROFILE_UPGRADE_BTN("me_profile_upgrade_btn"),
        ME_MESSAGE_CENTER("me_message_center"),
        CONTACT_CUSTOMER_SERVICE("contact_customer_service"),
        ME_WALLET_PAYOUT_HISTORY("me_wallet_payout_history"),
        ME_WALLET_WITHDRAW("me_wallet_withdraw"),
        ME_LIKES_HISTORY("me_likes_history"),
        ME_SMART_ALBUM("me_smart_album"),
        ME_BATCH_DOWNLOAD("me_batch_download"),
        ME_SMART_SEARCH("me_smart_search"),
        ME_PRO_PROFILE_SETUP("me_pro_profile_setup"),
        ME_SLIDESHOW_4K("me_slideshow_4k"),
        ME_HD_VIEWING("me_hd_viewing"),
        ME_EARNINGS_EXCEL("me_earnings_excel"),
        AD_CARD("ad_card"),
        HOME_BANNER_ITEM("home_banner_item"),
        BADGE_EXPAND("badge_expand"),
        PULL_REFRESH("pull_refresh"),
        ONBOARDING_LOGIN("onboarding_login"),
        FILTER_ENTRY_BTN("filter_entry_btn"),
        CATEGORY_FILTER_OPTION("category_filter_option"),
        DEVICE_FILTER_OPTION("device_filter_option"),
        RANK_RULE_TOOLTIP("rank_rule_tooltip"),
        RANK_ALERT_CLOSE("rank_alert_close"),
        RANK_FLOAT_BAR("rank_float_bar"),
        RANK_FLOAT_CLOSE("rank_float_close"),
        EMPTY_STATE_CTA("empty_state_cta"),
        REPOST_USER_LINK("repost_user_link"),
        DETAIL_PAGE_TURN("detail_page_turn"),
        BACK_BTN("back_btn"),
        IMMERSIVE_TOGGLE("immersive_toggle"),
        PHOTO_DESC_EXPAND("photo_desc_expand"),
        DETAIL_QUEST_ITEM("detail_quest_item"),
        DETAIL_QUEST_MORE("detail_quest_more"),
        LIKE_LIST_ENTRY("like_list_entry"),
        STATS_TOOLTIP("stats_tooltip"),
        MESSAGE_BTN("message_btn"),
        STORY_PHOTO_ITEM("story_photo_item"),
        COMMENT_IMAGE_BTN("comment_image_btn"),
        COMMENT_MENTION_BTN("comment_mention_btn"),
        COMMENT_MORE_BTN("comment_more_btn"),
        COMMENT_LOGIN_FOLD("comment_login_fold"),
        GUEST_LOGIN_CTA("guest_login_cta"),
        COMMENT_BANNER("comment_banner"),
        ALBUM_SEARCH("album_search"),
        SHARE_TEMPLATE_OPTION("share_template_option"),
        SHARE_CARD_DOWNLOAD("share_card_download"),
        SHARE_COPY_LINK_BTN("share_copy_link_btn"),
        SHARE_COPY_CODE_BTN("share_copy_code_btn"),
        SHARE_FRIEND_PICKER("share_friend_picker"),
        DOWNLOADABLE_BADGE("downloadable_badge"),
        SEARCH_SUGGEST_ITEM("search_suggest_item"),
        SEARCH_FILTER_ENTRY("search_filter_entry"),
        SEARCH_RESET_BTN("search_reset_btn"),
        BELL_GROUP_BADGE("bell_group_badge"),
        MSG_CARD("msg_card"),
        AUTO_RENEW_SWITCH("auto_renew_switch"),
        MANAGE_MEMBERSHIP_BTN("manage_membership_btn"),
        MEMBERSHIP_LEARN_MORE("membership_learn_more"),
        RESTORE_PURCHASE_BTN("restore_purchase_btn"),
        NAV_UPLOAD_BTN("nav_upload_btn"),
        UPLOAD_TYPE_OPTION("upload_type_option"),
        UPLOAD_SCAN_NEXT("upload_scan_next"),
        COVER_SET_ENTRY("cover_set_entry"),
        LICENSING_UPLOAD_ENTRY("licensing_upload_entry"),
        LICENSING_STATUS_TAG("licensing_status_tag"),
        CRITIQUE_STATUS_TAB("critique_status_tab"),
        CRITIQUE_VIEW_BTN("critique_view_btn"),
        CRITIQUE_ENTRY_CARD("critique_entry_card"),
        CRITIQUE_RETRY_BTN("critique_retry_btn"),
        CRITIQUE_GO_MANAGER_BTN("critique_go_manager_btn")
    }

    // Is Downloadable
    enum class IsDownloadable(val value: String) {
        YES("yes"),
        NO("no")
    }

    // Duration Band
    enum class DurationBand(val value: String) {
        UNDER_15("<15"),
        B_15_60("15-60"),
        B_1_5_MIN("1-5min"),
        B_5_20_MIN("5-20min"),
        OVER_20_MIN("20+min")
    }

    // Stay Type
    enum class StayType(val value: String) {
        IMAGE("image"),
        VIDEO("video"),
        STORY("story")
    }

    // Pages Viewed Range
    enum class PagesViewedRange(val value: String) {
        B_1("1"),
        B_2_3("2-3"),
        B_4_10("4-10"),
        OVER_10("10+")
    }

    // Like Source
    enum class LikeSource(val value: String) {
        PAGE("page"),
        DRAWER("drawer")
    }

    // Profile Tab Name
    enum class ProfileTabName(val value: String) {
        WORKS("works"),
        INSPIRE("inspire"),
        STORIES("stories"),
        INSIGHTS("insights")
    }

    // Rating Filter Value
    enum class RatingFilterValue(val value: String) {
        T_PG("t_pg"),
        M_PLUS("m_plus")
    }

    // Device Filter Value
    enum class DeviceFilterValue(val value: String) {
        IOS("ios"),
        ANDROID("android"),
        WEB("web")
    }

    // Contest Status Value
    enum class ContestStatusValue(val value: String) {
        ACTIVE("active"),
        ENDED("ended")
    }

    // Content Type Value
    enum class ContentTypeValue(val value: String) {
        PHOTO("photo"),
        STORY("story")
    }

    // Conversion Entry
    enum class ConversionEntry(val value: String) {
        TOP_NAV("top_nav"),
        PROFILE_BAR("profile_bar"),
        PHOTO_FILLED("photo_filled"),
        PORTFOLIO("portfolio")
    }

    // After UI Type
    enum class AfterUIType(val value: String) {
        PRIVATE_SHEET("private_sheet"),
        SUGGEST_HINT("suggest_hint"),
        NSFW_SHEET("nsfw_sheet")
    }

    // Jump Button Type
    enum class JumpButtonType(val value: String) {
        CHANGE_VISIBILITY("change_visibility"),
        EDIT_INFO("edit_info"),
        LEARN_MORE("learn_more"),
        VIEW_STATUS("view_status")
    }

    // Module Type
    enum class ModuleType(val value: String) {
        EXPRESS("express"),
        CALL_FOR_WORK("call_for_work"),
        RANK("rank"),
        STORY("story"),
        LICENSING("licensing"),
        THEMED("themed"),
        SYSTEM("system")
    }

    // Alert Action Type
    enum class AlertActionType(val value: String) {
        RESUBMIT("resubmit"),
        CHANGE_VISIBILITY("change_visibility"),
        VIEW_WORK("view_work"),
        REGISTER_TAX("register_tax"),
        ENABLE_2FA("enable_2fa"),
        UPDATE_DEADLINE("update_deadline")
    }

    // Is Hit From Search
    enum class IsHitFromSearch(val value: String) {
        YES("yes"),
        NO("no")
    }

    // Search Result Position
    enum class SearchResultPosition(val value: String) {
        B_1_5("1-5"),
        B_6_20("6-20"),
        OVER_20("20+")
    }

    // File Format
    enum class FileFormat(val value: String) {
        JPEG("jpeg"),
        HEIF("heif"),
        RAW_CR2("raw_cr2"),
        RAW_NEF("raw_nef"),
        RAW_ARW("raw_arw")
    }

    // Aspect Ratio Tag
    enum class AspectRatioTag(val value: String) {
        PORTRAIT("portrait"),
        LANDSCAPE("landscape"),
        SQUARE("square"),
        OTHER("other")
    }

    // View Type
    enum class ViewType(val value: String) {
        IMMERSIVE("immersive"),
        NORMAL("normal")
    }

    // Increment Type
    enum class IncrementType(val value: String) {
        NEW_AUDIENCE("new_audience"),
        PAGE_RETURN("page_return"),
        CONVERSION("conversion")
    }

    // Failure Code
    enum class FailCode(val value: String) {
        /**
         * Codes sent as fail_code, or as block_code on the select and scan block events.
         */
        FORMAT_INVALID("11"),
        SIZE_EXCEED("12"),
        DURATION_INVALID("13"),
        RESOLUTION_LOW("14"),
        AQS("21"),
        DUPLICATE("22"),
        SIMILAR("23"),
        NSFW("24"),
        AIGC("25"),
        WATERMARK_BORDER("26"),
        NON_PHOTOGRAPHY("27"),
        CONTENT_VIOLATION("28"),
        SPAM("29"),
        TITLE_MISSING("31"),
        LOCATION_MISSING("32"),
        EMAIL_UNVERIFIED("33"),
        COUNT_EXCEED("34"),
        COUNT_INSUFFICIENT("35"),
        NOT_DOWNLOADABLE("36"),
        UNDER_REVIEW("37"),
        FIELD_LENGTH_EXCEED("38"),
        TASK_LIMIT("39"),
        MONTHLY_QUOTA_EXCEED("40"),
        NETWORK_TIMEOUT("41"),
        SERVER_REJECT("42"),
        UPLOAD_INTERRUPTED("43"),
        CAPTCHA_REQUIRED("44"),
        USER_BANNED("45"),
        LOGIN_EXPIRED("46"),
        PAY_DECLINED("47"),
        STORE_MANAGED("48"),
        THIRD_PARTY_AUTH_FAIL("49"),
        CREDENTIAL_MISMATCH("51"),
        PASSWORD_WEAK("52"),
        CAPTCHA_WRONG("53"),
        CAPTCHA_EXPIRED("54"),
        CAPTCHA_OVER_LIMIT("55"),
        SEND_TOO_FREQUENT("56"),
        PHONE_FORMAT_INVALID("57"),
        CREDENTIAL_TAKEN("58"),
        ACCOUNT_NOT_FOUND("59"),
        REGION_VERIFY_REQUIRED("60"),
        INSUFFICIENT_BALANCE("61"),
        BELOW_WITHDRAW_MIN("62"),
        EXCEED_WALLET_BALANCE("63"),
        WITHDRAW_IN_PROGRESS("64"),
        TARGET_INVALID("65"),
        PAYEE_NOT_PAYABLE("66"),
        PAYOUT_ACCOUNT_LIMIT("67"),
        PAY_CONFIRM_TIMEOUT("68"),
        PRODUCT_OFFLINE("69"),
        FILE_TOO_LARGE("71"),
        FILE_FORMAT_INVALID("72"),
        CONTENT_INVALID("73"),
        USERNAME_TAKEN("74"),
        GEOFENCE_BLOCKED("81"),
        INVITE_CODE_INVALID("82"),
        INVITE_QUOTA_FULL("83"),
        CONTEST_FROZEN("84"),
        SUBMISSION_CLOSED("85"),
        SKIP_LIMIT_REACHED("86"),
        WITHDRAW_NOT_ALLOWED("87"),
        REVOTE_ELO_LIMIT("88"),
        REVOTE_TIME_OVER("89"),
        CREATE_NO_CHANGE("91"),
        CREATE_QUOTA_EXHAUSTED("92"),
        CLAIM_EXPIRED("93"),
        EXCELLENT_NO_PERMISSION("94"),
        STORY_NOT_SUPPORT("95"),
        COVER_INVALID("96")
    }

    // Filter Type
    enum class FilterType(val value: String) {
        CATEGORY("category"),
        SORT("sort"),
        RATING("rating"),
        DOWNLOADABLE("downloadable"),
        SOURCE("source"),
        ASPECT_RATIO("aspect_ratio"),
        GEO_MARKET("geo_market"),
        SHOOTING_DATE("shooting_date"),
        DEVICE("device"),
        AI_RECOMMENDATION("ai_recommendation"),
        ASPECT("aspect"),
        POPULAR("popular"),
        ASSET("asset"),
        ENTRY_DRAFT("entry_draft"),
        STATS_TIME_RANGE("stats_time_range"),
        PM_UPLOAD_TAB("pm_upload_tab"),
        PM_FIRST_TIER("pm_first_tier"),
        PM_SORT("pm_sort")
    }

    // Category Tag
    enum class CategoryTag(val value: String) {
        LANDSCAPE("landscape"),
        PORTRAIT("portrait"),
        ABSTRACT("abstract"),
        STREET_STORY("street_story"),
        BEAUTY_WELLNESS("beauty_wellness"),
        BEAUTY("beauty"),
        COMMERCIAL_GOODS("commercial_goods"),
        SUBCULTURE("subculture"),
        URBAN_ARCHITECTURE("urban_architecture"),
        TRAVEL_JOURNEY("travel_journey"),
        FOOD("food"),
        FOOD_SLASH_BLANK("FOOD/BLANK"),
        PETS_WILDLIFE("pets_wildlife"),
        INDUSTRIAL("industrial"),
        FINE_ART("fine_art"),
        BLANK("blank"),
        LIVE_VIDEO("live_video")
    }

    /**
     * Values are sent as page_id and referrer_page_id. routePageIds maps four routes onto entries
     * of this enum.
     */
    enum class PageId(val value: String) {
        HOME_FOR_YOU("home_foryou"),
        CONTEST_LIST("quest_list"),
        CONTEST_DETAIL("quest_detail"),
        CONTEST_VOTE("quest_vote"),
        CONTEST_MANAGER("quest_manager"),
        CONTEST_VOTE_HISTORY("quest_vote_history"),
        CONTEST_INVITE_HUB("quest_invite_hub"),
        USER_STATS("user_stats"),
        FOLLOWING_FEED("following_feed"),
        NEW_WORKS("new_works"),
        EDITOR_PICK("editor_pick"),
        RANKING("ranking"),
        TRIBE_DETAIL("tribe_detail"),
        PHOTO_DETAIL("photo_detail"),
        VIDEO_DETAIL("video_detail"),
        STORY_DETAIL("story_detail"),
        GALLERY_DETAIL_GUEST("gallery_detail_guest"),
        GALLERY_DETAIL_HOST("gallery_detail_host"),
        PROFILE("profile"),
        SEARCH("search"),
        SEARCH_RESULT("search_result"),
        UPLOAD_SCAN("upload_scan"),
        UPLOAD_EDIT("upload_edit"),
        UPLOAD_EDIT_PHOTO_SET("upload_edit_photo_set"),
        LICENSING_INTRO("licensing_intro"),
        LICENSING_UPLOAD("licensing_upload"),
        LICENSING_UPLOAD_SCAN("licensing_upload_scan"),
        LICENSING_EDIT("licensing_edit"),
        LICENSING_STATUS("licensing_status"),
        LICENSING_SUGGEST_TAB("licensing_suggest_tab"),
        LICENSING_INVITE_HUB("licensing_invite_hub"),
        LICENSING_INVITE_BRIDGE("licensing_invite_bridge"),
        QUEST_SUBMIT("quest_submit"),
        QUEST_WINNER_PHOTOS("quest_winner_photos"),
        QUEST_WINNING_PHOTOGRAPHERS("quest_winning_photographers"),
        QUEST_INVITE_BRIDGE("quest_invite_bridge"),
        MEMBERSHIP_INTRO("membership_intro"),
        SUBSCRIPTION_MANAGE("subscription_manage"),
        MEMBERSHIP_PURCHASE_MOBILE("membership_purchase_mobile"),
        MEMBERSHIP_PAY_RESULT("membership_pay_result"),
        WECHAT_PAY_TRANSFER("wechat_pay_transfer"),
        WALLET_OVERVIEW("wallet_overview"),
        PIXEL_TRANSACTIONS("pixel_transactions"),
        CASH_WALLET_TRANSACTIONS("cash_wallet_transactions"),
        WITHDRAW_APPLY("withdraw_apply"),
        WITHDRAW_RECORDS("withdraw_records"),
        PAYOUT_ACCOUNT_MANAGE("payout_account_manage"),
        PHOTO_MANAGER("photo_manager"),
        PHOTO_MANAGER_PHOTOS("photo_manager_photos"),
        PHOTO_MANAGER_PHOTOSETS("photo_manager_photosets"),
        PHOTO_MANAGER_VIDEOS("photo_manager_videos"),
        GALLERY_MANAGER("gallery_manager"),
        GALLERY_MANAGER_FEATURED("gallery_manager_featured"),
        MY_LIKES("my_likes"),
        AI_CRITIQUE_LIST("ai_critique_list"),
        MESSAGE_CENTER("message_center"),
        CHAT_WINDOW("chat_window"),
        NOTIFICATION_LIST("notification_list"),
        AI_CRITIQUE_REPORT("ai_critique_report"),
        MP_HOME("mp_home"),

        // ==================== 认证页面 ====================
        AUTH_ENTRY("auth_entry"),
        AUTH_PASSWORD_RESET("auth_password_reset"),
        AUTH_FORCE_BIND("auth_force_bind"),
        AUTH_REGION_VERIFY("auth_region_verify"),

        // ==================== 设置子页面 ====================
        SETTINGS_HOME("settings_home"),
        SETTINGS_PROFILE("settings_profile"),
        SETTINGS_PREFERENCE("settings_preference"),
        SETTINGS_ACCOUNT_SECURITY("settings_account_security"),
        SETTINGS_CHANGE_CREDENTIAL("settings_change_credential"),
        SETTINGS_CHANGE_PASSWORD("settings_change_password"),
        SETTINGS_DEVICE_LIST("settings_device_list"),
        SETTINGS_THIRD_PARTY_BIND("settings_third_party_bind"),
        SETTINGS_ACCOUNT_DELETE("settings_account_delete"),
        SETTINGS_ACCOUNT_FREEZE("settings_account_freeze"),
        SETTINGS_NOTIFICATION("settings_notification"),
        SETTINGS_PRIVACY("settings_privacy"),
        SETTINGS_PRIVACY_PERMISSION("settings_privacy_permission"),
        SETTINGS_BLOCKLIST("settings_blocklist")
    }

    /**
     * Checked by pageProperties before a session is stored or a page event is sent.
     */
    data class PageContext(
        val pageId: PageId,
        val referrerPageId: PageId? = null,
        val contentId: String? = null,
        val contentType: ContentType? = null,
        val extra: Map<String, String> = emptyMap()
    )

    /**
     * startedAtMs is the start of the current foreground stretch and is reset on resume.
     * foregroundDurationMs holds time banked by earlier stretches. active is cleared by
     * deactivatePageSession and set again when the same id is begun.
     */
    private data class PageSession(
        val context: PageContext,
        var startedAtMs: Long,
        var foregroundDurationMs: Long = 0L,
        var active: Boolean = true
    )

    /**
     * Pairs a candidate with the generation of the check posted for it, so a runnable can tell
     * whether it is still the live check.
     */
    private data class PendingLowFrequencyExposure(
        val candidate: LowFrequencyExposureCandidate,
        val generation: Long
    )

    enum class MessageTemplate(val value: String) {
        T1_TEXT("1"),
        T2_TEXT_LINK("2"),
        T3_TEXT_THUMBNAIL("3"),
        T4_INTERACTION_CONTENT("4"),
        T5_INTERACTION_FOLLOW("5"),
        T6_OPERATION_AD("6"),
        T7_CHAT("7"),
        T2_LARGE_IMAGE("8"),
        T3_LARGE_IMAGE("9"),
        T3_CLAIM_BUTTON("10"),
        LICENSING_STANDARD_ROW("11")
    }

    /**
     * Sent as msg_type by addMessageAllReadEvent.
     */
    enum class MessageType(val value: String) {
        SYSTEM("10"),
        ACCOUNT("11"),
        DOWNLOAD("12"),
        MEMBERSHIP("13"),
        FINANCE("14"),
        INTERACTION("20"),
        LIKE("21"),
        COMMENT("22"),
        FOLLOW("23"),
        REPOST("24"),
        FAVOR("25"),
        WORK("30"),
        QUEST("31"),
        LICENSING("32"),
        HONOR("33"),
        QUEST_ENTRY_SUBMITTED("34"),
        QUEST_ENTRY_WITHDRAWN("35"),
        QUEST_NOT_AWARDED("36"),
        QUEST_SYSTEM_INVITATION("37"),
        REVIEW("40"),
        TRUSTED("50"),
        OFFICIAL_ACCOUNT("51"),
        STAFF("52"),
        OTHER_TRUSTED("53")
    }
}

// Content types for which a like event also reports how the like was made.
private val LIKE_METHOD_CONTENT_TYPES = setOf(
    PXTracker.ContentType.PHOTO,
    PXTracker.ContentType.STORY,
    PXTracker.ContentType.VIDEO
)

/**
 * Any share type other than the four listed returns null, so callers must handle a missing type.
 */
fun PXTracker.contentType(from: ShareResourceType): PXTracker.ContentType? {
    return when (from) {
        ShareResourceType.PHOTO -> PXTracker.ContentType.PHOTO
        ShareResourceType.PHOTO_GROUP -> PXTracker.ContentType.STORY
        ShareResourceType.VIDEO -> PXTracker.ContentType.VIDEO
        ShareResourceType.GALLERY -> PXTracker.ContentType.GALLERY
        else -> null
    }
}

/**
 * This when has no else branch, so every ResourceType must be mapped.
 */
fun PXTracker.contentType(from: ResourceType): PXTracker.ContentType {
    return when (from) {
        ResourceType.PHOTO -> PXTracker.ContentType.PHOTO
        ResourceType.PHOTO_GROUP -> PXTracker.ContentType.STORY
        ResourceType.VIDEO -> PXTracker.ContentType.VIDEO
    }
}

/**
 * Same mapping as the ResourceType overload, for the model enum.
 */
fun PXTracker.contentType(from: ModelResourceType): PXTracker.ContentType {
    return when (from) {
        ModelResourceType.PHOTO -> PXTracker.ContentType.PHOTO
        ModelResourceType.PHOTO_GROUP -> PXTracker.ContentType.STORY
        ModelResourceType.VIDEO -> PXTracker.ContentType.VIDEO
    }
}

/**
 * Case-insensitive. Null and any unrecognised text fall back to PHOTO; for example "video" gives
 * VIDEO and "story" gives PHOTO.
 */
fun PXTracker.contentType(from: String?): PXTracker.ContentType {
    return when (from?.uppercase()) {
        "VIDEO" -> PXTracker.ContentType.VIDEO
        "PHOTO_GROUP" -> PXTracker.ContentType.STORY
        else -> PXTracker.ContentType.PHOTO
    }
}

/**
 * block and unblock share BLOCK_BUTTON. Any unknown operation returns null, and
 * trackResourceOperationClick then sends nothing.
 */
fun resourceOperationElementId(operation: String): PXTracker.ElementId? {
    return when (operation) {
        "report" -> PXTracker.ElementId.REPORT_BUTTON
        "repost" -> PXTracker.ElementId.REPOST_BUTTON
        "removeFromLicensing" -> PXTracker.ElementId.MANAGER_REMOVE_BTN
        "block", "unblock" -> PXTracker.ElementId.BLOCK_BUTTON
        "share" -> PXTracker.ElementId.SHARE_BUTTON
        "collect" -> PXTracker.ElementId.COLLECT_BUTTON
        "comment" -> PXTracker.ElementId.COMMENT_BUTTON
        "download" -> PXTracker.ElementId.DOWNLOAD_BUTTON
        else -> null
    }
}

/**
 * like_method is added only for a like, not a cancel, on PHOTO, STORY or VIDEO, and defaults to
 * BUTTON when the context has no method. For example, liking a GALLERY or unliking a PHOTO sends
 * no like_method.
 */
fun contentLikeEventInfo(
    contentId: String,
    contentType: PXTracker.ContentType,
    isCancel: Boolean,
    likeMethod: PXTracker.LikeMethod?
): Map<String, String> {
    val payload = linkedMapOf(
        "content_type" to contentType.value,
        "content_id" to contentId,
        "is_cancel" to if (isCancel) "true" else "false"
    )
    if (isCancel || contentType !in LIKE_METHOD_CONTENT_TYPES) {
        return payload
    }
    payload["like_method"] = (likeMethod ?: PXTracker.LikeMethod.BUTTON).value
    return payload
}

/**
 * Returns the element id it reported, or null when the operation is unknown and nothing is sent.
 * The scene string selects the page. GALLERY_DETAIL splits into host or guest by comparing the
 * gallery creator in context with the logged-in user, and any other scene uses fallbackPageId.
 */
fun PXTracker.trackResourceOperationClick(
    operation: String,
    scene: String,
    contentId: String,
    contentType: PXTracker.ContentType,
    fallbackPageId: PXTracker.PageId,
    context: Map<String, Any>?
): PXTracker.ElementId? {
    val elementId = resourceOperationElementId(operation) ?: return null
    val pageId = when (scene) {
        "SEARCH" -> PXTracker.PageId.SEARCH_RESULT
        "FRESH" -> PXTracker.PageId.NEW_WORKS
        "FOLLOWING" -> PXTracker.PageId.FOLLOWING_FEED
        "FORYOU" -> PXTracker.PageId.HOME_FOR_YOU
        "GALLERY_DETAIL" -> if (isGalleryOwner(context)) {
            PXTracker.PageId.GALLERY_DETAIL_HOST
        } else {
            PXTracker.PageId.GALLERY_DETAIL_GUEST
        }
        else -> fallbackPageId
    }
    trackElementClick(
        PXTracker.ElementContext(
            pageId,
            elementId,
            contentId,
            contentType
        )
    )
    return elementId
}

// True when the logged-in user is the creator of the gallery in the tracking context.
private fun isGalleryOwner(context: Map<String, Any>?): Boolean {
    // A missing user, user id or login, or an empty user id, counts as not the owner.
    val currentUser = Account.currentUserStateFlow.value ?: return false
    val currentUserId = currentUser.id ?: return false
    if (!Account.isLogin() || currentUserId.isEmpty()) return false
    // Expects context["gallery"] to be a map whose "creator" map holds a String "id". Any missing
    // or differently typed level returns false.
    val gallery = context?.get("gallery") as? Map<*, *> ?: return false
    val creator = gallery["creator"] as? Map<*, *> ?: return false
    return creator["id"] as? String == currentUserId
}

/**
 * Gives the "true" and "false" strings used by the auth event builders.
 */
private fun Boolean.trackingValue(): String = if (this) "true" else "false"

/**
 * Only builds the event. Sending happens by passing it to addBusinessEvent. Optional failure
 * fields are added only when given.
 */
fun authCaptchaSendEvent(
    context: PXTracker.BusinessEventContext,
    authScene: Int,
    credentialType: Int,
    isSuccess: Boolean,
    failCode: PXTracker.FailCode? = null,
    failReason: String? = null
): BusinessEvent {
    val payload = linkedMapOf(
        "auth_scene" to authScene.toString(),
        "is_success" to isSuccess.trackingValue()
    )
    payload["credential_type"] = credentialType.toString()
    failCode?.let { payload["fail_code"] = it.value }
    failReason?.let { payload["fail_reason"] = it }
    return BusinessEvent("auth_captcha_send", payload, context)
}

/**
 * retry_index and credential_type are always present. The payload is sent through
 * addAuthCaptchaVerifyEvent.
 */
fun authCaptchaVerifyEvent(
    context: PXTracker.BusinessEventContext,
    authScene: Int,
    credentialType: Int,
    retryIndex: Int,
    isSuccess: Boolean,
    failCode: PXTracker.FailCode? = null,
    failReason: String? = null
): BusinessEvent {
    val payload = linkedMapOf(
        "auth_scene" to authScene.toString(),
        "is_success" to isSuccess.trackingValue()
    )
    payload["credential_type"] = credentialType.toString()
    payload["retry_index"] = retryIndex.toString()
    failCode?.let { payload["fail_code"] = it.value }
    failReason?.let { payload["fail_reason"] = it }
    return BusinessEvent("auth_captcha_verify", payload, context)
}

/**
 * Only the scene, the result and the optional failure details are sent.
 */
fun authRiskVerifyEvent(
    context: PXTracker.BusinessEventContext,
    authScene: Int,
    isSuccess: Boolean,
    failCode: PXTracker.FailCode? = null,
    failReason: String? = null
): BusinessEvent {
    val payload = linkedMapOf(
        "auth_scene" to authScene.toString(),
        "is_success" to isSuccess.trackingValue()
    )
    failCode?.let { payload["fail_code"] = it.value }
    failReason?.let { payload["fail_reason"] = it }
    return BusinessEvent("auth_risk_verify", payload, context)
}

/**
 * need_password_upgrade is added only when known. The other flags and codes are always present.
 */
fun authResultEvent(
    context: PXTracker.BusinessEventContext,
    authResultType: Int,
    authMethod: Int,
    loginType: Int,
    needForceBind: Boolean,
    needPasswordUpgrade: Boolean? = null,
    isSuccess: Boolean,
    failCode: PXTracker.FailCode? = null,
    failReason: String? = null
): BusinessEvent {
    val payload = linkedMapOf(
        "auth_result_type" to authResultType.toString(),
        "is_success" to isSuccess.trackingValue()
    )
    payload["auth_method"] = authMethod.toString()
    payload["login_type"] = loginType.toString()
    payload["need_force_bind"] = needForceBind.trackingValue()
    needPasswordUpgrade?.let {
        payload["need_password_upgrade"] = it.trackingValue()
    }
    failCode?.let { payload["fail_code"] = it.value }
    failReason?.let { payload["fail_reason"] = it }
    return BusinessEvent("auth_result", payload, context)
}
