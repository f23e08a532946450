/*
 * Hosts the app's main screen: a Compose bottom bar over four Flutter tab fragments, plus a
 * placeholder upload button that opens an action sheet instead of a page. initFragments builds or
 * reuses the fragments, adds them once hidden, and makes the first selection. selectTab and
 * showFragment then swap which fragment is shown and RESUMED. Tab requests from new intents or
 * routes are parked in pendingTab/pendingFlutterTab and consumed on resume, after which a Flutter
 * inner-tab broadcast may follow. A ViewModel flag drives a one-time notification permission
 * prompt that is only shown while resumed.
 */
package com.app.mobile.pages.main

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.view.ViewGroupCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.app.mobile.BaseActivity
import com.app.mobile.R
import com.app.mobile.Router
import com.app.mobile.PxDataStore
import com.app.mobile.composePxToDp
import com.app.mobile.noRippleClickable
import com.app.mobile.common.dialog.ComposeBaseDialog
import com.app.mobile.common.popup.AlertView
import com.app.mobile.common.upload.ResourceUploader
import com.app.mobile.databinding.ActivityMainBinding
import com.app.mobile.pages.main.MainViewModel.LeaderboardBannerDialogState
import com.app.mobile.pages.main.dialog.LeaderboardOnRankDialog
import com.app.mobile.pages.main.dialog.QuestIntroductionDialog
import com.app.mobile.services.api.core.Api
import com.app.mobile.services.api.core.Endpoint
import com.app.mobile.services.crossplatform.PXCallApp
import com.app.mobile.services.crossplatform.PXCallCoordinator
import com.app.mobile.services.flutter.BaseFlutterFragment
import com.app.mobile.services.flutter.PresentingActivitySnapshot
import com.app.mobile.services.notification.NotificationRepository
import com.app.mobile.services.operations.Broadcast
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.usercenter.Account
import com.idlefish.flutterboost.containers.FlutterBoostFragment
import kotlinx.coroutines.launch

/**
 * Holds the tab fragments keyed by tab constant and tracks which one is shown, so only one
 * fragment is visible and RESUMED at a time.
 */
class MainActivity : BaseActivity() {
    private lateinit var binding: ActivityMainBinding
    /**
     * Stays null after a recreation until the first selectTab, so showFragment has nothing to hide
     * on that first call.
     */
    private var currentFragment: Fragment? = null
    private val fragments = mutableMapOf<String, Fragment>()
    /**
     * Set by onNewIntent or selectTabFromRoute and cleared by consumePendingTabSelection, so each
     * request is applied once.
     */
    private var pendingTab: String? = null
    /**
     * Inner Flutter tab name sent along with pendingTab; it is only used when pendingTab is also
     * set.
     */
    private var pendingFlutterTab: String? = null
    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the Activity reaches STARTED. The callback ignores whether permission was granted and
     * only clears the ViewModel's pending flag.
     */
    private val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            viewModel.completeNotificationPermissionRequest()
        }

    val viewModel: MainViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Makes window insets reach child views with the same dispatch behaviour on older API
        // levels.
        ViewGroupCompat.installCompatInsetsDispatch(binding.root)

        // The system permission prompt is only launched while the Activity is RESUMED,
        // so the pending request is kept in the ViewModel and consumed here.
        lifecycleScope.launch {
            // Collection is cancelled on pause and restarted on resume, so a request that is still
            // pending is attempted again each time the Activity returns to RESUMED.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.notificationPermissionRequestPending.collect { isRequestPending ->
                    if (isRequestPending) {
                        requestNotificationPermission()
                    }
                }
            }
        }

        lifecycleScope.launch {
            // The user profile is refreshed only when a non-empty access token is stored; a null
            // or empty token skips the request.
            val token = PxDataStore.get(PxDataStore.KEY_ACCESS_TOKEN)
            if (!token.isNullOrEmpty()) {
                Account.requestCurrentUser()
            }
        }

        initFragments()

        binding.fabNative.run {
            // The debug button is shown only in the DEV and UAT environments; every other
            // environment hides it with GONE.
            visibility = when (Api.environment) {
                Endpoint.Environment.DEV, Endpoint.Environment.UAT -> View.VISIBLE
                else -> View.GONE
            }
            setOnClickListener {
                Router.open("app/example/master")
            }
        }
        lifecycleScope.launch {
            // Collected without repeatOnLifecycle, so explore switches are applied even while the
            // Activity is stopped, until it is destroyed.
            viewModel.switchToExploreTab.collect {
                selectTab(TAB_EXPLORE)
            }
        }
        lifecycleScope.launch {
            NotificationRepository.notificationFlow.collect {
                // A logout resets to the first tab with a synchronous state-loss commit, since the
                // notification may arrive after state has been saved.
                if (it.first == "ACCOUNT_LOGGED_OUT") {
                    selectFirstTabAfterLogout()
                }
            }
        }
    }

    companion object {
        private const val NOTIFICATION_PERMISSION_PREFERENCES = "notification_permission"
        private const val NOTIFICATION_PERMISSION_REQUESTED = "requested"
        const val TAB_INSPIRATION = "tab_inspiration"
        const val TAB_EXPLORE = "tab_explore"
        const val TAB_UPLOAD = "tab_upload"
        const val TAB_QUESTS = "tab_quests"
        const val TAB_OWNER = "tab_owner"
        /**
         * Public copy of the tab order; the private tabs list below is the one that drives the bar
         * and the fragments.
         */
        val TAB_LIST = listOf(
            TAB_INSPIRATION,
            TAB_EXPLORE,
            TAB_UPLOAD,
            TAB_QUESTS,
            TAB_OWNER
        )
    }

    /**
     * Order here is the order of icons in the bottom bar, and tabs[0] is the default tab on a
     * fresh start.
     */
    private val tabs = listOf(
        TAB_INSPIRATION,
        TAB_EXPLORE,
        TAB_UPLOAD, // 作为占位符
        TAB_QUESTS,
        TAB_OWNER
    )

    /**
     * The upload tab has no fragment, so only these four are added to the container and can be
     * shown.
     */
    private val contentTabs = tabs.filter { it != TAB_UPLOAD }

    private fun initFragments() {
        // 注册Compose BottomBar
        binding.bottomNavigationComposeView.apply {
            // The dialogs are composed in the same ComposeView as the bar, so they only appear
            // while this view is composed.
            setContent {
                // Quest intro dialog
                val questIntroDismiss by viewModel.questIntroductionDismiss.collectAsStateWithLifecycle()
                // A non-null value is itself the dismiss callback; once the ViewModel sets it back
                // to null, the dialog leaves composition.
                questIntroDismiss?.let { dismiss ->
                    QuestIntroductionDialog(onDismiss = dismiss)
                }

                // Leaderboard banner dialog
                val leaderboardBannerDialog by viewModel.leaderboardBannerDialog.collectAsStateWithLifecycle()
                // Exactly one leaderboard dialog is shown at a time, depending on the ViewModel
                // state, and null shows none.
                when (val dialogState = leaderboardBannerDialog) {
                    is LeaderboardBannerDialogState.OnRank -> {
                        LeaderboardOnRankDialog(
                            notify = dialogState.notify,
                            onViewWork = {
                                PXTracker.trackRankAlertView(dialogState.notify.photo?.id ?: "")
                                dialogState.onViewWork()
                            },
                            onDismiss = {
                                PXTracker.trackRankAlertClose(dialogState.notify.photo?.id ?: "")
                                dialogState.onDismiss()
                            }
                        )
                    }

                    is LeaderboardBannerDialogState.Encourage -> {
                        // Confirm runs the ViewModel callback first and then opens the upload
                        // chooser, the same sheet the upload tab opens.
                        ComposeBaseDialog {
                            AlertView(
                                title = stringResource(R.string.explore_subpage_ranking_offleaderborderalert_title),
                                body = stringResource(R.string.explore_subpage_ranking_offleaderborderalert_description),
                                isCancelable = true,
                                confirmText = stringResource(R.string.explore_subpage_ranking_offleaderborderalert_uploadwork),
                                onConfirm = {
                                    dialogState.onUpload()
                                    // 弹出ActionSheet 选择上传方式
                                    ResourceUploader.showActionSheet(this@MainActivity)
                                },
                                dismiss = dialogState.onDismiss
                            )
                        }
                    }

                    null -> {}
                }

                // Bottom nav bar
                Column(
                    modifier = Modifier.navigationBarsPadding(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        modifier = Modifier
                            .background(
                                colorResource(id = R.color.fillGrey4Color),
                                RoundedCornerShape(31.dp)
                            )
                            .height(
                                composePxToDp(resources.getDimensionPixelSize(R.dimen.bottom_navigation))
                            )
                            .padding(horizontal = 11.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // One 40 dp slot is drawn for each of the five tabs, including the upload
                        // placeholder.
                        tabs.forEach { tab ->
                            val isSelected = tab == viewModel.selectTabState.value
                            val iconResId = when (tab) {
                                TAB_INSPIRATION -> R.drawable.icon_inspiration
                                TAB_EXPLORE -> R.drawable.icon_explore
                                TAB_QUESTS -> R.drawable.icon_prize
                                TAB_UPLOAD -> R.drawable.icon_circle_plus
                                TAB_OWNER -> R.drawable.icon_user
                                else -> 0
                            }
                            val modifier = when {
                                isSelected -> {
                                    // selected 背景状态
                                    Modifier
                                        .size(40.dp)
                                        .background(
                                            colorResource(R.color.blackWhiteColor),
                                            CircleShape
                                        )
                                }

                                else -> {
                                    Modifier.size(40.dp)
                                }
                            }
                            Box(
                                modifier = modifier.noRippleClickable {
                                    val destination = when (tab) {
                                        TAB_INSPIRATION -> PXTracker.BottomNavigationDestination.HOME
                                        TAB_EXPLORE -> PXTracker.BottomNavigationDestination.DISCOVER
                                        TAB_QUESTS -> PXTracker.BottomNavigationDestination.QUEST
                                        TAB_UPLOAD -> PXTracker.BottomNavigationDestination.UPLOAD
                                        TAB_OWNER -> PXTracker.BottomNavigationDestination.PROFILE
                                        else -> return@noRippleClickable
                                    }
                                    PXTracker.trackBottomNavigation(destination)
                                    // Upload never becomes the selected tab, so the highlight
                                    // stays on the previous tab.
                                    if (tab == TAB_UPLOAD) {
                                        // 处理特殊逻辑：显示操作选择Dialog
                                        ResourceUploader.showActionSheet(this@MainActivity)
                                    } else {
                                        // 其他标签：正常选择
                                        selectTab(tab)
                                    }
                                },
                                contentAlignment = Alignment.Center
                            ) {
                                // The selected icon gets a different tint so it contrasts with the
                                // filled circle behind it.
                                val tintColor = if (isSelected) {
                                    R.color.fillGrey1Color
                                } else {
                                    R.color.textPrimaryColor
                                }
                                Image(
                                    painter = painterResource(id = iconResId),
                                    contentDescription = null,
                                    modifier = Modifier.size(24.dp),
                                    colorFilter = ColorFilter.tint(
                                        colorResource(id = tintColor)
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }

        // Each content tab reuses a fragment that was restored under its tag when one exists, and
        // otherwise builds a new FlutterBoost fragment on a cached engine with that tab's route.
        // The upload tab gets no fragment.
        tabs.forEach { tab ->
            when (tab) {
                TAB_INSPIRATION -> {
                    val fragment =
                        supportFragmentManager.findFragmentByTag(tab) ?: FlutterBoostFragment
                            .CachedEngineFragmentBuilder(BaseFlutterFragment::class.java)
                            .url("main/inspiration/index").build<BaseFlutterFragment>()
                    fragments[tab] = fragment
                }

                TAB_EXPLORE -> {
                    val fragment =
                        supportFragmentManager.findFragmentByTag(tab) ?: FlutterBoostFragment
                            .CachedEngineFragmentBuilder(BaseFlutterFragment::class.java)
                            .url("main/explore/index").build<BaseFlutterFragment>()
                    fragments[tab] = fragment
                }

                TAB_QUESTS -> {
                    val fragment =
                        supportFragmentManager.findFragmentByTag(tab) ?: FlutterBoostFragment
                            .CachedEngineFragmentBuilder(BaseFlutterFragment::class.java)
                            .url("quest/main").build<BaseFlutterFragment>()
                    fragments[tab] = fragment
                }

                TAB_OWNER -> {
                    val fragment =
                        supportFragmentManager.findFragmentByTag(tab) ?: FlutterBoostFragment
                            .CachedEngineFragmentBuilder(BaseFlutterFragment::class.java)
                            .url("user/owner").build<BaseFlutterFragment>()
                    fragments[tab] = fragment
                }
            }
        }

        // A missing inspiration fragment means nothing was restored, so all four fragments are
        // added in a single transaction; otherwise the restored ones are already in the container.
        if (supportFragmentManager.findFragmentByTag(TAB_INSPIRATION) == null) {
            var transaction = supportFragmentManager.beginTransaction()
            contentTabs.forEach { tab ->
                fragments[tab]?.let { fragment ->
                    transaction = transaction.add(R.id.container, fragment, tab).hide(fragment)
                    // Hidden tabs are capped at STARTED so they never reach RESUMED until
                    // showFragment raises the limit.
                    transaction.setMaxLifecycle(fragment, Lifecycle.State.STARTED)
                }
            }
            transaction.commit()
            // With extras, the intent's bundle picks the first tab. Without extras, the elvis
            // branch selects tabs[0] as the initial selection. handleBundle returns Unit, so the
            // fallback never runs when extras exist.
            intent.extras?.let {
                handleBundle(it, true)
            } ?: { selectTab(tabs[0], true) }.invoke()
        } else {
            // After recreation, the visible restored fragment is re-selected so currentFragment
            // and the ViewModel match it again. If all four are hidden, no tab is selected.
            contentTabs.forEach { tab ->
                fragments[tab]?.let { fragment ->
                    if (fragment.isHidden) {
                        return@forEach
                    }
                    selectTab(tab, true)
                }
            }
        }
    }

    /**
     * Only stores the requested tabs. The switch itself happens in onResume, which follows
     * onNewIntent when the Activity comes to the front.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        // For example, extras {"index":"tab_explore","tab":"RANK"} set pendingTab to tab_explore
        // and pendingFlutterTab to RANK.
        pendingTab = intent.extras?.get("index")?.toString()
        pendingFlutterTab = intent.extras?.get("tab")?.toString()
    }

    override fun onResume() {
        super.onResume()
        // 下一帧动画时移除当前 Flutter 页面的 presenting overlay
        binding.root.postOnAnimation {
            PresentingActivitySnapshot.removePresentingOverlayAfterFlutterUiDisplayed(
                this,
                currentFragment as? BaseFlutterFragment
            )
        }
        consumePendingTabSelection()
    }

    /**
     * 先缓存目标 tab，在 Activity 处于 RESUMED 时消费，
     * 选中 tab 后补发该 tab 的 Flutter 内部 tab 切换通知。
     */
    fun selectTabFromRoute(tab: String, flutterTab: String?) {
        // Always stored first; when the Activity is not resumed, the next onResume consumes the
        // values.
        pendingTab = tab
        pendingFlutterTab = flutterTab
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            // Posted rather than run inline, so the fragment transaction starts from a fresh
            // main-loop message and not from inside the caller's stack.
            binding.root.post { consumePendingTabSelection() }
        }
    }

    private fun consumePendingTabSelection() {
        // With no pending tab this returns early and leaves any pending Flutter tab in place.
        val tab = pendingTab ?: return
        val flutterTab = pendingFlutterTab
        // Cleared before selecting, so a reentrant onResume or post does not apply the same
        // request twice.
        pendingTab = null
        pendingFlutterTab = null
        selectTab(tab)
        postFlutterTabSwitchIfNeeded(tab, flutterTab)
    }

    /**
     * 跳转到指定 tab 后补发 tab switch 通知，让 Flutter 页面切换到对应的内部 tab。
     */
    private fun postFlutterTabSwitchIfNeeded(tab: String, flutterTab: String?) {
        // Only these pairs send a broadcast: inspiration with FOLLOWING, FORYOU or FRESH, and
        // explore with RANK or EDITORIAL. For example, explore with FRESH or a null flutterTab
        // returns without posting.
        val broadcast = when {
            tab == TAB_INSPIRATION && flutterTab in setOf("FOLLOWING", "FORYOU", "FRESH") ->
                Broadcast.MAIN_INSPIRATION_INDEX_SWITCH_TABBAR

            tab == TAB_EXPLORE && flutterTab in setOf("RANK", "EDITORIAL") ->
                Broadcast.MAIN_EXPLORE_INDEX_INDEX_SWITCH_TABBAR

            else -> return
        }
        // Delayed 200 ms on the main thread, so it runs after the tab transaction that selectTab
        // queued with commit().
        binding.root.postDelayed({
            PXCallCoordinator.postNotification(
                source = PXCallApp.Source.App,
                name = broadcast.name,
                data = mapOf("tab" to (flutterTab ?: ""))
            )
        }, 200L)
    }

    fun selectTab(tab: String, isInitialSelection: Boolean = false, commitNowAllowingStateLoss: Boolean= false) {
        // UPLOAD 不是可切换的 Tab，直接返回
        if (tab == TAB_UPLOAD) return

        // A logged-out user who taps Owner gets the login flow. Its callback runs selectTab again
        // on the UI thread, with Owner on success and inspiration on failure, unless the Activity
        // is finishing or destroyed. The retry is not an initial selection.
        if (tab == TAB_OWNER && !Account.isLogin()) {
            Account.login { isSuccess ->
                runOnUiThread {
                    if (!isFinishing && !isDestroyed) {
                        val target = if (isSuccess) TAB_OWNER else TAB_INSPIRATION
                        selectTab(target)
                    }
                }
            }
            return
        }

        // Unknown names fall back to the first tab; for example "tab_foo" shows TAB_INSPIRATION.
        val targetTab = if (contentTabs.contains(tab)) tab else TAB_INSPIRATION
        showFragment(targetTab, commitNowAllowingStateLoss)
        viewModel.selectTab(targetTab)
        // Initial selection notifies didEnterTabBar instead of didSelectViewController
        if (isInitialSelection) {
            viewModel.didEnterTabBar()
        } else {
            viewModel.didSelectViewController(targetTab)
        }
    }

    /**
     * RESUMED 时请求通知权限，系统授权框只弹出一次。
     */
    internal fun requestNotificationPermission() {
        val isAtLeastResumed = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        // Returns without clearing the pending flag, so repeatOnLifecycle retries on the next
        // resume.
        if (isFinishing || isDestroyed || !isAtLeastResumed) return
        // The runtime prompt exists only on API 33 and above. Every other path ends by clearing
        // the ViewModel flag, and only this branch may launch the dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            val preferences = getSharedPreferences(
                NOTIFICATION_PERMISSION_PREFERENCES,
                MODE_PRIVATE
            )
            // Once the preference records an earlier prompt, the request is marked complete
            // without asking again.
            if (preferences.getBoolean(NOTIFICATION_PERMISSION_REQUESTED, false)) {
                viewModel.completeNotificationPermissionRequest()
                return
            }
            // The ViewModel is told the prompt is in flight before it is launched, and the
            // launcher callback later completes it.
            viewModel.notificationPermissionRequestLaunched()
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            // Written right after launching, so the system prompt is shown at most once for as
            // long as this preference is kept.
            preferences.edit().putBoolean(NOTIFICATION_PERMISSION_REQUESTED, true).apply()
        } else {
            // API < 33 without POST_NOTIFICATIONS runtime permission, or already granted.
            // Consume the pending ViewModel request.
            viewModel.completeNotificationPermissionRequest()
        }
    }

    fun selectFirstTabAfterLogout() {
        // A synchronous state-loss commit lets the reset happen even after onSaveInstanceState.
        selectTab(TAB_INSPIRATION, commitNowAllowingStateLoss = true)
    }

    private fun showFragment(tab: String, commitNowAllowingStateLoss: Boolean = false) {
        // A tab without a fragment, such as upload, returns without changing currentFragment.
        val targetFragment = fragments[tab] ?: return
        val transaction = supportFragmentManager.beginTransaction()

        // The previous tab is hidden and dropped to STARTED in the same transaction that shows the
        // new one. Selecting the current tab again hides and then re-shows it, so it ends up
        // visible.
        currentFragment?.let {
            transaction.hide(it)
            transaction.setMaxLifecycle(it, Lifecycle.State.STARTED)
        }

        // Updated before the commit runs, so currentFragment already points at the target while
        // the transaction is pending.
        currentFragment = targetFragment
        transaction.setMaxLifecycle(targetFragment, Lifecycle.State.RESUMED)
        transaction.show(targetFragment)
        // An explicit request commits synchronously with state loss allowed. Otherwise a saved
        // state uses commitAllowingStateLoss, because plain commit() throws after
        // onSaveInstanceState.
        if (commitNowAllowingStateLoss) {
            transaction.commitNowAllowingStateLoss()
        } else if (supportFragmentManager.isStateSaved) {
            transaction.commitAllowingStateLoss()
        } else {
            transaction.commit()
        }
    }

    fun handleBundle(bundle: Bundle, isInit: Boolean) {
        // A present "index" key selects its value, and a null value falls back to inspiration. A
        // missing key falls back to inspiration only at init; otherwise nothing is selected. For
        // example, {"tab":"RANK"} outside init does nothing.
        val index = if (bundle.containsKey("index")) {
            bundle.get("index")?.toString() ?: TAB_INSPIRATION
        } else if (isInit) {
            TAB_INSPIRATION
        } else {
            null
        }

        index?.let { selectTab(it, isInit) }

        // 目标 tab 选中后再补发 Flutter 内部 tab 切换通知
        bundle.get("tab")?.let { flutterTab ->
            index?.let { postFlutterTabSwitchIfNeeded(it, flutterTab.toString()) }
        }
    }

    fun hideBottomNavigationView(hide: Boolean) {
        // GONE removes the bar from layout, unlike INVISIBLE, so the fragment container can use
        // the freed space depending on the layout.
        binding.bottomNavigationComposeView.visibility = if (hide) View.GONE else View.VISIBLE
    }
}
