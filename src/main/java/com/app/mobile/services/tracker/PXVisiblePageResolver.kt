/*
 * Works out a tracking route and page id for whatever is on screen, and holds one referrer page
 * id. currentVisibleRoute starts from the app's current activity and drops down to its deepest
 * visible, resumed fragment. It then tries, in order: the component's own dynamic route, a
 * per-object override, a Flutter container route, and a fixed class table. Route maps are
 * concurrent, and referrer access is synchronized. Registered overrides and Flutter routes stay
 * until their remove method is called.
 */
package com.app.mobile.services.tracker

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.app.mobile.App
import com.app.mobile.common.web.WebViewActivity
import com.app.mobile.pages.example.ExampleDebugActivity
import com.app.mobile.pages.example.ExampleMasterActivity
import com.app.mobile.pages.quest.detail.QuestDetailActivity
import com.app.mobile.pages.user.membership.MembershipManagementActivity
import com.app.mobile.pages.user.membership.MembershipPurchaseActivity
import com.app.mobile.pages.user.settings.appearance.AppearanceSettingsActivity
import com.app.mobile.pages.user.settings.language.LanguageSettingsActivity
import com.app.mobile.pages.user.wallet.topup.UserWalletTopupActivity
import com.app.mobile.services.flutter.BaseFlutterActivity
import java.util.concurrent.ConcurrentHashMap

class PXVisiblePageResolver private constructor() {
    @Volatile
    private var referrerPageId: PXTracker.PageId? = null
    // Keyed by the identity hash code of the page object.
    private val nativeRouteOverrides = ConcurrentHashMap<Int, String>()
    /**
     * Maps a Flutter container uniqueId to the route it last reported.
     */
    private val flutterRoutes = ConcurrentHashMap<String, String>()

    fun currentVisiblePageId(): PXTracker.PageId? {
        return PXTracker.pageIdForRoute(currentVisibleRoute())
    }

    fun currentVisibleRoute(): String? {
        // Any exception while reading the current activity gives a null route instead of
        // propagating.
        val activity = runCatching {
            App.instance.currentActivity
        }.getOrNull() ?: return null
        // A visible fragment wins over its host activity, so a fragment-level route takes
        // precedence.
        val visibleComponent = findVisibleFragment(activity) ?: activity

        (visibleComponent as? PXDynamicRouteProviding)?.currentTrackingRoute?.let { return it }
        nativeRouteOverrides[System.identityHashCode(visibleComponent)]?.let { return it }

        // This branch checks the activity, not the fragment, and runs only after the dynamic-route
        // and override checks fail. Intent extras are tried as url, then route, then name.
        if (activity is BaseFlutterActivity) {
            return routeForFlutterContainer(
                uniqueId = activity.uniqueId,
                route = activity.intent?.getStringExtra("url")
                    ?: activity.intent?.getStringExtra("route")
                    ?: activity.intent?.getStringExtra("name")
            )
        }

        // Lookup is by exact class, so subclasses of table entries get no route. The fragment's
        // class is tried before the activity's.
        return routeForNativePageType(visibleComponent.javaClass) ?: routeForNativePageType(activity.javaClass)
    }

    fun setNativeRouteOverride(page: Any, route: String) {
        // Blank routes are ignored, so passing one does not clear an existing override.
        if (route.isNotBlank()) {
            nativeRouteOverrides[System.identityHashCode(page)] = route
        }
    }

    fun removeNativeRouteOverride(page: Any) {
        nativeRouteOverrides.remove(System.identityHashCode(page))
    }

    fun updateFlutterRoute(uniqueId: String, route: String) {
        if (uniqueId.isNotBlank() && route.isNotBlank()) {
            flutterRoutes[uniqueId] = route
        }
    }

    fun removeFlutterRoute(uniqueId: String) {
        flutterRoutes.remove(uniqueId)
    }

    /**
     * A route registered for this uniqueId beats the route passed in; a null or blank uniqueId
     * skips the table.
     */
    fun routeForFlutterContainer(uniqueId: String?, route: String?): String? {
        if (!uniqueId.isNullOrBlank()) {
            flutterRoutes[uniqueId]?.let { return it }
        }
        return route
    }

    @Synchronized
    fun setCurrentPageAsReferrer(): Boolean {
        // When nothing resolves, this returns false and leaves the previous referrer in place.
        referrerPageId = currentVisiblePageId() ?: return false
        return true
    }

    @Synchronized
    fun setReferrerPageId(pageId: PXTracker.PageId) {
        referrerPageId = pageId
    }

    @Synchronized
    fun currentReferrerPageId(): PXTracker.PageId? = referrerPageId

    @Synchronized
    fun clearReferrerPageId() {
        referrerPageId = null
    }

    private fun findVisibleFragment(activity: Activity): Fragment? {
        val fragmentActivity = activity as? FragmentActivity ?: return null
        // Tries the primary navigation fragment first, then top-level fragments from last added to
        // first.
        deepestVisibleFragment(fragmentActivity.supportFragmentManager.primaryNavigationFragment)?.let { return it }
        fragmentActivity.supportFragmentManager.fragments.asReversed().forEach { fragment ->
            deepestVisibleFragment(fragment)?.let { return it }
        }
        return null
    }

    private fun deepestVisibleFragment(fragment: Fragment?): Fragment? {
        val currentFragment = fragment ?: return null
        // A fragment counts only while visible and at least RESUMED; otherwise its whole subtree
        // is skipped.
        if (!currentFragment.isVisible || !currentFragment.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            return null
        }
        // A child primary navigation fragment is chosen even if hidden. In that case the recursion
        // returns null and this fragment is returned, not another visible child.
        val primary = currentFragment.childFragmentManager.primaryNavigationFragment
            ?: currentFragment.childFragmentManager.fragments.asReversed().firstOrNull {
                it.isVisible && it.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
            }
        return deepestVisibleFragment(primary) ?: currentFragment
    }

    companion object {
        /**
         * Keys are matched by exact class, covering only these nine activities.
         */
        private val nativeTypeRoutes: Map<Class<*>, String> = mapOf(
            QuestDetailActivity::class.java to "quest/detail",
            ExampleMasterActivity::class.java to "app/example/master",
            ExampleDebugActivity::class.java to "app/example/debug",
            WebViewActivity::class.java to "common/web",
            LanguageSettingsActivity::class.java to "settings/language",
            AppearanceSettingsActivity::class.java to "settings/appearance",
            MembershipManagementActivity::class.java to "user/membership/management",
            MembershipPurchaseActivity::class.java to "user/membership/subscribe",
            UserWalletTopupActivity::class.java to "user/wallet/topup"
        )

        val shared: PXVisiblePageResolver = PXVisiblePageResolver()

        private fun routeForNativePageType(pageType: Class<*>): String? = nativeTypeRoutes[pageType]
    }
}
