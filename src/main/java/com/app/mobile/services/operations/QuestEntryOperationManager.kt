/*
 * Lets a user withdraw an entry from a quest contest. more offers a one-row sheet only when the
 * entry allows withdrawal. Choosing that row calls withdraw, which gets a withdraw token and a
 * skill-point penalty from the server and builds a warning message. It passes them to
 * confirmAndWithdraw, which asks for confirmation, sends the token, and tracks the outcome either
 * way. On success it also posts QUEST_ENTRY_WITHDRAWN to the cross-platform layer. Requests run in
 * the process lifecycle scope.
 */
package com.app.mobile.services.operations

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.common.dialog.AlertDialog
import com.app.mobile.common.dialog.BaseDialogFragment
import com.app.mobile.common.i18n.PluralRes
import com.app.mobile.services.api.services.QuestService
import com.app.mobile.services.crossplatform.PXCallApp
import com.app.mobile.services.crossplatform.PXCallCoordinator
import com.app.mobile.services.models.QuestEntry
import com.app.mobile.services.tracker.PXTracker

import kotlinx.coroutines.launch

import kotlin.math.abs

/**
 * 目前仅支持作品赛事参与作品的“撤稿”操作。
 */
object QuestEntryOperationManager {
    /**
     * The sheet row and the callback check must use this same id, or a tap never reaches withdraw.
     */
    private const val OP_WITHDRAW = "withdraw"

    /**
     * Returns silently when no FragmentActivity is in front to host the sheet, or when the entry
     * does not allow withdrawal.
     */
    fun more(entry: QuestEntry, questId: String, contestId: String, trackingContext: PXTracker.BusinessEventContext) {
        val activity = App.instance.currentActivity as? androidx.fragment.app.FragmentActivity ?: return
        if (!entry.isAllowWithdraw) return

        val ops = listOf(
            ResourceOperation(
                opName = OP_WITHDRAW,
                label = App.instance.getLanguageString(R.string.questentry_operation_withdraw),
                iconRes = R.drawable.icon_undo,
            )
        )

        ResourceOperationBottomSheetView.show(
            activity = activity,
            rows = ops,
            title = App.instance.getLanguageString(R.string.questentry_operation_title)
        ) { opId, deleted ->
            if (deleted) return@show
            // A result flagged as deleted is dropped before the id is checked, and any id other
            // than OP_WITHDRAW is ignored.
            if (opId == OP_WITHDRAW) withdraw(entry, questId, contestId, trackingContext)
        }
    }

    private fun withdraw(entry: QuestEntry, questId: String, contestId: String, trackingContext: PXTracker.BusinessEventContext) {
        val activity = App.instance.currentActivity as? androidx.fragment.app.FragmentActivity ?: return
        // All three ids go into the info request, so an empty one ends the flow before the loading
        // indicator appears.
        if (questId.isEmpty() || contestId.isEmpty() || entry.id.isEmpty()) return

        // Using the process scope means the coroutine is not cancelled with the activity. The
        // activity captured above is still the one later used to host the dialog.
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            App.instance.showLoading()
            val resp = try {
                QuestService.getQuestEntryWithdrawInfo(
                    data = mapOf(
                        "questId" to questId,
                        "contestId" to contestId,
                        "entryId" to entry.id,
                    )
                )
            } catch (e: Exception) {
                null
            }
            App.instance.dismissLoading()

            // The token is taken only from a successful response. A null or failed response gets
            // an error toast. A success with an empty token gets the unknown-error toast instead
            // of a dialog.
            val withdrawToken = resp?.takeIf { it.isSuccess }?.data?.withdrawToken.orEmpty()
            if (resp == null || !resp.isSuccess) {
                if (resp != null) {
                    resp.showErrorToast()
                } else {
                    App.instance.showErrorToast(App.instance.getLanguageString(R.string.app_error_unknown))
                }
                return@launch
            }
            if (withdrawToken.isEmpty()) {
                App.instance.showErrorToast(App.instance.getLanguageString(R.string.app_error_unknown))
                return@launch
            }

            // A missing penalty counts as 0. withdrawPenaltyLine turns 0 into no penalty line.
            val penalty = resp.data?.skillPointPenalty ?: 0
            val penaltyLine = withdrawPenaltyLine(penalty)
            // With penalty -5, the message is the plural penalty text formatted with 5, a newline,
            // then the second description. With 0, it is the second description alone.
            val message = penaltyLine?.let {
                App.instance.getLanguageString(it.textRes, it.points) +
                    "\n" +
                    App.instance.getLanguageString(R.string.questentry_operation_withdraw_popup_description2)
            } ?: App.instance.getLanguageString(R.string.questentry_operation_withdraw_popup_description2)

            confirmAndWithdraw(
                activity = activity,
                withdrawToken = withdrawToken,
                entryId = entry.id,
                questId = questId,
                contestId = contestId,
                penalty = penalty,
                description = message,
                trackingContext = trackingContext,
            )
        }
    }

    private fun confirmAndWithdraw(
        activity: androidx.fragment.app.FragmentActivity,
        withdrawToken: String,
        entryId: String,
        questId: String,
        contestId: String,
        penalty: Int,
        description: String,
        trackingContext: PXTracker.BusinessEventContext,
    ) {
        val dialog = AlertDialog.newInstance(
            title = App.instance.getLanguageString(R.string.questentry_operation_withdraw_popup_title),
            body = description,
            button = App.instance.getLanguageString(R.string.questentry_operation_withdraw_popup_confirm),
            secondaryButtonText = App.instance.getLanguageString(R.string.questentry_operation_withdraw_popup_cancel),
        )
        // Only a result bundle containing an "action" key goes on to the withdraw request. Any
        // other dialog result ends here with no call.
        BaseDialogFragment.show(
            activity.supportFragmentManager,
            dialog,
        ) { out ->
            if (!out.containsKey("action")) return@show

            ProcessLifecycleOwner.get().lifecycleScope.launch {
                App.instance.showLoading()
                val resp = try {
                    QuestService.withdrawQuestEntry(
                        data = mapOf("withdrawToken" to withdrawToken)
                    )
                } catch (e: Exception) {
                    null
                }
                App.instance.dismissLoading()

                // Success needs both a successful response and data equal to true. A successful
                // response with false or null data takes the failure branch.
                if (resp?.isSuccess == true && resp.data == true) {
                    PXTracker.addContestEntryWithdrawEvent(
                        context = trackingContext,
                        questID = questId,
                        contestID = contestId,
                        skillPointPenalty = penalty,
                        isSuccess = true,
                        contentID = entryId,
                    )
                    PXCallCoordinator.postNotification(
                        source = PXCallApp.Source.App,
                        name = "QUEST_ENTRY_WITHDRAWN",
                        data = mapOf("quest" to questId, "contest" to contestId, "entryId" to entryId),
                    )
                    App.instance.showSuccessToast(
                        App.instance.getLanguageString(R.string.questentry_operation_withdraw_success)
                    )
                } else {
                    // Every failure, including an exception that left resp null, is tracked as
                    // SERVER_REJECT. When no error message is available, the reason is
                    // "server_reject".
                    PXTracker.addContestEntryWithdrawEvent(
                        context = trackingContext,
                        questID = questId,
                        contestID = contestId,
                        skillPointPenalty = penalty,
                        isSuccess = false,
                        failCode = PXTracker.FailCode.SERVER_REJECT,
                        failReason = resp?.errorMessage ?: "server_reject",
                        contentID = entryId,
                    )
                    // 复用 toast 语义：若接口返回错误，尝试展示失败提示。
                    if (resp != null) {
                        resp.showErrorToast()
                    } else {
                        App.instance.showErrorToast(App.instance.getLanguageString(R.string.app_error_unknown))
                    }
                }
            }
        }
    }

    /**
     * Pairs the plural string resource with the non-negative point count that is formatted into
     * it.
     */
    data class WithdrawPenaltyLine(
        val textRes: Int,
        val points: Int
    )

    /**
     * A penalty of 0 gives no line. Otherwise the absolute value is used, so -5 and 5 both give
     * points 5 and the plural form chosen for 5.
     */
    internal fun withdrawPenaltyLine(penalty: Int): WithdrawPenaltyLine? {
        if (penalty == 0) return null
        val points = abs(penalty)
        return WithdrawPenaltyLine(
            textRes = PluralRes.questEntryWithdrawPenalty(points.toLong()),
            points = points
        )
    }
}
