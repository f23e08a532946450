/*
 * Acts as the process-wide application object. On creation it stores itself as the static instance
 * and loads URLs through ConfigManager, then splits startup on whether the process name equals the
 * package name. The main process applies the language policy, starts Flutter and runs a suspend
 * init. It also registers activity callbacks that keep activityStack, count started activities to
 * report foreground and background, and reset isRootInit. Other processes only set up push. Work
 * that needs privacy consent runs once in onPrivacyConsented, and helpers read the stack to show
 * toasts and loading.
 */
package com.app.mobile

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.os.Build
import android.os.Bundle
import android.os.Handler
import androidx.core.content.ContextCompat
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.tordenix.rum.android.sdk.track.TrackInstrument
import com.app.mobile.services.config.ConfigManager
import com.ixnoto.android.app.ConfigurationManager
import com.velsavik.core.app.utils.ActivityStackManager
import com.velsavik.sdk.prefrences.ConfigPreferences
import com.velsavik.sdk.prefrences.ConfigPreferences__Treasure
import com.velsavik.sdk.prefrences.LoginPreferences
import com.velsavik.sdk.prefrences.LoginPreferences__Treasure
import com.velsavik.sdk.utils.PxSensors
import com.app.mobile.services.crossplatform.PXCallCoordinator
import com.app.mobile.services.crossplatform.PXFlutter
import com.app.mobile.services.location.LocationManager
import com.app.mobile.services.oauth.AliAuthManager
import com.app.mobile.services.oauth.RecaptchaManager
import com.app.mobile.services.payment.PaymentManager
import com.app.mobile.services.push.EngageLabManager
import com.app.mobile.services.push.JPushManager
import com.app.mobile.services.toast.ToastManager
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.usercenter.Account
import com.app.mobile.services.utils.LanguageUtils
import com.mobile.auth.gatewayauth.LoginAuthActivity
import com.drareza.qpx.common.connectivity.PXNWMonitor
import java.io.File
import java.util.Stack
import java.util.UUID
import java.lang.reflect.Type
import com.baoyz.treasure.Converter
import com.app.mobile.services.utils.GsonUtil
import kotlinx.coroutines.launch

class App : Application() {
    @Volatile
    var isStartupCompleted = false
        private set

    /**
     * Main-looper handler built on first use and shared by toastManager and the handler property.
     */
    private val mainHandler by lazy { Handler(mainLooper) }
    /**
     * The JVM getter is renamed because its default name, isRootInit(), would clash with the
     * function of that name below.
     */
    @get:JvmName("isRootInitProperty")
    var isRootInit = false
        private set
    /**
     * Activities are added in creation order and removed on destroy, so the top is the most
     * recently created one, not necessarily the resumed one. Renamed getter avoids a clash with
     * getActivityStack().
     */
    @get:JvmName("activityStackField")
    val activityStack = Stack<Activity>()
    private val toastManager by lazy { ToastManager(mainHandler) }

    fun markStartupCompleted() {
        isStartupCompleted = true
    }

    /**
     * instance is assigned in onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    companion object {
        @get:JvmName("instanceField")
        @set:JvmName("instanceField")
        lateinit var instance: App
        /**
         * isCn() is always true and isCom() always false, so each isCn() check in this class takes
         * its China branch: JPush rather than EngageLab, and no consent call at startup.
         */
        fun isCn() = true
        fun isCom() = false

        /** The property forms of [isCn] and [isCom] that many callers read. */
        val isCn: Boolean
            @JvmName("isCnProperty") get() = isCn()
        val isCom: Boolean
            @JvmName("isComProperty") get() = isCom()

        @JvmStatic
        fun getInstance(): App = instance

        /**
         * Exposed to Java as a static getContext(); it returns the same object as instance.
         */
        @JvmStatic
        val context: Context
            get() = instance
    }

    /**
     * Renamed getter avoids a clash with getCurrentActivity(), which this property delegates to.
     */
    val currentActivity: Activity?
        @JvmName("currentActivityProperty") get() = getCurrentActivity()

    val currentBaseActivity: BaseActivity?
        @JvmName("currentBaseActivityProperty") get() = getCurrentBaseActivity()

    val handler: Handler
        get() = mainHandler

    /**
     * Built lazily with PreferencesConverterFactory, so typed values are stored as Gson text.
     */
    val configPreferences: ConfigPreferences by lazy { ConfigPreferences__Treasure(this, PreferencesConverterFactory) }

    val loginPreferences: LoginPreferences by lazy { LoginPreferences__Treasure(this, PreferencesConverterFactory) }

    var discoverCategory: LinkedHashMap<String, String> = LinkedHashMap()

    var isCheckedIn = false

    val isShowNewIconUserYear: Boolean
        get() = ConfigurationManager.isShowNewIconUserYear

    /**
     * Returns the package's versionName string, not its numeric version code, and an empty string
     * when versionName is null.
     */
    val versionCode: String
        get() = packageManager.getPackageInfo(packageName, 0).versionName ?: ""

    fun versionCode(): String = versionCode

    /**
     * Generated once and kept in the config preferences, so the id stays the same across starts.
     */
    val pF500MClientId: String
        get() = configPreferences.pF500MClientId
            ?: UUID.randomUUID().toString().also { configPreferences.pF500MClientId = it }

    val equipmentType: String
        get() = Build.MODEL

    /**
     * Reads the JVM's http.agent system property and returns an empty string when it is unset.
     */
    val userAgent: String
        get() = System.getProperty("http.agent") ?: ""

    fun initConfig() {
        ConfigManager.initializeURLs()
    }

    fun hideLoading() = dismissLoading()

    override fun onCreate() {
        TrackInstrument.startApp(this)
        super.onCreate()
        // Assigned before the process-specific setup so that code started from there can read
        // App.instance.
        instance = this
        // Runs in every process, before the main-process check.
        ConfigManager.initializeURLs()
        
        if (isMainProcess()) {
            initMainProcess()
        } else {
            initPushProcess()
        }
    }

    private fun initMainProcess() {
        LanguageUtils.applyStartupLanguagePolicy(this)
        PXFlutter.init(this)
        // lifecycleScope dispatches on the main thread, so onCreate continues past here while
        // init() is suspended.
        ProcessLifecycleOwner.get().lifecycleScope.launch { init() }
        // Skipped here because isCn() is true, so consent-gated setup waits for an outside call to
        // onPrivacyConsented.
        if (!isCn()) onPrivacyConsented()

        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activityStack.add(activity)
                ActivityStackManager.instance.addActivity(activity)
                // Each newly created activity reports whether its dark mode value equals
                // UI_MODE_NIGHT_YES.
                ProcessLifecycleOwner.get().lifecycleScope.launch {
                    PXCallCoordinator.updateAppearance(darkMode(activity) == UI_MODE_NIGHT_YES)
                }
                if (activity is RootActivity) isRootInit = true
            }
            // Counts activities between onStart and onStop and lives only inside this callback
            // object.
            private var startedActivityCount = 0
            override fun onActivityStarted(activity: Activity) {
                startedActivityCount++
            }
            override fun onActivityResumed(activity: Activity) {
                ActivityStackManager.instance.currentActivity = activity
                PXTracker.trackAppForeground()
            }
            override fun onActivityPaused(activity: Activity) {
                PXTracker.cancelPendingPageSessionElementExposures()
            }
            override fun onActivityStopped(activity: Activity) {
                // No activity may remain started here for background and end to be tracked;
                // otherwise this stop is treated as moving between activities.
                startedActivityCount--
                if (startedActivityCount <= 0 && !activity.isChangingConfigurations) {
                    // For example, A starts (count 1), B starts (2) and A stops (1), so no event
                    // is sent; B then stops (0), and background and end are tracked. During a
                    // rotation, isChangingConfigurations blocks the events even at 0.
                    PXTracker.trackAppBackground()
                    PXTracker.trackAppEnd()
                }
            }
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                activityStack.remove(activity)
                ActivityStackManager.instance.removeActivity(activity)
                if (isCn() && activity is LoginAuthActivity) {
                    AliAuthManager.authPageDestroyed()
                }
                // Once the last activity is destroyed, a later RootActivity must be created again
                // to set isRootInit.
                if (activityStack.isEmpty()) isRootInit = false
            }
        })
    }

    private fun initPushProcess() {
        if (!isCn()) EngageLabManager.init(this)
    }

    /**
     * Pops finishing activities off the top, recursing until it finds one that is not finishing or
     * the stack is empty. For example, [A, B finishing] pops B and returns A. A popped activity's
     * later onActivityDestroyed removal then finds nothing to remove.
     */
    fun getCurrentActivity(): Activity? {
        if (activityStack.size == 0) return null
        val lastActivity = activityStack.peek()
        return if (lastActivity.isFinishing) {activityStack.pop(); getCurrentActivity()} else lastActivity
    }

    fun getActivityStack(): Stack<Activity> = activityStack

    /**
     * Scans from the top down without removing anything, so a finishing BaseActivity can still be
     * returned.
     */
    fun getCurrentBaseActivity(): BaseActivity? {
        for (i in activityStack.size - 1 downTo 0) {
            val activity = activityStack[i]
            if (activity is BaseActivity) return activity
        }
        return null
    }

    fun showToast(
        body: String,
        heading: String? = null
    ) = toastManager.showToast(ToastManager.ToastState.INFO, body, heading)

    fun showSuccessToast(
        body: String,
        heading: String? = null
    ) = toastManager.showToast(ToastManager.ToastState.SUCCESS, body, heading)

    fun showErrorToast(
        body: String,
        heading: String? = null
    ) = toastManager.showToast(ToastManager.ToastState.ERROR, body, heading)

    fun showWarningToast(
        body: String,
        heading: String? = null
    ) = toastManager.showToast(ToastManager.ToastState.WARNING, body, heading)

    fun showToast(
        state: ToastManager.ToastState = ToastManager.ToastState.INFO,
        body: String,
        heading: String? = null,
        gravity: Int = android.view.Gravity.BOTTOM
    ) {
        toastManager.showToast(state, body, heading, gravity)
    }

    /**
     * Chooses the no-network message when PXNWMonitor reports no connection, and the unknown-error
     * message otherwise.
     */
    fun toastUnknownError() {
        if (!PXNWMonitor.isConnected()) {
            showErrorToast(getLanguageString(R.string.app_error_nonetwork))
        } else {
            showErrorToast(getLanguageString(R.string.app_error_unknown))
        }
    }

    fun getLanguageString(id: Int, vararg formatArgs: Any?): String {
        // Resolves strings against the app's per-app language rather than the system locale.
        val context = ContextCompat.getContextForLanguage(this)
        return if (formatArgs.isEmpty()) context.getString(id)
        else context.getString(id, *formatArgs)
    }

    /**
     * Does nothing when the stack holds no BaseActivity; dismissLoading behaves the same way.
     */
    fun showLoading() {
        getCurrentBaseActivity()?.showLoading()
    }

    fun dismissLoading() {
        getCurrentBaseActivity()?.dismissLoading()
    }

    fun isRootInit() = isRootInit

    private fun isMainProcess(): Boolean {
        val processName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()
        } else {
            // cmdline holds NUL-separated arguments and the first one is the process name. A
            // secondary process such as "pkg:push" therefore does not equal packageName.
            File("/proc/self/cmdline").readText().substringBefore('\u0000')
        }
        return processName == packageName
    }

    /**
     * Runs these steps one after another in this order on the main-thread coroutine.
     */
    private suspend fun init() {
        PXNWMonitor.initialize()
        Account.initialize()
        RecaptchaManager.init()
        LocationManager.init(this)
        PaymentManager.init(this)
    }

    fun onPrivacyConsented() {
        // The flag makes the second and later calls return at once, so tracking, sensors and push
        // are initialised a single time.
        if (isPrivacyConsented) return
        isPrivacyConsented = true
        PXTracker.init(this)
        PxSensors.initSensors(this)
        if (isCn()) JPushManager.init(this) else EngageLabManager.init(this)
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            Account.onPrivacyConsented(this@App)
            // Runs only after Account.onPrivacyConsented returns within the same coroutine.
            PXTracker.trackAppStart(1)
        }
    }

    /**
     * Declared after onPrivacyConsented but initialised when App is constructed, before any call
     * to it.
     */
    @Volatile private var isPrivacyConsented = false
}

/**
 * Gson conversion for the values the older code's preferences store as text (search history lists).
 */
private object PreferencesConverterFactory : Converter.Factory {
    /**
     * Parses the stored string into the requested Type; fromType below does the reverse by
     * serialising with the same Type.
     */
    override fun toType(type: Type): Converter<String, *> =
        Converter<String, Any?> { value -> GsonUtil.gson.fromJson<Any?>(value, type) }

    override fun fromType(type: Type): Converter<*, String> =
        Converter<Any?, String> { value -> GsonUtil.gson.toJson(value, type) }
}
