/*
 * Applies the monthly upload quota to photo-library selections. loadUploadQuota fetches the
 * account's remaining upload count, and processSelectedLocalResources checks a new selection
 * against it, then passes all, part or none of it on through a callback. Both act only when
 * App.isCom() holds and the scene is UPLOAD_PHOTOS or CREATE_PHOTO_GROUP. The second also exempts
 * Plus, Pro and Lv4Plus members. The quota from the first call is meant to be handed to the
 * second, and a null quota lets every selection through unchanged.
 */
package com.app.mobile.pages.photolibrary

import androidx.fragment.app.FragmentManager

import com.app.mobile.App
import com.app.mobile.pages.user.membership.MembershipChecker
import com.app.mobile.pages.user.membership.MembershipLimitDialog
import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.models.UploadQuota
import com.app.mobile.services.usercenter.Account

object PhotoLibraryQuotaManager {
    private val quotaScenes = setOf(
        PhotoLibraryScene.UPLOAD_PHOTOS,
        PhotoLibraryScene.CREATE_PHOTO_GROUP
    )

    suspend fun loadUploadQuota(scene: PhotoLibraryScene?, isAllowLoading: Boolean = false): UploadQuota? {
        // Other scenes, a null scene or a logged-out user return null without any network call.
        if (!App.isCom() || scene !in quotaScenes || !Account.isLogin()) return null
        if (isAllowLoading) {
            App.instance.showLoading()
        }
        // A thrown error, an unsuccessful response and missing data all become null. The finally
        // block keeps the loading indicator paired even when the call throws.
        val quota = try {
            runCatching { ResourceService.getMyUploadQuota() }
                .getOrNull()
                ?.takeIf { it.isSuccess }
                ?.data
        } finally {
            if (isAllowLoading) {
                App.instance.dismissLoading()
            }
        }
        return quota
    }

    fun <T> processSelectedLocalResources(
        fragmentManager: FragmentManager,
        options: PhotoLibraryOptions,
        selectedResources: List<T>,
        uploadQuota: UploadQuota?,
        completion: (List<T>) -> Unit
    ) {
        val shouldLimitMonthlyUpload = App.isCom() &&
                options.scene in quotaScenes &&
                !MembershipChecker.isPlus() &&
                !MembershipChecker.isPro() &&
                !MembershipChecker.isLv4Plus()
        val remaining = uploadQuota?.remaining
        if (shouldLimitMonthlyUpload && remaining != null) {
            // Example: remaining 5, already selected 3 and 4 new picks give an attempted total of
            // 7, which is over 5. Then acceptedTotal is 5, the dialog shows 7, 5 and 2, and the
            // callback gets the first 2 picks.
            val availableCount = remaining.coerceAtLeast(0)
            val alreadySelectedCount = options.alreadySelectedLocalCount.coerceAtLeast(0)
            val attemptedTotal = alreadySelectedCount + selectedResources.size

            if (attemptedTotal <= availableCount) {
                completion(selectedResources)
                return
            }

            val acceptedTotal = attemptedTotal.coerceAtMost(availableCount)
            // coerceIn stops the count from going negative. For example, remaining 5 with 6
            // already selected gives 5 - 6 = -1, which becomes 0, so the callback gets an empty
            // list.
            val acceptedSelectedCount = (acceptedTotal - alreadySelectedCount)
                .coerceIn(0, selectedResources.size)

            // Past the early return, acceptedTotal equals availableCount, so this case means no
            // quota is left. The blocking dialog is shown and completion is never called.
            if (acceptedTotal == 0) {
                MembershipLimitDialog.showMonthlyLimitBlocking(fragmentManager)
                return
            }

            MembershipLimitDialog.showMonthlyLimitLocalPartial(
                fragmentManager,
                attemptedTotal,
                acceptedTotal,
                attemptedTotal - acceptedTotal
            ) {
                // The trimmed list is delivered only if the dialog invokes this callback.
                completion(selectedResources.take(acceptedSelectedCount))
            }
            return
        }

        completion(selectedResources)
    }
}
