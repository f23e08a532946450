/*
 * Runs the AI critique request for a photo: it checks the concurrency quota and the generation
 * access on the server, asks the user to confirm in a sheet, sends a start or retry through
 * RestfulManager, and then shows the outcome or routes the user on. start and retry keep the same
 * order (quota, then access, then confirmation, then the request), and each refusal stops the flow
 * with a dialog or error toast and a Result whose isCancelled separates a stop on a rule or user
 * choice from a failure. Dialogs are awaited as suspending calls: their callbacks complete a
 * CompletableDeferred, so each step resumes only after the user answers. The global loading
 * indicator from App is shown around the request and dismissed in a finally block. The Compose
 * functions at the end draw the confirmation sheet: body text with the cost in bold, an optional
 * warning, a photo thumbnail with a status badge, and cost and balance rows.
 */
package com.app.mobile.pages.user.critique

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.Router
import com.app.mobile.common.dialog.AlertDialog
import com.app.mobile.common.dialog.BaseDialogFragment
import com.app.mobile.common.i18n.PluralRes
import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.api.core.RestfulManager
import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.flutter.BaseFlutterActivity
import com.app.mobile.services.models.AIGenerationAccess
import com.app.mobile.services.models.Photo
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.utils.GsonUtil
import com.app.mobile.services.utils.LanguageUtils
import kotlinx.coroutines.CompletableDeferred
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.app.mobile.MobileTextStyle
import com.app.mobile.common.view.button.ButtonSizeV3
import com.app.mobile.common.view.button.ButtonStyle
import com.app.mobile.common.view.button.CommonButtonV3
import com.app.mobile.noRippleClickable
import com.app.mobile.services.glide.PhotoGlideUrl
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage

/**
 * Holds no per-request state. start and retry pass everything they need down as arguments, so
 * concurrent calls share only mainHandler.
 */
object AiCritiqueStartFlow {
    /**
     * Handler bound to the main looper. It is used only to post the delayed critique-list
     * navigation after a Flutter page closes without animation.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Outcome of start or retry. isSuccess is true only when the server accepted the request.
     * isCancelled is true when the flow stopped on a dialog or a user choice, such as the limit
     * dialog, denied access, dismissal or the view-report button, rather than on an error. taskId
     * is filled only on success.
     */
    data class Result(
        val isSuccess: Boolean,
        val isCancelled: Boolean = false,
        val taskId: String = "",
    )

    /**
     * Data for retrying an existing task without a Photo. The confirm sheet shows thumbnailUrl,
     * title and status, and a READY status adds the overwrite warning. taskId is sent to
     * retryAiCritique and photoId is used only for tracking. retry returns at once unless both ids
     * are non-empty.
     */
    data class RetryTarget(
        val taskId: String,
        val photoId: String,
        val thumbnailUrl: String,
        val title: String,
        val status: String,
    )

    /**
     * Tells the post-submit step where to go after a successful start. action is matched against
     * the two constants below, and any other value behaves like passing no route. removePageUuid
     * names the BaseFlutterActivity to close, matched by uniqueId; a blank value means no page is
     * closed.
     */
    data class RouteAfterSubmit(
        val action: String,
        val removePageUuid: String = "",
    ) {
        companion object {
            const val ACTION_OPEN_CRITIQUE_LIST = "openCritiqueList"
            const val ACTION_BACK_TO_CRITIQUE_LIST = "backToCritiqueList"
        }
    }

    /**
     * Concurrency quota read by fetchQuota. The defaults are also used for any field the response
     * omits or sends with the wrong type, so a missing field never blocks the user by itself.
     */
    private data class Quota(
        val inProgressCount: Int = 0,
        val maxConcurrent: Int = 3,
        val canStart: Boolean = true,
    )

    /**
     * Common result of the confirm sheet and the alert dialogs. CANCEL covers closing, unknown
     * action strings and dialogs that could not be shown.
     */
    private enum class DialogAction {
        PRIMARY,
        SECONDARY,
        CANCEL,
    }

    /**
     * Steps run in this order: empty-id check, quota, access, price check, confirm sheet, request.
     * When dismissPreparationLoadingBeforeDialog is true, the caller's loading indicator is
     * dismissed before whichever dialog or toast comes first, so nothing appears underneath it.
     */
    suspend fun start(
        activity: FragmentActivity,
        photo: Photo,
        routeAfterSubmit: RouteAfterSubmit? = null,
        dismissPreparationLoadingBeforeDialog: Boolean = false,
    ): Result {
        val photoId = photo.id
        // An empty photo id fails at once with no UI and no server call.
        if (photoId.isEmpty()) return Result(isSuccess = false)
        // Id of the latest report. It is used only if the user picks the secondary view-report
        // action.
        val existingTaskId = photo.myLatestAiCritiqueReport?.taskId.orEmpty()

        val quota = fetchQuota()
        if (quota == null) {
            if (dismissPreparationLoadingBeforeDialog) App.getInstance().dismissLoading()
            showUnknownError()
            return Result(isSuccess = false)
        }
        // Example: inProgressCount 3 with maxConcurrent 3 gives 3 >= 3, so the limit dialog is
        // shown even when canStart is true.
        if (!quota.canStart || quota.inProgressCount >= quota.maxConcurrent) {
            if (dismissPreparationLoadingBeforeDialog) App.getInstance().dismissLoading()
            showLimitDialog(activity, quota.maxConcurrent)
            return Result(isSuccess = false, isCancelled = true)
        }

        val access = fetchAccess()
        if (access == null) {
            if (dismissPreparationLoadingBeforeDialog) App.getInstance().dismissLoading()
            showUnknownError()
            return Result(isSuccess = false)
        }
        if (!access.allowed) {
            if (dismissPreparationLoadingBeforeDialog) App.getInstance().dismissLoading()
            handleAccessDenied(activity, access)
            return Result(isSuccess = false, isCancelled = true)
        }
        // In pixel mode (no dailyLimit), a null totalCostPixel and a null costPixel mean there is
        // no price. This is handled as a PRICE_NOT_CONFIGURED denial, which ends in the
        // unknown-error toast.
        if (!access.isDailyQuotaMode() && access.accessCostPixel() == null) {
            if (dismissPreparationLoadingBeforeDialog) App.getInstance().dismissLoading()
            handleAccessDenied(activity, access.copy(notAllowedReason = REASON_PRICE_NOT_CONFIGURED, allowed = false))
            return Result(isSuccess = false, isCancelled = true)
        }

        // Any non-blank status counts as an existing report. The confirm button then reads
        // regenerate and the request is tracked as a retry. Only a READY status also shows the
        // overwrite warning.
        val hasExistingReport = photo.myLatestAiCritiqueStatus.isNullOrBlank().not()
        val isExistingReportReady = hasExistingReport && photo.myLatestAiCritiqueStatus.equals("READY", ignoreCase = true)
        if (dismissPreparationLoadingBeforeDialog) App.getInstance().dismissLoading()
        when (showConfirmDialog(activity, photo, access, hasExistingReport, isExistingReportReady)) {
            DialogAction.PRIMARY -> Unit
            // The secondary button is offered only when the report taskId is non-empty, so opening
            // the detail page is the usual path. Either way start ends as cancelled.
            DialogAction.SECONDARY -> {
                if (existingTaskId.isNotEmpty()) {
                    Router.open("user/critique/detail", Bundle().apply { putString("id", existingTaskId) })
                    return Result(isSuccess = false, isCancelled = true)
                }
                return Result(isSuccess = false, isCancelled = true)
            }
            else -> return Result(isSuccess = false, isCancelled = true)
        }

        // The request runs under the global loading indicator. The finally below dismisses it even
        // if the request throws or the coroutine is cancelled while the submitted dialog is open.
        App.getInstance().showLoading()
        try {
            val response = RestfulManager.request(
                service = "ResourceService",
                operation = "startAiCritique",
                variables = mapOf("photoId" to photoId),
            )
            // Both branches record the tracking event before any UI, so the event is logged
            // whatever the user does next.
            return if (response.isSuccess()) {
                trackAIRequest(access, photoId, isRetry = hasExistingReport, response = response)
                val data = response.operationFieldMap("startAiCritique")
                // A missing or non-string taskId gives an empty taskId, while the Result still
                // reports success.
                val taskId = data?.get("taskId") as? String ?: ""
                // Loading is dismissed before the submitted dialog because showSubmittedDialog
                // suspends until the user answers. start therefore returns only after that choice
                // has been routed.
                App.getInstance().dismissLoading()
                showSubmittedDialog(activity, routeAfterSubmit)
                Result(isSuccess = true, taskId = taskId)
            } else {
                trackAIRequest(access, photoId, isRetry = hasExistingReport, response = response)
                App.getInstance().dismissLoading()
                // PRO membership, compared case-insensitively, selects the insufficient-balance
                // dialog that has no upgrade button.
                handleSubmitError(activity, response, access.membership.equals("PRO", ignoreCase = true))
                Result(isSuccess = false)
            }
        } finally {
            App.getInstance().dismissLoading()
        }
    }

    /**
     * Runs the same checks as start, but without the preparation-loading flag, the view-report
     * choice or the submitted dialog. On success it returns straight after the request.
     */
    suspend fun retry(
        activity: FragmentActivity,
        target: RetryTarget,
    ): Result {
        if (target.taskId.isEmpty() || target.photoId.isEmpty()) return Result(isSuccess = false)

        val quota = fetchQuota()
        if (quota == null) {
            showUnknownError()
            return Result(isSuccess = false)
        }
        if (!quota.canStart || quota.inProgressCount >= quota.maxConcurrent) {
            showLimitDialog(activity, quota.maxConcurrent)
            return Result(isSuccess = false, isCancelled = true)
        }

        val access = fetchAccess()
        if (access == null) {
            showUnknownError()
            return Result(isSuccess = false)
        }
        if (!access.allowed) {
            handleAccessDenied(activity, access)
            return Result(isSuccess = false, isCancelled = true)
        }
        if (!access.isDailyQuotaMode() && access.accessCostPixel() == null) {
            handleAccessDenied(activity, access.copy(notAllowedReason = REASON_PRICE_NOT_CONFIGURED, allowed = false))
            return Result(isSuccess = false, isCancelled = true)
        }

        // The retry sheet has no view-report button, so any answer other than PRIMARY cancels.
        when (showConfirmDialog(activity, target, access)) {
            DialogAction.PRIMARY -> Unit
            else -> return Result(isSuccess = false, isCancelled = true)
        }

        App.getInstance().showLoading()
        try {
            val response = RestfulManager.request(
                service = "ResourceService",
                operation = "retryAiCritique",
                variables = mapOf("taskId" to target.taskId),
            )
            return if (response.isSuccess()) {
                trackAIRequest(access, target.photoId, isRetry = true, response = response)
                val data = response.operationFieldMap("retryAiCritique")
                // The server may return a new taskId. When none comes back, the original
                // target.taskId is kept.
                val taskId = data?.get("taskId") as? String ?: target.taskId
                Result(isSuccess = true, taskId = taskId)
            } else {
                trackAIRequest(access, target.photoId, isRetry = true, response = response)
                App.getInstance().dismissLoading()
                handleSubmitError(activity, response, access.membership.equals("PRO", ignoreCase = true))
                Result(isSuccess = false)
            }
        } finally {
            App.getInstance().dismissLoading()
        }
    }

    /**
     * Returns null when the request fails or the myAiCritiqueQuota field is missing, and callers
     * turn that into the unknown-error toast. Numeric fields are accepted as any Number and
     * truncated with toInt.
     */
    private suspend fun fetchQuota(): Quota? {
        val response = RestfulManager.request(
            service = "ResourceService",
            operation = "getMyAiCritiqueQuota",
            variables = emptyMap<String, Any>(),
        )
        if (!response.isSuccess()) return null
        val data = response.operationFieldMap("myAiCritiqueQuota") ?: return null
        return Quota(
            inProgressCount = (data["inProgressCount"] as? Number)?.toInt() ?: 0,
            maxConcurrent = (data["maxConcurrent"] as? Number)?.toInt() ?: 3,
            canStart = data["canStart"] as? Boolean ?: true,
        )
    }

    /**
     * Asks for a single AI_CRITIQUE generation. A refused check can arrive as an error whose
     * context still carries access data, so the error context is parsed when data is null. null
     * from both paths means the access could not be read.
     */
    private suspend fun fetchAccess(): AIGenerationAccess? {
        val response = ResourceService.checkAIGeneration(
            data = mapOf(
                "scene" to "AI_CRITIQUE",
                "count" to 1,
            ),
        )
        response.data?.let { return it }
        return parseAccessFromError(response)
    }

    /**
     * A non-null dailyLimit is the only sign of daily quota mode. Otherwise the access is priced
     * in pixels.
     */
    private fun AIGenerationAccess.isDailyQuotaMode(): Boolean = dailyLimit != null

    /**
     * totalCostPixel takes priority over costPixel. For example, total null and cost 20 gives 20,
     * while total 40 and cost 20 gives 40.
     */
    private fun AIGenerationAccess.accessCostPixel(): Int? = totalCostPixel ?: costPixel

    /**
     * Looks under checkAIGeneration, then access, then aiGenerationAccess, and finally treats the
     * whole context as the access object. The value goes through a Gson JSON tree so that any map
     * shape can be decoded into AIGenerationAccess.
     */
    private fun <T> parseAccessFromError(response: GraphqlResponse<T>): AIGenerationAccess? {
        val context = response.errorContext ?: return null
        val accessLikeValue = context["checkAIGeneration"]
            ?: context["access"]
            ?: context["aiGenerationAccess"]
            ?: context
        val json = GsonUtil.gson.toJsonTree(accessLikeValue)
        // Arrays, primitives and null nodes cannot hold access fields.
        if (!json.isJsonObject) return null
        // Example: a context of {"access": {"allowed": false, "notAllowedReason":
        // "INSUFFICIENT_PIXEL"}} yields that inner object. A context like {"foo": 1} falls back to
        // the whole map, has no access field and gives null.
        val obj = json.asJsonObject
        // Only treat the error context as access data when it carries at least one access field.
        if (!listOf(
                "allowed",
                "notAllowedReason",
                "dailyLimit",
                "remainingToday",
                "costPixel",
                "totalCostPixel",
                "currentPixel",
            ).any { obj.has(it) }
        ) {
            return null
        }
        return GsonUtil.gson.fromJson(json, AIGenerationAccess::class.java)
    }

    private suspend fun showConfirmDialog(
        activity: FragmentActivity,
        photo: Photo,
        access: AIGenerationAccess,
        hasReport: Boolean,
        showWarning: Boolean,
    ): DialogAction {
        // viewReport, and with it the secondary button, appears only when a report status exists
        // and its taskId is non-empty. The thumbnail prefers the 1024 size over 600, and a blank
        // title falls back to the default photo title. bodyEmphasis is the same cost text that
        // confirmBody embeds, so the sheet can find it and bold it; daily mode passes null and
        // nothing is bolded.
        return showCritiqueConfirmDialog(
            activity = activity,
            title = appStr(R.string.critique_confirm_title),
            body = confirmBody(access),
            confirm = appStr(if (hasReport) R.string.critique_confirm_regenerate else R.string.critique_confirm_go),
            viewReport = if (hasReport && !photo.myLatestAiCritiqueReport?.taskId.isNullOrEmpty()) {
                appStr(R.string.critique_confirm_view_report)
            } else {
                null
            },
            detailCost = detailCost(access),
            detailBalanceLabel = appStr(
                if (access.isDailyQuotaMode()) R.string.critique_confirm_remainingtoday_label else R.string.critique_confirm_balance_label,
            ),
            detailBalance = detailBalance(access),
            thumbnail = photo.urls?.size1024 ?: photo.urls?.size600,
            reportStatus = photo.myLatestAiCritiqueStatus.orEmpty(),
            photoTitle = photo.title?.ifBlank { null } ?: appStr(R.string.photodetail_title_default),
            warning = if (showWarning) appStr(R.string.critique_confirm_existing_body) else null,
            bodyEmphasis = if (access.isDailyQuotaMode()) null else costPixelText(access),
        )
    }

    private suspend fun showConfirmDialog(
        activity: FragmentActivity,
        target: RetryTarget,
        access: AIGenerationAccess,
    ): DialogAction {
        // The retry sheet always uses the regenerate label and shows no view-report button. The
        // warning depends on target.status being READY, compared case-insensitively.
        return showCritiqueConfirmDialog(
            activity = activity,
            title = appStr(R.string.critique_confirm_title),
            body = confirmBody(access),
            confirm = appStr(R.string.critique_confirm_regenerate),
            viewReport = null,
            detailCost = detailCost(access),
            detailBalanceLabel = appStr(
                if (access.isDailyQuotaMode()) R.string.critique_confirm_remainingtoday_label else R.string.critique_confirm_balance_label,
            ),
            detailBalance = detailBalance(access),
            thumbnail = target.thumbnailUrl,
            reportStatus = target.status,
            photoTitle = target.title.ifBlank { appStr(R.string.photodetail_title_default) },
            warning = if (target.status.equals("READY", ignoreCase = true)) {
                appStr(R.string.critique_confirm_existing_body)
            } else {
                null
            },
            bodyEmphasis = if (access.isDailyQuotaMode()) null else costPixelText(access),
        )
    }

    private suspend fun showSubmittedDialog(activity: FragmentActivity, routeAfterSubmit: RouteAfterSubmit?) {
        val title = appStr(R.string.critique_submitted_title)
        val body = appStr(R.string.critique_submitted_body)
        val watch = appStr(R.string.critique_common_gotopm)
        val ok = appStr(R.string.critique_common_gotit)
        // The post-submit dialog cannot be closed. Its primary button (go to the critique list)
        // against any other answer decides goToCritiqueList.
        val action = showDialog(activity, title, body, watch, ok, closeable = false)
        handleSubmittedRoute(routeAfterSubmit, action == DialogAction.PRIMARY)
    }

    /**
     * With no route, the list opens only on the primary answer. BACK_TO_CRITIQUE_LIST closes the
     * named Flutter page whatever the answer. OPEN_CRITIQUE_LIST on primary closes the page
     * without animation and then opens the list; on any other answer it only closes the page.
     * Unknown actions behave like no route.
     */
    private fun handleSubmittedRoute(routeAfterSubmit: RouteAfterSubmit?, goToCritiqueList: Boolean) {
        when {
            routeAfterSubmit == null -> {
                if (goToCritiqueList) Router.open("user/critique/list")
            }
            routeAfterSubmit.action == RouteAfterSubmit.ACTION_BACK_TO_CRITIQUE_LIST -> {
                closeFlutterPage(routeAfterSubmit.removePageUuid)
            }
            routeAfterSubmit.action == RouteAfterSubmit.ACTION_OPEN_CRITIQUE_LIST -> {
                if (goToCritiqueList) {
                    // The list opens from the completion callback, 100 ms later on the main
                    // looper, so the page close has already run when navigation starts.
                    // closeFlutterPage also calls completion when the page is not found, so the
                    // list still opens.
                    closeFlutterPage(
                        uuid = routeAfterSubmit.removePageUuid,
                        animated = false,
                        completion = {
                            mainHandler.postDelayed(
                                { Router.open("user/critique/list") },
                                100L,
                            )
                        },
                    )
                } else {
                    closeFlutterPage(routeAfterSubmit.removePageUuid)
                }
            }
            else -> {
                if (goToCritiqueList) Router.open("user/critique/list")
            }
        }
    }

    /**
     * Finds the open BaseFlutterActivity in App's activity stack whose uniqueId equals uuid. A
     * blank uuid or no match still calls completion, so chained navigation does not depend on the
     * page existing.
     */
    private fun closeFlutterPage(uuid: String, animated: Boolean = true, completion: (() -> Unit)? = null) {
        if (uuid.isBlank()) {
            completion?.invoke()
            return
        }

        val activity = App.getInstance().activityStack
            .filterIsInstance<BaseFlutterActivity>()
            .firstOrNull { it.uniqueId == uuid }
        if (activity == null) {
            completion?.invoke()
            return
        }

        // finish runs on the UI thread. With animated false, the transition is zeroed both before
        // and after finish so the page closes with no animation.
        activity.runOnUiThread {
            if (!animated) {
                @Suppress("DEPRECATION")
                activity.overridePendingTransition(0, 0)
            }
            activity.finish()
            if (!animated) {
                @Suppress("DEPRECATION")
                activity.overridePendingTransition(0, 0)
            }
            // completion runs right after finish, still on the UI thread.
            completion?.invoke()
        }
    }

    /**
     * With a count, the plural resource is chosen for that count and its first "%d" is replaced.
     * For example, 3 picks the form for 3 and inserts "3". Without a count (the error-code path),
     * the generic body is used. The primary button opens the critique list.
     */
    private suspend fun showLimitDialog(activity: FragmentActivity, maxConcurrent: Int? = null) {
        val body = if (maxConcurrent != null) {
            appStr(PluralRes.critiqueLimitBody(maxConcurrent.toLong().toLong())).replaceFirst("%d", maxConcurrent.toString())
        } else {
            appStr(R.string.critique_limit_body)
        }
        val title = appStr(R.string.critique_limit_title)
        val watch = appStr(R.string.critique_common_gotopm)
        val ok = appStr(R.string.critique_common_gotit)
        if (showDialog(activity, title, body, watch, ok) == DialogAction.PRIMARY) {
            Router.open("user/critique/list")
        }
    }

    /**
     * Maps the server's refusal reason to a dialog. Price-not-configured, server error and unknown
     * reasons all end in the unknown-error toast.
     */
    private suspend fun handleAccessDenied(activity: FragmentActivity, access: AIGenerationAccess) {
        when (access.notAllowedReason) {
            REASON_INSUFFICIENT_PIXEL -> showInsufficientDialog(activity, access.membership.equals("PRO", ignoreCase = true))
            REASON_DAILY_QUOTA_EXHAUSTED -> showDailyQuotaExhaustedDialog(activity)
            // Passing access lets the batch dialog show remainingToday.
            REASON_DAILY_QUOTA_BATCH_EXCEEDED -> showDailyQuotaBatchExceededDialog(activity, access)
            REASON_PRICE_NOT_CONFIGURED,
            REASON_SERVER_ERROR,
            -> showUnknownError()
            else -> showUnknownError()
        }
    }

    /**
     * Access data in the error context that is marked not allowed takes priority over the error
     * code. Each code is matched in both its symbolic and numeric form, and codes that match
     * nothing show the response's own error toast.
     */
    private suspend fun handleSubmitError(
        activity: FragmentActivity,
        response: GraphqlResponse<String>,
        isPro: Boolean,
    ) {
        parseAccessFromError(response)?.takeIf { !it.allowed }?.let {
            handleAccessDenied(activity, it)
            return
        }
        when (response.errorCode) {
            // No maxConcurrent is known here, so the limit dialog uses its generic body.
            CODE_CONCURRENCY_LIMIT, CODE_CONCURRENCY_LIMIT_RAW -> showLimitDialog(activity)
            CODE_INSUFFICIENT, CODE_INSUFFICIENT_RAW -> showInsufficientDialog(activity, isPro)
            CODE_PRICE_NOT_CONFIGURED, CODE_PRICE_NOT_CONFIGURED_RAW -> showUnknownError()
            CODE_DAILY_QUOTA_EXHAUSTED, CODE_DAILY_QUOTA_EXHAUSTED_RAW -> showDailyQuotaExhaustedDialog(activity)
            // No access data is passed here, so the remaining count shows as 0.
            CODE_DAILY_QUOTA_BATCH_EXCEEDED, CODE_DAILY_QUOTA_BATCH_EXCEEDED_RAW -> showDailyQuotaBatchExceededDialog(activity)
            CODE_SERVER_ERROR, CODE_SERVER_ERROR_RAW -> showUnknownError()
            else -> response.showErrorToast()
        }
    }

    /**
     * PRO users get only an acknowledge button and no navigation. Other users get an upgrade
     * button that opens the subscription page. Neither dialog has a secondary button or a close
     * control.
     */
    private suspend fun showInsufficientDialog(activity: FragmentActivity, isPro: Boolean) {
        val title = appStr(R.string.critique_nobalance_title)
        val body = if (isPro) {
            appStr(R.string.critique_nobalance_body_pro_notopup)
        } else {
            appStr(R.string.critique_nobalance_body_upgradeonly)
        }
        val primary = if (isPro) {
            appStr(R.string.critique_common_gotit)
        } else {
            appStr(R.string.critique_nobalance_upgrade)
        }
        val action = showDialog(
            activity = activity,
            title = title,
            body = body,
            button = primary,
            secondary = null,
            closeable = false,
        )
        if (!isPro && action == DialogAction.PRIMARY) {
            Router.open("user/membership/subscribe")
        }
    }

    /**
     * Informational only; the user's answer is ignored.
     */
    private suspend fun showDailyQuotaExhaustedDialog(activity: FragmentActivity) {
        showDialog(
            activity = activity,
            title = appStr(R.string.critique_dailyquota_title),
            body = appStr(R.string.critique_dailyquota_body),
            button = appStr(R.string.critique_common_gotit),
            secondary = null,
            closeable = false,
        )
    }

    private suspend fun showDailyQuotaBatchExceededDialog(
        activity: FragmentActivity,
        access: AIGenerationAccess? = null,
    ) {
        // A null remainingToday, or no access at all, prints 0. Otherwise, for example, remaining
        // 2 replaces the first "%d" with "2".
        val remaining = access?.remainingToday ?: 0
        showDialog(
            activity = activity,
            title = appStr(R.string.critique_dailyquota_title),
            body = appStr(R.string.critique_dailyquota_batch_body).replaceFirst("%d", remaining.toString()),
            button = appStr(R.string.critique_common_gotit),
            secondary = null,
            closeable = false,
        )
    }

    /**
     * Wraps AlertDialog and suspends until it reports an action. A null secondary shows a single
     * button.
     */
    private suspend fun showDialog(
        activity: FragmentActivity,
        title: String,
        body: String,
        button: String,
        secondary: String? = null,
        closeable: Boolean = false,
    ): DialogAction {
        val fragment = AlertDialog.newInstance(
            title = title,
            body = body,
            button = button,
            secondaryButtonText = secondary,
            closeable = closeable,
        )
        return showDialogFragment(activity, fragment)
    }

    private suspend fun showCritiqueConfirmDialog(
        activity: FragmentActivity,
        title: String,
        body: String,
        confirm: String,
        viewReport: String?,
        detailCost: String,
        detailBalanceLabel: String,
        detailBalance: String,
        thumbnail: String?,
        reportStatus: String,
        photoTitle: String,
        warning: String?,
        bodyEmphasis: String?,
    ): DialogAction {
        // A finishing or destroyed activity cannot host the sheet, so the result is CANCEL at once
        // and nothing is shown.
        if (activity.isFinishing || activity.isDestroyed) return DialogAction.CANCEL

        val deferred = CompletableDeferred<DialogAction>()
        val shown = AiCritiqueConfirmActivity.show(
            activity = activity,
            title = title,
            body = body,
            confirm = confirm,
            viewReport = viewReport,
            detailCost = detailCost,
            detailBalanceLabel = detailBalanceLabel,
            detailBalance = detailBalance,
            thumbnail = thumbnail,
            reportStatus = reportStatus,
            photoTitle = photoTitle,
            warning = warning,
            bodyEmphasis = bodyEmphasis,
        ) { action ->
            val result = when (action) {
                "primary" -> DialogAction.PRIMARY
                "secondary" -> DialogAction.SECONDARY
                else -> DialogAction.CANCEL
            }
            // Only the first outcome counts; any later callback is ignored.
            if (!deferred.isCompleted) deferred.complete(result)
        }
        // If the sheet was not shown, completing with CANCEL keeps await from waiting on a sheet
        // that is not on screen.
        if (!shown && !deferred.isCompleted) {
            deferred.complete(DialogAction.CANCEL)
        }
        return deferred.await()
    }

    /**
     * Uses the same deferred pattern for a DialogFragment. The "action" key is checked before
     * "action2", so a bundle with both keys counts as PRIMARY. Any other bundle, including a
     * close, counts as CANCEL, and a fragment that fails to show completes as CANCEL.
     */
    private suspend fun showDialogFragment(
        activity: FragmentActivity,
        fragment: BaseDialogFragment,
    ): DialogAction {
        val deferred = CompletableDeferred<DialogAction>()
        val shown = BaseDialogFragment.show(
            fragmentManager = activity.supportFragmentManager,
            fragment = fragment,
            callBack = { bundle ->
                val action = when {
                    bundle.containsKey("action") -> DialogAction.PRIMARY
                    bundle.containsKey("action2") -> DialogAction.SECONDARY
                    else -> DialogAction.CANCEL
                }
                if (!deferred.isCompleted) deferred.complete(action)
            },
        )
        if (!shown && !deferred.isCompleted) {
            deferred.complete(DialogAction.CANCEL)
        }
        return deferred.await()
    }

    /**
     * In daily mode, the first "%d" is replaced with the requested count, for example 1. In pixel
     * mode, the text is prefix, a space, the cost text, a sentence end and the suffix. Chinese
     * uses a full-width stop with no trailing space, and other languages use ". ".
     */
    private fun confirmBody(access: AIGenerationAccess): String {
        return if (access.isDailyQuotaMode()) {
            appStr(R.string.critique_confirm_daily_body).replaceFirst("%d", access.count.toString())
        } else {
            val lastSentence = if (isChineseLanguage()) "。" else ". "
            appStr(R.string.critique_confirm_body_prefix) +
                " ${costPixelText(access)}" +
                lastSentence +
                appStr(R.string.critique_confirm_body_suffix)
        }
    }

    /**
     * A missing price prints 0. The unit's plural form is picked for the same number, so cost 20
     * gives "20 " followed by the unit form for 20.
     */
    private fun costPixelText(access: AIGenerationAccess): String {
        val cost = access.accessCostPixel() ?: 0
        return "$cost ${appStr(PluralRes.pixelUnit(cost.toLong()))}"
    }

    /**
     * The leading "- " marks a deduction. Daily mode gives, for example, "- 1 time"; pixel mode
     * gives "- 20 " followed by the unit.
     */
    private fun detailCost(access: AIGenerationAccess): String {
        return if (access.isDailyQuotaMode()) {
            "- ${dailyCountText(access.count)}"
        } else {
            "- ${costPixelText(access)}"
        }
    }

    /**
     * Daily mode shows remainingToday, or 0 when it is null, as count text. Otherwise it shows
     * currentPixel followed by its plural unit.
     */
    private fun detailBalance(access: AIGenerationAccess): String {
        return if (access.isDailyQuotaMode()) {
            dailyCountText(access.remainingToday ?: 0)
        } else {
            "${access.currentPixel} ${appStr(PluralRes.pixelUnit(access.currentPixel))}"
        }
    }

    /**
     * Outside Chinese, 1 gives "1 time" and any other number, including 0, gives "n times".
     * Chinese appends a fixed counter with no plural change.
     */
    private fun dailyCountText(count: Int): String {
        return if (isChineseLanguage()) {
            "$count 次"
        } else {
            if (count == 1) "1 time" else "$count times"
        }
    }

    /**
     * This is an exact comparison, so any language value other than "zh" gets the non-Chinese
     * forms.
     */
    private fun isChineseLanguage(): Boolean =
        LanguageUtils.getCurrentLanguage(App.getInstance()) == "zh"

    /**
     * Retries are logged against the critique list page context, while first starts capture the
     * current context. Exactly one of pixel cost and daily count is set. Failures carry
     * SERVER_REJECT and the error message, or "server_reject" when the message is blank.
     */
    private fun trackAIRequest(
        access: AIGenerationAccess,
        contentId: String,
        isRetry: Boolean,
        response: GraphqlResponse<String>,
    ) {
        val businessEventContext = if (isRetry) {
            PXTracker.BusinessEventContext(
                pageId = PXTracker.PageId.AI_CRITIQUE_LIST,
            )
        } else {
            PXTracker.captureBusinessEventContext()
        }
        val pixelCost = if (access.isDailyQuotaMode()) null else access.accessCostPixel()
        val dailyQuotaCount = if (access.isDailyQuotaMode()) access.count else null
        PXTracker.addAIRequestEvent(
            context = businessEventContext,
            aiType = 1,
            costPixel = pixelCost,
            costDaily = dailyQuotaCount,
            contentType = PXTracker.ContentType.PHOTO,
            isRetry = isRetry,
            isSuccess = response.isSuccess(),
            failCode = if (response.isSuccess()) null else PXTracker.FailCode.SERVER_REJECT,
            failReason = if (response.isSuccess()) null else response.errorMessage.ifBlank { "server_reject" },
            contentID = contentId,
        )
    }

    private fun showUnknownError() {
        // Shows the shared localized unknown-error toast, used for unreadable responses and for
        // refusals that have no dialog of their own.
        App.getInstance().showErrorToast(appStr(R.string.app_error_unknown))
    }

    /**
     * Strings are resolved through App's getLanguageString, not through the calling activity's
     * resources.
     */
    private fun appStr(resId: Int): String = App.getInstance().getLanguageString(resId)

    /**
     * Values of notAllowedReason matched in handleAccessDenied. PRICE_NOT_CONFIGURED is also set
     * locally when an access has no price.
     */
    private const val REASON_INSUFFICIENT_PIXEL = "INSUFFICIENT_PIXEL"
    private const val REASON_PRICE_NOT_CONFIGURED = "PRICE_NOT_CONFIGURED"
    private const val REASON_DAILY_QUOTA_EXHAUSTED = "DAILY_QUOTA_EXHAUSTED"
    private const val REASON_DAILY_QUOTA_BATCH_EXCEEDED = "DAILY_QUOTA_BATCH_EXCEEDED"
    private const val REASON_SERVER_ERROR = "SERVER_ERROR"

    /**
     * Values of response.errorCode. Each condition has a numeric and a symbolic form, and
     * handleSubmitError treats the two alike.
     */
    private const val CODE_CONCURRENCY_LIMIT_RAW = "20009"
    private const val CODE_CONCURRENCY_LIMIT = "CRITIQUE_CONCURRENCY_LIMIT"
    private const val CODE_INSUFFICIENT_RAW = "20011"
    private const val CODE_INSUFFICIENT = "CRITIQUE_PIXEL_INSUFFICIENT"
    private const val CODE_SERVER_ERROR_RAW = "20012"
    private const val CODE_SERVER_ERROR = "CRITIQUE_SERVER_ERROR"
    private const val CODE_PRICE_NOT_CONFIGURED_RAW = "20013"
    private const val CODE_PRICE_NOT_CONFIGURED = "CRITIQUE_PRICE_NOT_CONFIGURED"
    private const val CODE_DAILY_QUOTA_EXHAUSTED_RAW = "20043"
    private const val CODE_DAILY_QUOTA_EXHAUSTED = "CRITIQUE_DAILY_QUOTA_EXHAUSTED"
    private const val CODE_DAILY_QUOTA_BATCH_EXCEEDED_RAW = "20044"
    private const val CODE_DAILY_QUOTA_BATCH_EXCEEDED = "CRITIQUE_DAILY_QUOTA_BATCH_EXCEEDED"

}

/** Pre-critique confirmation sheet body. */
@Composable
fun CritiqueConfirmSheet(
    modifier: Modifier = Modifier,
    title: String,
    body: String,
    highlight: String?,
    warning: String?,
    photoUrl: String?,
    photoTitle: String,
    photoStatus: String,
    costValue: String,
    detailLabel: String,
    detailValue: String,
    secondaryText: String?,
    primaryText: String,
    onClose: () -> Unit,
    onSecondaryClick: () -> Unit,
    onPrimaryClick: () -> Unit,
) {
    // The column scrolls so tall content stays reachable. navigationBarsPadding keeps the buttons
    // clear of the system navigation bar, and only the top corners are rounded.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                colorResource(R.color.modalBgColor),
                RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
            )
            .navigationBarsPadding()
            .verticalScroll(rememberScrollState())
            .padding(start = 24.dp, top = 22.dp, end = 24.dp, bottom = 28.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = title,
                modifier = Modifier.weight(1f).padding(end = 12.dp),
                color = colorResource(R.color.textPrimaryColor),
                style = MobileTextStyle.body().copy(fontWeight = FontWeight.Normal),
            )
            // The 40 dp box with 8 dp padding leaves a 24 dp glyph inside a 40 dp tap target. A
            // tap calls onClose without a ripple.
            Image(
                painter = painterResource(R.drawable.icon_x_1),
                contentDescription = null,
                modifier = Modifier.size(40.dp).padding(8.dp).noRippleClickable(onClose),
                colorFilter = ColorFilter.tint(colorResource(R.color.textSecondaryColor)),
            )
        }
        Spacer(modifier = Modifier.height(24.dp))
        // The warning card and its spacer appear only when the warning text is non-empty.
        if (!warning.isNullOrEmpty()) {
            WarningCard(warning)
            Spacer(modifier = Modifier.height(24.dp))
        }
        // Bolds the first occurrence of highlight in body. Example: body "It costs 20 px. Ok" with
        // highlight "20 px" gives idx 9, so "It costs " stays plain, "20 px" is semibold and ".
        // Ok" stays plain. A null, empty or missing highlight leaves the body plain.
        val annotated = buildAnnotatedString {
            val highlightText = highlight ?: ""
            val idx = if (highlightText.isNotEmpty()) body.indexOf(highlightText) else -1
            if (idx < 0) {
                append(body)
            } else {
                append(body.substring(0, idx))
                withStyle(
                    SpanStyle(
                        color = colorResource(R.color.textPrimaryColor),
                        fontWeight = FontWeight.SemiBold,
                    ),
                ) { append(highlightText) }
                append(body.substring(idx + highlightText.length))
            }
        }
        Text(
            text = annotated,
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(R.color.textSecondaryColor),
            style = MobileTextStyle.body(),
        )
        Spacer(modifier = Modifier.height(24.dp))
        CritiquePhotoInfoRow(photoUrl, photoTitle, photoStatus)
        Spacer(modifier = Modifier.height(22.dp))
        // The cost label comes from resources. The second row's label is passed in and switches
        // between balance and remaining today.
        CritiqueDetailRow(stringResource(R.string.critique_confirm_cost_label), costValue)
        Spacer(modifier = Modifier.height(14.dp))
        CritiqueDetailRow(detailLabel, detailValue)
        Spacer(modifier = Modifier.height(22.dp))
        // The secondary button appears only for non-empty text. The primary button is always last.
        if (!secondaryText.isNullOrEmpty()) {
            CommonButtonV3(
                modifier = Modifier.fillMaxWidth(),
                text = secondaryText,
                style = ButtonStyle.SECONDARY,
                size = ButtonSizeV3.XL,
                onClick = { onSecondaryClick() },
            )
            Spacer(modifier = Modifier.height(12.dp))
        }
        CommonButtonV3(
            modifier = Modifier.fillMaxWidth(),
            text = primaryText,
            style = ButtonStyle.PRIMARY,
            size = ButtonSizeV3.XL,
            onClick = { onPrimaryClick() },
        )
    }
}

@Composable
private fun WarningCard(message: String) {
    // The row is top-aligned so the icon stays at the first line when a long message wraps. The
    // text takes the width left after the icon.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.warningActiveColor), RoundedCornerShape(16.dp))
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Image(
            painter = painterResource(R.drawable.icon_details_fill),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            colorFilter = ColorFilter.tint(colorResource(R.color.warningColor)),
        )
        Text(
            text = message,
            modifier = Modifier.padding(start = 8.dp).weight(1f),
            color = colorResource(R.color.whiteColor),
            style = MobileTextStyle.body().copy(fontWeight = FontWeight.Medium),
        )
    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun CritiquePhotoInfoRow(photoUrl: String?, photoTitle: String, photoStatus: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 88 dp square thumbnail is clipped and has a placeholder background when there is no
        // URL. The status badge is placed over its bottom-left corner.
        Box(
            modifier = Modifier.size(88.dp).clip(RoundedCornerShape(2.dp))
                .background(colorResource(R.color.card3Color)),
            contentAlignment = Alignment.TopStart,
        ) {
            if (!photoUrl.isNullOrEmpty()) {
                // The URL is wrapped by PhotoGlideUrl before loading and cropped to fill the
                // square.
                GlideImage(
                    model = PhotoGlideUrl.wrap(photoUrl),
                    contentDescription = null,
                    modifier = Modifier.size(88.dp),
                    contentScale = ContentScale.Crop,
                )
            }
            CritiqueStatusBadge(photoStatus, Modifier.align(Alignment.BottomStart).padding(start = 8.dp, bottom = 8.dp))
        }
        Spacer(modifier = Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            // An empty title falls back to the default photo title, shown on at most two lines
            // with an ellipsis.
            Text(
                text = photoTitle.ifEmpty { stringResource(R.string.photodetail_title_default) },
                color = colorResource(R.color.textPrimaryColor),
                style = MobileTextStyle.body(),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(R.string.critique_confirm_exif_note),
                color = colorResource(R.color.textTertiaryColor),
                style = MobileTextStyle.body(),
            )
        }
    }
}

@Composable
private fun CritiqueStatusBadge(status: String, modifier: Modifier = Modifier) {
    // Nothing is drawn for an empty status. READY and FAILED are matched case-insensitively, and
    // any other non-empty status shows the critiquing label on a translucent dark badge.
    if (status.isEmpty()) return
    val label = when (status.uppercase()) {
        "READY" -> stringResource(R.string.critique_badge_ready)
        "FAILED" -> stringResource(R.string.critique_badge_failed)
        else -> stringResource(R.string.critique_badge_critiquing)
    }
    val color = when (status.uppercase()) {
        "READY" -> colorResource(R.color.successColor)
        "FAILED" -> colorResource(R.color.errorColor)
        else -> colorResource(R.color.brandBlackColor).copy(alpha = 0.4f)
    }
    // The fixed 24 dp height followed by wrapContentHeight centres the label vertically inside the
    // badge.
    Text(
        text = label,
        modifier = modifier
            .background(color, RoundedCornerShape(8.dp))
            .height(24.dp)
            .wrapContentHeight(Alignment.CenterVertically)
            .padding(horizontal = 8.dp),
        color = colorResource(R.color.whiteColor),
        style = MobileTextStyle.body_sm2().copy(fontWeight = FontWeight.Medium),
    )
}

@Composable
private fun CritiqueDetailRow(label: String, value: String) {
    // The label sits at the left in tertiary colour, and the value sits at the right in semibold.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = label, color = colorResource(R.color.textTertiaryColor), style = MobileTextStyle.body())
        Text(
            text = value,
            color = colorResource(R.color.textPrimaryColor),
            style = MobileTextStyle.body().copy(fontWeight = FontWeight.SemiBold),
        )
    }
}
