/*
 * Runs the main tab bar's popup flow by turning Scene values into MainTabBarTask objects and
 * handing them to MainTabBarTaskQueue in viewModelScope. Some tasks call back into this view
 * model, which publishes dialog and permission requests as observable state for the UI. The UI
 * then calls the matching callback or completion method, which clears that state and runs the
 * continuation the task supplied. Notification permission is a three-step handshake: request sets
 * the pending flag, launch clears it, and completion runs the stored callback.
 */
package com.app.mobile.pages.main

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.mobile.pages.main.tasks.OpenDeepLinkTask
import com.app.mobile.pages.main.tasks.RecommendedUpgradeTask
import com.app.mobile.pages.main.tasks.RequestNotificationPermissionTask
import com.app.mobile.pages.main.tasks.ServiceTermsUpdateTask
import com.app.mobile.pages.main.tasks.ShowLeaderboardBannerTask
import com.app.mobile.pages.main.tasks.ShowQuestIntroductionTask
import com.app.mobile.pages.main.tasks.ShowQuestInvitationTask
import com.app.mobile.services.models.LeaderboardNotify
import com.app.mobile.services.privacy.PXOutboundAgreementManager
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class MainViewModel : ViewModel() {
    /**
     * Starts empty and changes only through selectTab.
     */
    private val _selectTabState = mutableStateOf("")
    val selectTabState: MutableState<String> = _selectTabState

    /**
     * Null means no banner is shown, and every callback in a dialog state resets it to null before
     * calling next.
     */
    private val _leaderboardBannerDialog = MutableStateFlow<LeaderboardBannerDialogState?>(null)
    val leaderboardBannerDialog: StateFlow<LeaderboardBannerDialogState?> = _leaderboardBannerDialog.asStateFlow()

    /**
     * With no replay, an emission made while nothing collects is not delivered later.
     */
    private val _switchToExploreTab = MutableSharedFlow<Unit>()
    val switchToExploreTab: SharedFlow<Unit> = _switchToExploreTab.asSharedFlow()

    /**
     * A non-null value asks the UI to show the introduction, and invoking it clears the value
     * before running the caller's onDismiss.
     */
    private val _questIntroductionDismiss = MutableStateFlow<(() -> Unit)?>(null)
    val questIntroductionDismiss: StateFlow<(() -> Unit)?> = _questIntroductionDismiss.asStateFlow()

    private val _notificationPermissionRequestPending = MutableStateFlow(false)
    val notificationPermissionRequestPending: StateFlow<Boolean> =
        _notificationPermissionRequestPending.asStateFlow()

    /**
     * Holds the callback until completeNotificationPermissionRequest runs. A second request
     * overwrites it, so the earlier callback is never run.
     */
    private var notificationPermissionCompletion: (() -> Unit)? = null

    /**
     * Keeps the startup tasks to one run per view model instance.
     */
    private var hasEnteredTabBar = false

    fun didEnterTabBar() {
        if (hasEnteredTabBar) return
        hasEnteredTabBar = true
        // map keeps the list order, so the popups are queued in this order.
        runDialogTasks(
            createDialogTasks(
                listOf(
                    Scene.showsTermsOfServiceUpdatePopup,
                    Scene.showCrossBorderDataTransferPopup,
                    Scene.showOnOrOffRankingPopup,
                    Scene.showQuestInvitationPopup,
                    Scene.requestAPNsAuthorization,
                    Scene.showRecommendedUpgradeAppPopup,
                    Scene.openDeeplink
                )
            )
        )
    }

    internal fun requestNotificationPermission(completion: () -> Unit) {
        notificationPermissionCompletion = completion
        _notificationPermissionRequestPending.value = true
    }

    /**
     * Only the flag is cleared and the callback is kept, so the UI does not launch the request
     * again while the result is still awaited.
     */
    fun notificationPermissionRequestLaunched() {
        _notificationPermissionRequestPending.value = false
    }

    fun completeNotificationPermissionRequest() {
        // Taking the callback and nulling it before invoking means it runs at most once, even if
        // this method is called again.
        val completion = notificationPermissionCompletion
        notificationPermissionCompletion = null
        _notificationPermissionRequestPending.value = false
        completion?.invoke()
    }

    /**
     * "tab_quests" queues the introduction and then the invitation, and "tab_owner" queues only
     * the invitation. Any other tab yields an empty list, which runDialogTasks ignores.
     */
    fun didSelectViewController(at: String) {
        val scenes = mutableListOf<Scene>()
        if (at == "tab_quests") {
            scenes += Scene.showQuestIntroductionPopup
        }
        if (at == "tab_inspiration" || at == "tab_owner" || at == "tab_quests") {
            scenes += Scene.showQuestInvitationPopup
        }
        runDialogTasks(createDialogTasks(scenes))
    }

    fun requestQuestIntroduction(onDismiss: () -> Unit) {
        _questIntroductionDismiss.value = {
            _questIntroductionDismiss.value = null
            onDismiss()
        }
    }

    private fun runDialogTasks(tasks: List<MainTabBarTask>) {
        // Avoids launching a coroutine when there is nothing to queue.
        if (tasks.isEmpty()) return
        viewModelScope.launch {
            MainTabBarTaskQueue.run(tasks)
        }
    }

    private fun createDialogTasks(scenes: List<Scene>): List<MainTabBarTask> {
        return scenes.map { scene ->
            when (scene) {
                Scene.showsTermsOfServiceUpdatePopup -> ServiceTermsUpdateTask()
                // Adapts the manager's onFinished callback to the task's onComplete, so the queue
                // moves on only after the manager finishes.
                Scene.showCrossBorderDataTransferPopup -> object : MainTabBarTask {
                    override suspend fun execute(onComplete: () -> Unit) {
                        PXOutboundAgreementManager.checkAndShow(onFinished = onComplete)
                    }
                }
                Scene.showOnOrOffRankingPopup -> ShowLeaderboardBannerTask(this)
                Scene.showQuestIntroductionPopup -> ShowQuestIntroductionTask(this)
                Scene.showQuestInvitationPopup -> ShowQuestInvitationTask()
                Scene.openDeeplink -> OpenDeepLinkTask()
                // The method reference lets the task raise the pending flag and register its
                // completion on this view model.
                Scene.requestAPNsAuthorization -> RequestNotificationPermissionTask(::requestNotificationPermission)
                Scene.showRecommendedUpgradeAppPopup -> RecommendedUpgradeTask()
            }
        }
    }

    /**
     * The tab switch is emitted in its own coroutine, so next() runs without waiting for the
     * emission.
     */
    fun requestLeaderboardOnRankDialog(notify: LeaderboardNotify, next: () -> Unit) {
        _leaderboardBannerDialog.value = LeaderboardBannerDialogState.OnRank(
            notify = notify,
            onViewWork = {
                _leaderboardBannerDialog.value = null
                viewModelScope.launch { _switchToExploreTab.emit(Unit) }
                next()
            },
            onDismiss = {
                _leaderboardBannerDialog.value = null
                next()
            }
        )
    }

    fun requestLeaderboardEncourageDialog(next: () -> Unit) {
        _leaderboardBannerDialog.value = LeaderboardBannerDialogState.Encourage(
            onUpload = {
                _leaderboardBannerDialog.value = null
                next()
            },
            onDismiss = {
                _leaderboardBannerDialog.value = null
                next()
            }
        )
    }

    fun selectTab(tab: String) {
        _selectTabState.value = tab
    }

    /**
     * Both variants carry UI callbacks, and each callback ends by calling the task's next.
     */
    sealed class LeaderboardBannerDialogState {
        data class OnRank(
            val notify: LeaderboardNotify,
            val onViewWork: () -> Unit,
            val onDismiss: () -> Unit
        ) : LeaderboardBannerDialogState()

        data class Encourage(
            val onUpload: () -> Unit,
            val onDismiss: () -> Unit
        ) : LeaderboardBannerDialogState()
    }

    enum class Scene {
        showsTermsOfServiceUpdatePopup,
        showCrossBorderDataTransferPopup,
        showOnOrOffRankingPopup,
        showQuestIntroductionPopup,
        showQuestInvitationPopup,
        openDeeplink,
        requestAPNsAuthorization,
        showRecommendedUpgradeAppPopup
    }
}
