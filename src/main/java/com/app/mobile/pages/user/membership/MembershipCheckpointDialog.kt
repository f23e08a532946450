/*
 * Decides whether a user may enter a members-only scene and, if not, shows a two-button alert that
 * offers a membership purchase. gate runs its checks in a fixed order: login first, then the
 * App.isCn flag, then the member's tier; only if all of these fail is the alert shown on the
 * current FragmentActivity. show builds the alert text for the scene through copyFor and res and
 * reports whether the confirm button was pressed. gate and showAndGuide then open the membership
 * page with the tiers that tiersFor picks. Scenes are plain strings, so an unknown one falls to
 * the else branch of every when.
 */
package com.app.mobile.pages.user.membership

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.common.dialog.AlertDialog
import com.app.mobile.common.dialog.BaseDialogFragment
import com.app.mobile.pages.user.membership.MembershipProductMapping.MembershipTier
import com.app.mobile.services.interaction.InteractionManager
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.usercenter.Account

object MembershipCheckpointDialog {
    /**
     * Scene keys used as the scene argument; each one selects the entitlement rule, the alert text
     * and the offered tiers in the when blocks below.
     */
    const val SCENE_RESOURCE_VIEWER_SLIDESHOW = "RESOURCE_VIEWER_SLIDESHOW"
    const val SCENE_RESOURCE_UPLOADED_COUNT_EXCEEDED = "RESOURCE_UPLOADED_COUNT_EXCEEDED"
    const val SCENE_PHOTO_SELECTED_COUNT_EXCEEDED = "PHOTO_SELECTED_COUNT_EXCEEDED"
    const val SCENE_USER_DATA_STATISTICS_VIEW = "USER_DATA_STATISTICS_VIEW"
    const val SCENE_USER_INVITATION_VIEW = "USER_INVITATION_VIEW"
    const val SCENE_USER_LIKED_RESOURCES_VIEW = "USER_LIKED_RESOURCES_VIEW"
    const val SCENE_USER_RESOURCES_SEARCH = "USER_RESOURCES_SEARCH"
    const val SCENE_USER_RESOURCES_DOWNLOAD = "USER_RESOURCES_DOWNLOAD"

    /**
     * Outcome given to gate's callback. MEMBER means the caller may proceed. LOGIN_STARTED means
     * only the login flow was launched. GUIDED means either the purchase page was opened or no
     * activity was available to show the alert. CANCELLED means the alert was dismissed without
     * confirming.
     */
    enum class GateResult {
        MEMBER,
        LOGIN_STARTED,
        GUIDED,
        CANCELLED,
    }

    /**
     * Selection counts that show uses only to send an upload batch limit confirm event; they do
     * not change the alert text.
     */
    data class BatchLimitTracking(
        val totalSelected: Int,
        val limit: Int,
    )

    /**
     * On each early return, onResult is called right away; on the alert path, it is called later
     * from the alert's result callback.
     */
    fun gate(
        scene: String,
        batchLimitTracking: BatchLimitTracking? = null,
        onResult: (GateResult) -> Unit,
    ) {
        /**
         * The login check comes first, so a logged-out user never sees the alert, and the caller
         * learns only that login began.
         */
        if (Account.currentUserStateFlow.value == null) {
            Account.login()
            onResult(GateResult.LOGIN_STARTED)
            return
        }
        /**
         * When App.isCn is set, every logged-in user passes before any tier is checked.
         */
        if (App.isCn) {
            onResult(GateResult.MEMBER)
            return
        }
        if (isEntitled(scene)) {
            onResult(GateResult.MEMBER)
            return
        }

        /**
         * With no current FragmentActivity the alert cannot be shown, so the result is GUIDED even
         * though no purchase page was opened.
         */
        val activity = App.instance.currentActivity as? FragmentActivity
        if (activity == null) {
            onResult(GateResult.GUIDED)
            return
        }

        /**
         * On confirm, the membership page is opened before the caller receives GUIDED; dismissing
         * the alert gives CANCELLED.
         */
        show(activity.supportFragmentManager, scene, batchLimitTracking) { action ->
            if (action) {
                openMembership(scene)
            }
            onResult(if (action) GateResult.GUIDED else GateResult.CANCELLED)
        }
    }

    /**
     * Unlike gate, this shows the alert without the login and entitlement checks and returns no
     * result; when App.isCn is set, nothing is shown.
     */
    fun showAndGuide(fragmentManager: FragmentManager, scene: String) {
        if (App.isCn) {
            return
        }
        show(fragmentManager, scene) { action ->
            if (action) {
                openMembership(scene)
            }
        }
    }

    /**
     * Reports true only when the result bundle contains an "action" key, which is treated as the
     * confirm button.
     */
    fun show(
        fragmentManager: FragmentManager,
        scene: String,
        batchLimitTracking: BatchLimitTracking? = null,
        onResult: (Boolean) -> Unit,
    ) {
        val copy = copyFor(scene)
        BaseDialogFragment.show(
            fragmentManager,
            AlertDialog.newInstance(
                title = copy.title,
                body = copy.desc,
                button = copy.confirm,
                secondaryButtonText = copy.cancel,
            ),
        ) { bundle ->
            val action = bundle.containsKey("action")
            // The tracking event fires only on confirm, and only when batchLimitTracking was
            // passed in.
            if (action) {
                batchLimitTracking?.let {
                    PXTracker.trackUploadBatchLimitConfirm(it.totalSelected, it.limit)
                }
            }
            onResult(action)
        }
    }

    /**
     * An empty tier set comes only from an unknown scene, which opens the default membership page
     * instead of a plan list filtered by tier.
     */
    private fun openMembership(scene: String) {
        val tiers = tiersFor(scene)
        if (tiers.isEmpty()) {
            InteractionManager.openMembership()
        } else {
            InteractionManager.openMembership(MembershipPurchasePlans.forTiers(tiers))
        }
    }

    /**
     * Photo selection requires PRO, so a PLUS member still sees that alert; every other scene
     * accepts PLUS or PRO.
     */
    private fun isEntitled(scene: String): Boolean =
        when (scene) {
            SCENE_PHOTO_SELECTED_COUNT_EXCEEDED -> MembershipChecker.isPro()
            SCENE_USER_INVITATION_VIEW -> App.isCn || MembershipChecker.isPlus() || MembershipChecker.isPro()
            else -> MembershipChecker.isPlus() || MembershipChecker.isPro()
        }

    /**
     * This matches isEntitled: SCENE_PHOTO_SELECTED_COUNT_EXCEEDED offers only PRO, the other
     * known scenes offer AWESOME and PRO, and unknown scenes get an empty set.
     */
    private fun tiersFor(scene: String): Set<MembershipTier> =
        when (scene) {
            SCENE_RESOURCE_VIEWER_SLIDESHOW,
            SCENE_RESOURCE_UPLOADED_COUNT_EXCEEDED,
            SCENE_USER_DATA_STATISTICS_VIEW,
            SCENE_USER_INVITATION_VIEW,
            SCENE_USER_LIKED_RESOURCES_VIEW,
            SCENE_USER_RESOURCES_SEARCH,
            SCENE_USER_RESOURCES_DOWNLOAD,
            -> setOf(MembershipTier.AWESOME, MembershipTier.PRO)

            SCENE_PHOTO_SELECTED_COUNT_EXCEEDED -> setOf(MembershipTier.PRO)
            else -> emptySet()
        }

    /**
     * Unknown scenes fall back to the resubscribe strings.
     */
    private fun copyFor(scene: String): Copy =
        when (scene) {
            SCENE_RESOURCE_VIEWER_SLIDESHOW ->
                res(
                    R.string.membership_checkpoint_slideshow_title,
                    R.string.membership_checkpoint_slideshow_description,
                    R.string.membership_checkpoint_slideshow_confirm,
                    R.string.membership_checkpoint_slideshow_cancel,
                )

            SCENE_RESOURCE_UPLOADED_COUNT_EXCEEDED ->
                res(
                    R.string.membership_checkpoint_monthlylimit_reached_title,
                    R.string.membership_checkpoint_monthlylimit_reached_description,
                    R.string.membership_checkpoint_monthlylimit_reached_confirm,
                    R.string.membership_checkpoint_monthlylimit_reached_cancel,
                )

            // This is the only scene that passes format arguments, 30 and 60, and res applies them
            // to the description string only.
            SCENE_PHOTO_SELECTED_COUNT_EXCEEDED ->
                res(
                    R.string.membership_checkpoint_photolibrary_max_title,
                    R.string.membership_checkpoint_photolibrary_max_description,
                    R.string.membership_checkpoint_photolibrary_max_confirm,
                    R.string.membership_checkpoint_photolibrary_max_cancel,
                    30,
                    60,
                )

            SCENE_USER_DATA_STATISTICS_VIEW ->
                res(
                    R.string.membership_checkpoint_datastatisticsview_title,
                    R.string.membership_checkpoint_datastatisticsview_description,
                    R.string.membership_checkpoint_datastatisticsview_confirm,
                    R.string.membership_checkpoint_datastatisticsview_cancel,
                )

            SCENE_USER_INVITATION_VIEW ->
                res(
                    R.string.membership_checkpoint_invitationview_title,
                    R.string.membership_checkpoint_invitationview_description,
                    R.string.membership_checkpoint_invitationview_confirm,
                    R.string.membership_checkpoint_invitationview_cancel,
                )

            SCENE_USER_LIKED_RESOURCES_VIEW ->
                res(
                    R.string.membership_checkpoint_likedresourceview_title,
                    R.string.membership_checkpoint_likedresourceview_description,
                    R.string.membership_checkpoint_likedresourceview_confirm,
                    R.string.membership_checkpoint_likedresourceview_cancel,
                )

            SCENE_USER_RESOURCES_SEARCH ->
                res(
                    R.string.membership_checkpoint_resourcesearch_title,
                    R.string.membership_checkpoint_resourcesearch_description,
                    R.string.membership_checkpoint_resourcesearch_confirm,
                    R.string.membership_checkpoint_resourcesearch_cancel,
                )

            SCENE_USER_RESOURCES_DOWNLOAD ->
                res(
                    R.string.membership_checkpoint_resourcedownload_title,
                    R.string.membership_checkpoint_resourcedownload_description,
                    R.string.membership_checkpoint_resourcedownload_confirm,
                    R.string.membership_checkpoint_resourcedownload_cancel,
                )

            else ->
                res(
                    R.string.membership_checkpoint_resubscribe_title,
                    R.string.membership_checkpoint_resubscribe_description,
                    R.string.membership_checkpoint_resubscribe_confirm,
                    R.string.membership_checkpoint_resubscribe_cancel,
                )
        }

    // Format arguments, if any, are applied to the description only.
    private fun res(
        title: Int,
        description: Int,
        confirm: Int,
        cancel: Int,
        vararg args: Any,
    ): Copy =
        Copy(
            title = App.instance.getString(title),
            desc = if (args.isEmpty()) App.instance.getString(description) else App.instance.getString(description, *args),
            confirm = App.instance.getString(confirm),
            cancel = App.instance.getString(cancel),
        )

    /**
     * Resolved strings for one alert: desc becomes the body, confirm the primary button and cancel
     * the secondary button.
     */
    private data class Copy(
        val title: String,
        val desc: String,
        val confirm: String,
        val cancel: String,
    )
}
