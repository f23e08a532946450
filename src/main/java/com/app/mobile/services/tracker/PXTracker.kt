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

/**
 * Analytics entry point: sets up AlibabaCloud RUM and reports page, element and app lifecycle
 * events, keeping track of the open page sessions.
 */
object PXTracker {

    /**
     * These values are sent as event properties, so existing codes must stay stable.
     */
    enum class AuthMethod(val value: String) {
        PASSWORD("1"),
        CAPTCHA("2"),
        EMAIL("3"),
        ONE_KEY("4"),
        PASSWORD_RESET("7"),
    }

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
    private const val CN_WORKSPACE = "YOUR_CN_WORKSPACE"
    private const val CN_SERVICE_ID = "YOUR_CN_SERVICE_ID"
    private const val CN_ENDPOINT = "https://xtrace-cn-hangzhou.example"
    private const val COM_WORKSPACE = "YOUR_COM_WORKSPACE"
    private const val COM_SERVICE_ID = "YOUR_COM_SERVICE_ID"
    private const val COM_ENDPOINT = "https://xtrace-us-west-1.example"
    private const val EVENT_PAGE_VIEW = "page_view"
    private const val EVENT_PAGE_LEAVE = "page_leave"
    private const val EVENT_ELEMENT_CLICK = "element_click"
    private const val EVENT_ELEMENT_DRAG = "element_drag"
    private const val EVENT_ELEMENT_EXPOSE = "element_expose"
    private const val MAX_PAGE_DURATION_MS = 4 * 60 * 60 * 1_000L
    private const val LOW_FREQUENCY_EXPOSURE_MINIMUM_VISIBLE_MS = 300L

    /**
     * Volatile because the extra-info methods read it without taking the lock.
     */
    @Volatile
    private var rumInitialized = false
    private var appStarted = false
    private var appWasBackgrounded = false
    private var currentPageId: PageId? = null
    private var currentPageSessionId: String? = null
    private var lastAlbumSearchKey: String? = null
    private var lowFrequencyExposureGeneration = 0L

    // 路由到页面 ID 的映射，可通过 registerPageRoute 追加。
    private val routePageIds = ConcurrentHashMap<String, PageId>().apply {
        this["photo/detail"] = PageId.PHOTO_DETAIL
        this["video/detail"] = PageId.VIDEO_DETAIL
        this["photogroup/detail"] = PageId.STORY_DETAIL
        this["quest/detail"] = PageId.CONTEST_DETAIL
    }

    private val pageSessions = linkedMapOf<String, PageSession>()

    private val lowFrequencyExposureHandler: Handler by lazy(LazyThreadSafetyMode.NONE) {
        Handler(Looper.getMainLooper())
    }
    private val lowFrequencyExposureCandidates: MutableMap<String, PendingLowFrequencyExposure> = mutableMapOf()
    private val lowFrequencyExposureVisible: MutableMap<String, LowFrequencyExposureCandidate> = mutableMapOf()
    private val lowFrequencyExposureKeys: MutableSet<String> = mutableSetOf()
    private var isPageTrackingForeground = true

    fun registerPageRoute(route: String, pageId: PageId) {
        // Blank routes are ignored. A route registered again replaces its earlier page id.
        if (route.isNotBlank()) {
            routePageIds[route] = pageId
        }
    }

    fun pageIdForRoute(route: String?): PageId? {
        return if (route != null) routePageIds[route] else null
    }

    fun captureBusinessEventContext(elementId: ElementId? = null): BusinessEventContext {
        return BusinessEventContext(
            pageId = currentPageId,
            elementId = elementId,
        )
    }

    @Synchronized
    fun init(context: Context) {
        // rumInitialized is set only after start succeeds, so a failed start leaves it false and a
        // later init can try again.
        if (rumInitialized) return
        initCloudRUMSDK(context.applicationContext)
    }

    private fun initCloudRUMSDK(context: Context) {
        runCatching {
            AlibabaCloudRum.setSelfMonitor(true)
            AlibabaCloudRum.withServiceId(serviceId)
                .withWorkspace(workspace)
                .withEndpoint(endpoint)
                .withEnvironment(rumEnvironment)
                .start(context)
            rumInitialized = true
            Log.i(TAG, "AlibabaCloudRUM start succeeded")
        }.onFailure {
            Log.e(TAG, "AlibabaCloudRUM start failed", it)
        }
    }

    fun addTrackerExtraInfo(extraInfo: Map<String, Any>) {
        if (!rumInitialized) return
        AlibabaCloudRum.addExtraInfo(extraInfo)
    }

    fun updateUserExtraInfo(did: String, uid: String, isLoggedIn: Boolean) {
        if (!rumInitialized) return
        AlibabaCloudRum.addUserExtraInfo(userExtraInfo(did, uid, isLoggedIn))
    }

    internal fun userExtraInfo(
        did: String,
        uid: String,
        isLoggedIn: Boolean,
    ): Map<String, Any> {
        // uid is reported only when logged in and non-empty, and is_login is true exactly in that
        // case.
        val hasUid = isLoggedIn && uid.isNotEmpty()
        return mapOf(
            "did" to did,
            "uid" to if (hasUid) uid else "",
            "is_login" to hasUid,
        )
    }

    private fun addCustomEvent(
        eventName: String,
        info: Map<String, Any?>,
        context: BusinessEventContext? = null,
    ) {
        // When a context is given, page_id and element_id come only from it. The whole event is
        // dropped rather than letting info override them.
        if (context != null && (info.containsKey("page_id") || info.containsKey("element_id"))) {
            Log.e(TAG, "custom event ignored: page_id and element_id are reserved")
            return
        }
        val stringInfo = buildMap {
            // Every value is sent as a string, and a null value becomes the text "null".
            info.forEach { (key, value) -> put(key, value.toString()) }
            context?.pageId?.let { put("page_id", it.value) }
            context?.elementId?.let { put("element_id", it.value) }
        }
        runCatching {
            AlibabaCloudRum.setCustomEvent(eventName, null, stringInfo)
        }.onFailure {
            Log.e(TAG, "AlibabaCloudRUM custom event failed: $eventName", it)
        }
    }

    fun trackPageView(context: PageContext) {
        pageProperties(context)?.let { addCustomEvent(EVENT_PAGE_VIEW, it) }
    }

    @Synchronized
    fun trackAppStart(startType: Int) {
        // app_start is sent at most once until trackAppEnd clears appStarted.
        if (!rumInitialized || appStarted) return
        appStarted = true
        addCustomEvent("app_start", mapOf("start_type" to startType.toString()))
    }

    @Synchronized
    fun trackAppForeground() {
        if (!rumInitialized) return
        if (!appStarted) {
            // A foreground callback that arrives before any start still opens the app session,
            // with start type 2.
            trackAppStart(2)
        }
        // 前台事件只补回从后台回来的场景。
        if (!appWasBackgrounded) return
        appWasBackgrounded = false
        restartVisibleLowFrequencyExposures()
        addCustomEvent("app_foreground", emptyMap())
    }

    @Synchronized
    fun trackAppBackground() {
        if (!rumInitialized) return
        // 后台事件只记录真正进入后台，session 开始前的回调直接忽略。
        if (!appStarted || appWasBackgrounded) return
        appWasBackgrounded = true
        cancelPendingLowFrequencyExposures()
        addCustomEvent("app_background", emptyMap())
    }

    @Synchronized
    fun trackAppEnd() {
        // appStarted only becomes true after RUM is initialized, so no separate initialization
        // check is needed here.
        if (!appStarted) return
        addCustomEvent("app_end", emptyMap())
        // Cleared after app_end is sent, so the next start or foreground emits app_start again.
        appStarted = false
    }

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
        // Re-beginning an existing id only reactivates it. It emits no second page_view and keeps
        // its banked time and start time.
        if (existingSession != null) {
            existingSession.active = true
            currentPageSessionId = id
            currentPageId = existingSession.context.pageId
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
        // When the context has no properties, no session is stored and the current page stays
        // unchanged.
        if (pageProperties(context) == null) return

        pageSessions[id] = PageSession(
            context = context,
            startedAtMs = SystemClock.elapsedRealtime(),
        )
        currentPageSessionId = id
        currentPageId = pageId
        trackPageView(context)
    }

    @Synchronized
    fun deactivatePageSession(id: String) {
        val session = pageSessions[id] ?: return
        // 只标记为非活跃，page_leave 由 endPageSession 产生。
        session.active = false
        // Pending candidate keys are prefixed with "<session id>|". Only this session's pending
        // exposures are dropped.
        lowFrequencyExposureCandidates.keys.removeAll { it.startsWith("$id|") }
        if (currentPageSessionId != id) return
        // pageSessions keeps insertion order, so this picks the most recently opened session that
        // is still active. Reactivating a session does not move it.
        val nextSession = pageSessions.entries.lastOrNull { it.value.active }
        currentPageSessionId = nextSession?.key
        currentPageId = nextSession?.value?.context?.pageId
    }

    @Synchronized
    fun endPageSession(id: String) {
        // Removed before the next-session lookup below, so the ending session can't be picked as
        // current again.
        val session = pageSessions.remove(id) ?: return

        clearLowFrequencyExposures(id)
        if (lastAlbumSearchKey?.startsWith("$id|") == true) {
            lastAlbumSearchKey = null
        }
        if (isPageTrackingForeground) {
            // Paused sessions had their time banked by pausePageSessions, so only the running
            // stretch is added here. For example, start at 1000, pause at 4000 (3000 banked),
            // resume at 10000 and end at 12000, which reports 5000.
            session.foregroundDurationMs += SystemClock.elapsedRealtime() - session.startedAtMs
        }
        trackPageLeave(session.context, session.foregroundDurationMs)

        if (currentPageSessionId == id) {
            val nextSession = pageSessions.entries.lastOrNull { it.value.active }
            currentPageSessionId = nextSession?.key
            currentPageId = nextSession?.value?.context?.pageId
            restartVisibleLowFrequencyExposures()
        }
    }

    @Synchronized
    fun endCurrentPageSessionForNavigation(): PageId? {
        val pageId = PXVisiblePageResolver.shared.currentVisiblePageId() ?: return null
        // Ends the newest session for the visible page. The referrer is set even when no such
        // session exists.
        pageSessions.entries.lastOrNull { it.value.context.pageId == pageId }?.key?.let {
            endPageSession(it)
        }
        PXVisiblePageResolver.shared.setReferrerPageId(pageId)
        return pageId
    }

    @Synchronized
    fun pausePageSessions() {
        if (!isPageTrackingForeground) return
        val nowMs = SystemClock.elapsedRealtime()
        // Banks the time since the last start or resume. The guard above keeps a second pause from
        // counting the same stretch twice.
        pageSessions.values.forEach { session ->
            session.foregroundDurationMs += nowMs - session.startedAtMs
        }
        isPageTrackingForeground = false
        cancelPendingLowFrequencyExposures()
    }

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

    fun trackElementClick(context: ElementContext) {
        elementProperties(context)?.let { addCustomEvent(EVENT_ELEMENT_CLICK, it) }
    }

    fun trackElementDrag(context: ElementContext) {
        elementProperties(context)?.let { addCustomEvent(EVENT_ELEMENT_DRAG, it) }
    }

    @Synchronized
    fun cancelPendingPageSessionElementExposures() {
        cancelPendingLowFrequencyExposures()
    }

    fun trackBottomNavigation(destination: BottomNavigationDestination) {
        trackElementClick(
            ElementContext(
                pageId = destination.pageId,
                elementId = destination.elementId,
            )
        )
    }

    fun trackAuthMethodTab(method: AuthMethod) {
        trackElementClick(
            ElementContext(
                pageId = PageId.AUTH_ENTRY,
                elementId = ElementId.AUTH_METHOD_TAB,
                properties = mapOf("auth_method" to method.value),
            )
        )
    }

    private val endpoint: String
        get() = CN_ENDPOINT

    private val workspace: String
        get() = CN_WORKSPACE

    private val serviceId: String
        get() = CN_SERVICE_ID

    private val rumEnvironment: AlibabaCloudRum.Env
        get() = when (Api.environment) {
            Endpoint.Environment.DEV -> AlibabaCloudRum.Env.DAILY
            Endpoint.Environment.UAT -> AlibabaCloudRum.Env.PRE
            Endpoint.Environment.PROD -> AlibabaCloudRum.Env.PROD
        }

}
