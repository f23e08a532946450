/*
 * Turns a PrivateConsequenceVerdict into an AlertDialog shown through BaseDialogFragment, reading
 * every text through App.instance.getLanguageString. Only the Withdraw dialog reports back,
 * through the two callbacks, and privateWithdrawDescRes picks its body string by count and site.
 */
package com.app.mobile.pages.resources.upload

import androidx.fragment.app.FragmentManager
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.common.dialog.AlertDialog
import com.app.mobile.common.dialog.BaseDialogFragment

/**
 * [PrivateConsequenceVerdict] 的表現層：BLOCKED 為純提示，WITHDRAW 為撤回懸賞確認彈窗。
 * [show] 只負責彈窗與按鈕回呼，後續流程由呼叫端決定。
 */
object PrivateConsequenceDialogs {

    /**
     * 依 [verdict] 顯示對應彈窗（Proceed 與 Unknown 不彈窗）。
     * BLOCKED 為純提示（無取消回呼），點確定即結束。
     */
    fun show(
        fragmentManager: FragmentManager,
        verdict: PrivateConsequenceVerdict,
        onConfirmWithdraw: () -> Unit,
        onCancelWithdraw: () -> Unit,
    ) {
        // The when covers every case of the sealed interface, so a new verdict type will not
        // compile until it gets a branch here.
        when (verdict) {
            PrivateConsequenceVerdict.Blocked -> {
                // The result is ignored and neither callback runs, so the caller gets no signal
                // when this dialog closes.
                BaseDialogFragment.show(
                    fragmentManager,
                    AlertDialog.newInstance(
                        title = str(R.string.photomanager_privacy_private_questwin_popup_title),
                        body = str(R.string.photomanager_privacy_private_questwin_toast),
                        button = str(R.string.app_confirm),
                        closeable = false,
                    ),
                ) { /* confirm-only，無後續動作 */ }
            }
            is PrivateConsequenceVerdict.Withdraw -> {
                // The body argument is the quest names when count is 1 and the count otherwise,
                // matching the single or batch string that privateWithdrawDescRes picks.
                BaseDialogFragment.show(
                    fragmentManager,
                    AlertDialog.newInstance(
                        title = str(R.string.photomanager_privacy_private_withdraw_popup_title),
                        body = App.instance.getLanguageString(
                            privateWithdrawDescRes(verdict.count, App.isCom()),
                            if (verdict.count == 1) verdict.questNames else verdict.count,
                        ),
                        button = str(R.string.photomanager_privacy_private_withdraw_popup_confirm),
                        secondaryButtonText = str(R.string.app_cancel),
                        closeable = false,
                    ),
                ) { result ->
                    if (result.containsKey("action")) {
                        // Confirm is recognised only by an "action" key in the result map; any
                        // result without that key runs onCancelWithdraw.
                        onConfirmWithdraw()
                    } else {
                        onCancelWithdraw()
                    }
                }
            }
            // No dialog and no callback, so the caller must handle Proceed and Unknown itself.
            PrivateConsequenceVerdict.Proceed,
            PrivateConsequenceVerdict.Unknown,
            -> {
                // 無需彈窗
            }
        }
    }

    private fun str(id: Int): String = App.instance.getLanguageString(id)
}

/**
 * 撤回懸賞彈窗說明文字依數量（單張 / 多張）與站別（COM / CN）挑選字串。
 */
fun privateWithdrawDescRes(count: Int, isCom: Boolean): Int = when {
    // count == 1 is tested before the site, so any other count, including 0, gets a batch string;
    // e.g. count 3 with isCom false gives cnbatchdesc.
    count == 1 && isCom -> R.string.photomanager_privacy_private_withdraw_popup_desc
    count == 1 -> R.string.photomanager_privacy_private_withdraw_popup_cndesc
    isCom -> R.string.photomanager_privacy_private_withdraw_popup_batchdesc
    else -> R.string.photomanager_privacy_private_withdraw_popup_cnbatchdesc
}
