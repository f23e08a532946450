/*
 * Decides whether to show the cross-border data-transfer dialog and sends the user's answer to the
 * server. Every early exit calls onFinished so the caller can continue. Once the dialog is shown,
 * onFinished is instead called from the result callback.
 */
package com.app.mobile.services.privacy

import androidx.lifecycle.lifecycleScope
import com.app.mobile.App
import com.app.mobile.BaseActivity
import com.app.mobile.R
import com.app.mobile.common.dialog.BaseDialogFragment
import com.app.mobile.services.api.services.UserService
import com.app.mobile.services.usercenter.Account
import kotlinx.coroutines.launch

object PXOutboundAgreementManager {
    suspend fun checkAndShow(
        host: BaseActivity? = null,
        onFinished: () -> Unit
    ) {
        // The check only proceeds in the China build, for a logged-in user whose dataSyncTerms
        // flag is true. A null current user counts as not pending.
        if (!App.isCn || !Account.isLogin() || Account.currentUserStateFlow.value?.dataSyncTerms != true) {
            onFinished()
            return
        }
        // If no host is passed, the current activity is used. If neither exists, the check is
        // skipped.
        val baseActivity = host ?: App.instance.currentBaseActivity ?: run {
            onFinished()
            return
        }
        // Committing a fragment after the state has been saved would throw, so the dialog is
        // skipped in that case.
        if (baseActivity.supportFragmentManager.isStateSaved) {
            onFinished()
            return
        }
        val dialogFragment =
            OutboundAgreementDialog.newInstance(
                baseActivity.getString(R.string.cnapp_checkpoint_datatransfer_popup_title),
                baseActivity.getString(R.string.cnapp_checkpoint_datatransfer_popup_description),
                baseActivity.getString(R.string.cnapp_checkpoint_datatransfer_agreement_crossborderdatatransfer),
                baseActivity.getString(R.string.cnapp_checkpoint_datatransfer_popup_agree),
                baseActivity.getString(R.string.cnapp_checkpoint_datatransfer_popup_disagree),
            )
        val isShown =
            BaseDialogFragment.show(baseActivity.supportFragmentManager, dialogFragment) { result ->
                if (!result.containsKey("action") && !result.containsKey("action2")) {
                    onFinished()
                    return@show
                }
                val isAgree = result.containsKey("action")
                // The user answered, so the prompt is no longer pending
                Account.updateCurrentUser {
                    it.copy(dataSyncTerms = false)
                }
                baseActivity.lifecycleScope.launch {
                    runCatching { UserService.recordDataSyncTerms(isAgree) }
                    onFinished()
                }
            }
        if (!isShown) {
            onFinished()
        }
    }
}
