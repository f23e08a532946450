/*
 * Base activity for the app's screens. Before super.onCreate it applies the startup language
 * policy and calls PXFlutter.init. It then turns on edge-to-edge drawing and reattaches a loading
 * dialog after recreation. It also offers a loading dialog helper and a background view behind
 * three-button navigation. It ties page tracking to the lifecycle: onResume begins a session under
 * one id per instance, and onPause deactivates it and posts a check that runs 800 ms later. A
 * resume inside that window cancels the check. replaceTrackingPage swaps the page mid-life, and
 * the active values it stores win over the subclass defaults on later resumes.
 */
package com.app.mobile

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.app.mobile.common.dialog.LoadingDialogFragment
import com.app.mobile.services.crossplatform.PXCallCoordinator
import com.app.mobile.services.crossplatform.PXFlutter
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.tracker.PXTracker.ContentType
import com.app.mobile.services.tracker.PXTracker.PageId
import com.app.mobile.services.tracker.SystemPermissionTracking
import com.app.mobile.services.utils.LanguageUtils
import com.app.mobile.services.utils.MeasUtils

/**
 * 基类activity
 */
open class BaseActivity : AppCompatActivity() {
    /**
     * Subclasses override these to opt into page tracking. A null trackingPageId, with no page set
     * by replaceTrackingPage, means onResume begins no session and onPause does nothing.
     */
    protected open val trackingPageId: PageId? = null
    protected open val trackingContentId: String? = null
    protected open val trackingContentType: ContentType? = null
    protected open val trackingReferrerPageId: PageId? = null
    /**
     * Sent as the session extra until a replacement map is set, and copied into
     * activeTrackingExtra on the first resume.
     */
    protected open val trackingExtra: Map<String, String> = emptyMap()
    /**
     * Set by replaceTrackingPage, or for page and extra by the first resume. When non-null they
     * take precedence over the open properties.
     */
    private var activeTrackingPageId: PageId? = null
    private var activeTrackingContentId: String? = null
    private var activeTrackingContentType: ContentType? = null
    private var activeTrackingExtra: Map<String, String>? = null
    /**
     * Built once from the class name and identity hash, for example
     * com.app.mobile.RootActivity@123456789, so every PXTracker call from this instance uses the
     * same id.
     */
    private val trackingSessionId: String by lazy {
        "${this::class.java.name}@${System.identityHashCode(this)}"
    }
    /**
     * Bound to the main looper so the finish check runs on the UI thread and can be removed by
     * onResume or onDestroy.
     */
    private val trackingHandler = Handler(Looper.getMainLooper())
    /**
     * Runs 800 ms after onPause unless cancelled. If the whole process is still at least STARTED,
     * another screen took over, so this session ends. Otherwise the app went to the background, so
     * all sessions pause until the next resumePageSessions.
     */
    private val finishTrackingRunnable = Runnable {
        if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            PXTracker.endPageSession(trackingSessionId)
        } else {
            PXTracker.pausePageSessions()
        }
    }

    //loading
    private var loadingDialogFragment : LoadingDialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both run before super.onCreate, so they happen before the superclass restores any
        // fragments.
        LanguageUtils.applyStartupLanguagePolicy(this)
        PXFlutter.init(application)
        super.onCreate(savedInstanceState)
        //改为透明状态栏
        enableEdgeToEdge()
        // 寻找已有的 LoadingDialogFragment
        if (savedInstanceState != null){
            // After recreation the fragment manager restores the dialog but this field starts
            // null. Looking it up by tag lets dismissLoading still close it.
            loadingDialogFragment = supportFragmentManager
                .findFragmentByTag(LoadingDialogFragment.LOADING_TAG) as? LoadingDialogFragment
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Passes true only when the night bits of uiMode equal UI_MODE_NIGHT_YES.
        PXCallCoordinator.updateAppearance((newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES)
    }

    /**
     * 三键导航栏适配：关闭系统对比度遮罩，并在底部补一个背景view
     */
    fun fitThreeNavigationBar() {
        if (Build.VERSION.SDK_INT >= 29) {
            // This property exists from API 29. Turning it off stops the system drawing a contrast
            // scrim over the transparent navigation bar.
            window.isNavigationBarContrastEnforced = false
        }
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { _, insets ->
            val navigationInsets = insets.getInsets(WindowInsetsCompat.Type.tappableElement())
            // The bottom tappable inset is positive when tappable system buttons sit at the bottom
            // edge, as with three-button navigation. Gesture navigation therefore adds no view.
            if (navigationInsets.bottom > 0) {
                addNavigationBar()
            }
            // Returned unconsumed so child views still receive the insets.
            insets
        }
    }

    /**
     * 添加底部导航栏view，若有则不再添加
     */
    private fun addNavigationBar() {
        // Looked up by id so repeated insets passes reuse one view instead of stacking new ones.
        var navigationView = window.decorView.findViewById<View>(R.id.navigation_bottom)
        if (navigationView == null) {
            navigationView = View(this)
            navigationView.id = R.id.navigation_bottom
            navigationView.setBackgroundColor(navigationView.context.getColor(R.color.pageBgColor))
            val decorView = window.decorView as? FrameLayout
            // If the decor view is not a FrameLayout, the view is created but not added.
            decorView?.addView(navigationView)
        }
        // Set on every call so the height follows MeasUtils' current value. Gravity.BOTTOM pins
        // the view to the bottom edge.
        navigationView.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            MeasUtils.getNavigationBarHeight(this),
            Gravity.BOTTOM
        )
    }

    /**
     * 弹出loading dialog
     */
    fun showLoading(tips: String = "") {
        // Showing a dialog fragment commits a transaction, which throws after state is saved, so
        // the call is skipped instead.
        if (isFinishing || isDestroyed || supportFragmentManager.isStateSaved) {
            return
        }
        // Keeps at most one dialog referenced by closing any earlier one first.
        dismissLoading()
        loadingDialogFragment = LoadingDialogFragment.newInstance(tips).also {
            it.show(supportFragmentManager, LoadingDialogFragment.LOADING_TAG)
        }
    }

    /**
     * 隐藏loading dialog
     */
    fun dismissLoading() {
        loadingDialogFragment?.let {
            if (supportFragmentManager.isStateSaved) {
                // A plain dismiss after the state is saved would throw.
                it.dismissAllowingStateLoss()
            } else {
                it.dismiss()
            }
        }
        // Cleared in every case, so a second call does nothing.
        loadingDialogFragment = null
    }

    override fun onResume() {
        super.onResume()
        SystemPermissionTracking.recheckAfterSystemSettings(this)
        // Cancels a finish check posted by a pause less than 800 ms ago, so a quick pause and
        // resume keeps the session.
        trackingHandler.removeCallbacks(finishTrackingRunnable)
        PXTracker.resumePageSessions()
        val pageId = activeTrackingPageId ?: trackingPageId
        pageId?.let {
            PXTracker.beginPageSession(
                id = trackingSessionId,
                pageId = it,
                contentId = activeTrackingContentId ?: trackingContentId,
                contentType = activeTrackingContentType ?: trackingContentType,
                referrerPageId = trackingReferrerPageId,
                extra = activeTrackingExtra ?: trackingExtra
            )
            // The first resume pins the page and extra map. Later resumes reuse that map even if
            // trackingExtra then returns another one.
            if (activeTrackingPageId == null) {
                activeTrackingPageId = it
                activeTrackingExtra = trackingExtra
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Uses the same page choice as onResume. With no page there is no session to deactivate.
        if ((activeTrackingPageId ?: trackingPageId) != null) {
            PXTracker.deactivatePageSession(trackingSessionId)
            trackingHandler.postDelayed(finishTrackingRunnable, 800L)
        }
    }

    override fun onDestroy() {
        // Stops the delayed check from running after the instance is gone.
        trackingHandler.removeCallbacks(finishTrackingRunnable)
        // Only a finishing activity ends its session here. Destruction for recreation leaves the
        // session to the tracker.
        if (isFinishing) {
            PXTracker.endPageSession(trackingSessionId)
        }
        super.onDestroy()
    }

    /**
     * Ends the current session and begins a new one under the same id with these values, which
     * later resumes then reuse. referrerPageId is sent only in this call and is not stored.
     */
    protected fun replaceTrackingPage(
        pageId: PageId,
        contentId: String? = null,
        contentType: ContentType? = null,
        extra: Map<String, String> = emptyMap(),
        referrerPageId: PageId? = null
    ) {
        // Returns early when page, content id, type and extra equal the active ones, with maps
        // compared by content. Repeated calls with the same arguments therefore do not restart the
        // session.
        if (activeTrackingPageId == pageId &&
            activeTrackingContentId == contentId &&
            activeTrackingContentType == contentType &&
            activeTrackingExtra == extra
        ) {
            return
        }
        PXTracker.endPageSession(trackingSessionId)
        activeTrackingPageId = pageId
        activeTrackingContentId = contentId
        activeTrackingContentType = contentType
        activeTrackingExtra = extra
        PXTracker.beginPageSession(
            id = trackingSessionId,
            pageId = pageId,
            contentId = contentId,
            contentType = contentType,
            referrerPageId = referrerPageId,
            extra = extra
        )
    }
}
