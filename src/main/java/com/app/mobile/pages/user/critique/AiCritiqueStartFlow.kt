package com.app.mobile.pages.user.critique

import android.content.Context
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

object AiCritiqueStartFlow {
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * isCancelled is true when a quota, access or price gate or the confirm dialog stops the flow;
     * empty ids, unreadable quota or access, and failed submissions leave it false. taskId is only
     * filled on success.
     */
    data class Result(
        val isSuccess: Boolean,
        val isCancelled: Boolean = false,
        val taskId: String = "",
    )

    data class RetryTarget(
        val taskId: String,
        val photoId: String,
        val thumbnailUrl: String,
        val title: String,
        val status: String,
    )

    data class RouteAfterSubmit(
        val action: String,
        val removePageUuid: String = "",
    ) {
        companion object {
            const val ACTION_OPEN_CRITIQUE_LIST = "openCritiqueList"
            const val ACTION_BACK_TO_CRITIQUE_LIST = "backToCritiqueList"
        }
    }

    private data class Quota(
        val inProgressCount: Int = 0,
        val maxConcurrent: Int = 3,
        val canStart: Boolean = true,
    )

    private enum class DialogAction {
        PRIMARY,
        SECONDARY,
        CANCEL,
    }

    suspend fun start(
        activity: FragmentActivity,
        photo: Photo,
        routeAfterSubmit: RouteAfterSubmit? = null,
        dismissPreparationLoadingBeforeDialog: Boolean = false,
    ): Result {
        val photoId = photo.id
        // An empty photo id fails without any network call or dialog.
        if (photoId.isEmpty()) return Result(isSuccess = false)
        val existingTaskId = photo.myLatestAiCritiqueReport?.taskId.orEmpty()

        val quota = fetchQuota()
        if (quota == null) {
            if (dismissPreparationLoadingBeforeDialog) App.getInstance().dismissLoading()
            showUnknownError()
            return Result(isSuccess = false)
        }
        // Blocks when the server forbids starting or the limit is reached, e.g. 3 in progress with
        // maxConcurrent 3.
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
        // Outside daily-quota mode a missing price counts as a denial with PRICE_NOT_CONFIGURED,
        // which handleAccessDenied turns into the unknown-error toast; the confirm dialog is never
        // shown with no cost.
        if (!access.isDailyQuotaMode() && access.accessCostPixel() == null) {
            if (dismissPreparationLoadingBeforeDialog) App.getInstance().dismissLoading()
            handleAccessDenied(activity, access.copy(notAllowedReason = REASON_PRICE_NOT_CONFIGURED, allowed = false))
            return Result(isSuccess = false, isCancelled = true)
        }

        // A report exists when the status is non-blank; the overwrite warning is shown only when
        // that status is READY, compared case-insensitively.
        val hasExistingReport = photo.myLatestAiCritiqueStatus.isNullOrBlank().not()
        val isExistingReportReady = hasExistingReport && photo.myLatestAiCritiqueStatus.equals("READY", ignoreCase = true)
        // The caller's preparation loading is dismissed before any dialog when requested; every
        // early exit above repeats this so the loading never stays over a dialog.
        if (dismissPreparationLoadingBeforeDialog) App.getInstance().dismissLoading()
        when (showConfirmDialog(activity, photo, access, hasExistingReport, isExistingReportReady)) {
            DialogAction.PRIMARY -> Unit
            DialogAction.SECONDARY -> {
                // SECONDARY opens the existing report only when its taskId is known; either way
                // nothing is submitted.
                if (existingTaskId.isNotEmpty()) {
                    Router.open("user/critique/detail", Bundle().apply { putString("id", existingTaskId) })
                    return Result(isSuccess = false, isCancelled = true)
                }
                return Result(isSuccess = false, isCancelled = true)
            }
            else -> return Result(isSuccess = false, isCancelled = true)
        }

        // The finally block dismisses this loading on every exit, including an exception from the
        // request.
        App.getInstance().showLoading()
        try {
            val response = RestfulManager.request(
                serviceName = "ResourceService",
                operationName = "startAiCritique",
                body = mapOf("photoId" to photoId),
            )
            return if (response.isSuccess()) {
                // start reports isRetry whenever the photo already had a report, so regenerations
                // are tracked as retries.
                trackAIRequest(access, photoId, isRetry = hasExistingReport, response = response)
                val data = response.operationFieldMap("startAiCritique")
                // A success without a taskId yields an empty string; retry instead falls back to
                // the original taskId.
                val taskId = data?.get("taskId") as? String ?: ""
                showSubmittedDialog(activity, routeAfterSubmit)
                Result(isSuccess = true, taskId = taskId)
            } else {
                trackAIRequest(access, photoId, isRetry = hasExistingReport, response = response)
                // Membership "PRO", compared case-insensitively, selects the no-top-up wording in
                // the insufficient-balance dialog.
                handleSubmitError(activity, response, access.membership.equals("PRO", ignoreCase = true))
                Result(isSuccess = false)
            }
        } finally {
            App.getInstance().dismissLoading()
        }
    }

    suspend fun retry(
        activity: FragmentActivity,
        target: RetryTarget,
    ): Result {
        // Both ids are required; an empty one fails without any network call or dialog.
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

        // The retry screen has no view-report button, so anything but PRIMARY stops the flow.
        when (showConfirmDialog(activity, target, access)) {
            DialogAction.PRIMARY -> Unit
            else -> return Result(isSuccess = false, isCancelled = true)
        }

        App.getInstance().showLoading()
        try {
            val response = RestfulManager.request(
                serviceName = "ResourceService",
                operationName = "retryAiCritique",
                body = mapOf("taskId" to target.taskId),
            )
            return if (response.isSuccess()) {
                trackAIRequest(access, target.photoId, isRetry = true, response = response)
                val data = response.operationFieldMap("retryAiCritique")
                // Keeps the original taskId when the server does not return a new one.
                val taskId = data?.get("taskId") as? String ?: target.taskId
                Result(isSuccess = true, taskId = taskId)
            } else {
                trackAIRequest(access, target.photoId, isRetry = true, response = response)
                handleSubmitError(activity, response, access.membership.equals("PRO", ignoreCase = true))
                Result(isSuccess = false)
            }
        } finally {
            App.getInstance().dismissLoading()
        }
    }

    private suspend fun fetchQuota(): Quota? {
        val response = RestfulManager.request(
            serviceName = "ResourceService",
            operationName = "getMyAiCritiqueQuota",
            body = emptyMap<String, Any>(),
        )
        if (!response.isSuccess()) return null
        val data = response.operationFieldMap("myAiCritiqueQuota") ?: return null
        // Missing or mistyped fields fall back to 0 in progress, a limit of 3 and canStart true,
        // so a partial payload does not block by itself; a failed call or absent field map returns
        // null instead.
        return Quota(
            inProgressCount = (data["inProgressCount"] as? Number)?.toInt() ?: 0,
            maxConcurrent = (data["maxConcurrent"] as? Number)?.toInt() ?: 3,
            canStart = data["canStart"] as? Boolean ?: true,
        )
    }

    private suspend fun fetchAccess(): AIGenerationAccess? {
        val response = ResourceService.checkAIGeneration(
            body = mapOf(
                "scene" to "AI_CRITIQUE",
                "count" to 1,
            ),
        )
        // A response without data can still carry access data, such as a denial, in its error
        // context.
        response.data?.let { return it }
        return parseAccessFromError(response)
    }

    /**
     * Any non-null dailyLimit, including 0, switches the whole flow to daily-count wording,
     * tracking and checks instead of pixel cost.
     */
    private fun AIGenerationAccess.isDailyQuotaMode(): Boolean = dailyLimit != null

    /**
     * totalCostPixel wins over costPixel; null from both means no price is configured.
     */
    private fun AIGenerationAccess.accessCostPixel(): Int? = totalCostPixel ?: costPixel

    private fun <T> parseAccessFromError(response: GraphqlResponse<T>): AIGenerationAccess? {
        val context = response.errorContext ?: return null
        // Access data is looked up under "checkAIGeneration", then "access", then
        // "aiGenerationAccess", and finally the whole context is tried as the access object.
        val accessLikeValue = context["checkAIGeneration"]
            ?: context["access"]
            ?: context["aiGenerationAccess"]
            ?: context
        val json = GsonUtil.gson.toJsonTree(accessLikeValue)
        if (!json.isJsonObject) return null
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
        // The dialog cannot be closed by tapping outside; only the primary button leads to the
        // critique list.
        val action = showDialog(activity, title, body, watch, ok, closeable = false)
        handleSubmittedRoute(routeAfterSubmit, action == DialogAction.PRIMARY)
    }

    /**
     * With no route, the list opens only when the primary button was pressed.
     * BACK_TO_CRITIQUE_LIST closes the given Flutter page whichever button was pressed. Unknown
     * actions behave like no route.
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
                    // The page is closed without animation and the list is opened 100 ms later on
                    // the main looper, from the close completion.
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
     * A blank uuid or no matching Flutter activity still runs the completion immediately, so a
     * pending list open is not lost.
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

        activity.runOnUiThread {
            // A zero transition is set both before and after finish so the close shows no
            // animation.
            if (!animated) {
                @Suppress("DEPRECATION")
                activity.overridePendingTransition(0, 0)
            }
            activity.finish()
            if (!animated) {
                @Suppress("DEPRECATION")
                activity.overridePendingTransition(0, 0)
            }
            completion?.invoke()
        }
    }

    private suspend fun showLimitDialog(activity: FragmentActivity, maxConcurrent: Int? = null) {
        val body = if (maxConcurrent != null) {
            // The plural form is chosen by the count and its first %d is filled in, e.g.
            // maxConcurrent 3 gives the "3" text.
            appStr(PluralRes.critiqueLimitBody(maxConcurrent)).replaceFirst("%d", maxConcurrent.toString())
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

    private suspend fun handleAccessDenied(activity: FragmentActivity, access: AIGenerationAccess) {
        when (access.notAllowedReason) {
            REASON_INSUFFICIENT_PIXEL -> showInsufficientDialog(activity, access.membership.equals("PRO", ignoreCase = true))
            REASON_DAILY_QUOTA_EXHAUSTED -> showDailyQuotaExhaustedDialog(activity)
            REASON_DAILY_QUOTA_BATCH_EXCEEDED -> showDailyQuotaBatchExceededDialog(activity, access)
            // Missing price, server errors and unknown reasons all end in the generic error toast.
            REASON_PRICE_NOT_CONFIGURED,
            REASON_SERVER_ERROR,
            -> showUnknownError()
            else -> showUnknownError()
        }
    }

    private suspend fun handleSubmitError(
        activity: FragmentActivity,
        response: GraphqlResponse<String>,
        isPro: Boolean,
    ) {
        // An access-shaped error context that says not allowed takes precedence over the error
        // code, so a denial reason from the server picks the dialog before the code table below is
        // consulted.
        parseAccessFromError(response)?.takeIf { !it.allowed }?.let {
            handleAccessDenied(activity, it)
            return
        }
        // Each error is matched by either its symbolic code or its numeric raw code.
        when (response.errorCode) {
            // Called without a limit, so the generic limit body is shown.
            CODE_CONCURRENCY_LIMIT, CODE_CONCURRENCY_LIMIT_RAW -> showLimitDialog(activity)
            CODE_INSUFFICIENT, CODE_INSUFFICIENT_RAW -> showInsufficientDialog(activity, isPro)
            CODE_PRICE_NOT_CONFIGURED, CODE_PRICE_NOT_CONFIGURED_RAW -> showUnknownError()
            CODE_DAILY_QUOTA_EXHAUSTED, CODE_DAILY_QUOTA_EXHAUSTED_RAW -> showDailyQuotaExhaustedDialog(activity)
            CODE_DAILY_QUOTA_BATCH_EXCEEDED, CODE_DAILY_QUOTA_BATCH_EXCEEDED_RAW -> showDailyQuotaBatchExceededDialog(activity)
            CODE_SERVER_ERROR, CODE_SERVER_ERROR_RAW -> showUnknownError()
            else -> response.showErrorToast()
        }
    }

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
        // PRO users only dismiss the dialog; other users' primary button opens the subscription
        // page.
        if (!isPro && action == DialogAction.PRIMARY) {
            Router.open("user/membership/subscribe")
        }
    }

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
        // Without access data, as on the error-code path, the remaining count is shown as 0.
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
            secondaryButton = secondary,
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
        // A finishing or destroyed activity cannot host the screen, so this counts as a cancel.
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
            // Only the first result counts; a second callback after completion is ignored.
            if (!deferred.isCompleted) deferred.complete(result)
        }
        // If the confirm screen could not be shown and its callback never fired, CANCEL is
        // completed here so the await below cannot hang.
        if (!shown && !deferred.isCompleted) {
            deferred.complete(DialogAction.CANCEL)
        }
        return deferred.await()
    }

    private suspend fun showDialogFragment(
        activity: FragmentActivity,
        fragment: BaseDialogFragment,
    ): DialogAction {
        val deferred = CompletableDeferred<DialogAction>()
        val shown = BaseDialogFragment.show(
            fm = activity.supportFragmentManager,
            dialog = fragment,
            block = { bundle ->
                val action = when {
                    // "action" is checked before "action2", so a bundle carrying both resolves to
                    // PRIMARY.
                    bundle.containsKey("action") -> DialogAction.PRIMARY
                    bundle.containsKey("action2") -> DialogAction.SECONDARY
                    else -> DialogAction.CANCEL
                }
                if (!deferred.isCompleted) deferred.complete(action)
            },
        )
        // As with the confirm screen, a dialog that was not shown resolves to CANCEL instead of
        // suspending forever.
        if (!shown && !deferred.isCompleted) {
            deferred.complete(DialogAction.CANCEL)
        }
        return deferred.await()
    }

    private fun confirmBody(access: AIGenerationAccess): String {
        return if (access.isDailyQuotaMode()) {
            appStr(R.string.critique_confirm_daily_body).replaceFirst("%d", access.count.toString())
        } else {
            // Chinese text joins sentences with a full stop and no space; other languages use ".
            // ".
            val lastSentence = if (isChineseLanguage()) "。" else ". "
            appStr(R.string.critique_confirm_body_prefix) +
                " ${costPixelText(access)}" +
                lastSentence +
                appStr(R.string.critique_confirm_body_suffix)
        }
    }

    private fun costPixelText(access: AIGenerationAccess): String {
        val cost = access.accessCostPixel() ?: 0
        // E.g. a cost of 5 gives "5 " plus the plural unit for 5; a missing price shows 0.
        return "$cost ${appStr(PluralRes.pixelUnit(cost))}"
    }

    private fun detailCost(access: AIGenerationAccess): String {
        return if (access.isDailyQuotaMode()) {
            "- ${dailyCountText(access.count)}"
        } else {
            "- ${costPixelText(access)}"
        }
    }

    private fun detailBalance(access: AIGenerationAccess): String {
        return if (access.isDailyQuotaMode()) {
            // A missing remainingToday shows as 0.
            dailyCountText(access.remainingToday ?: 0)
        } else {
            "${access.currentPixel} ${appStr(PluralRes.pixelUnit(access.currentPixel))}"
        }
    }

    private fun dailyCountText(count: Int): String {
        return if (isChineseLanguage()) {
            "$count 次"
        } else {
            // Only exactly 1 takes the singular; 0 reads "0 times".
            if (count == 1) "1 time" else "$count times"
        }
    }

    private fun isChineseLanguage(): Boolean =
        LanguageUtils.getCurrentLanguage(App.getInstance() as Context) == "zh"

    private fun trackAIRequest(
        access: AIGenerationAccess,
        contentId: String,
        isRetry: Boolean,
        response: GraphqlResponse<String>,
    ) {
        // Retries are attributed to the critique list page; first runs use the currently captured
        // page context.
        val businessEventContext = if (isRetry) {
            PXTracker.BusinessEventContext(
                pageId = PXTracker.PageId.AI_CRITIQUE_LIST,
            )
        } else {
            PXTracker.captureBusinessEventContext()
        }
        // Exactly one of pixelCost and dailyQuotaCount is set, depending on the quota mode.
        val pixelCost = if (access.isDailyQuotaMode()) null else access.accessCostPixel()
        val dailyQuotaCount = if (access.isDailyQuotaMode()) access.count else null
        PXTracker.addAIRequestEvent(
            businessEventContext = businessEventContext,
            count = 1,
            pixelCost = pixelCost,
            dailyQuotaCount = dailyQuotaCount,
            contentType = PXTracker.ContentType.PHOTO,
            isRetry = isRetry,
            isSuccess = response.isSuccess(),
            failCode = if (response.isSuccess()) null else PXTracker.FailCode.SERVER_REJECT,
            rejectReason = if (response.isSuccess()) null else response.errorMessage.ifBlank { "server_reject" },
            contentId = contentId,
        )
    }

    private fun showUnknownError() {
        App.getInstance().showErrorToast(appStr(R.string.app_error_unknown))
    }

    private fun appStr(resId: Int): String = App.getInstance().getLanguageString(resId)

    private const val REASON_INSUFFICIENT_PIXEL = "INSUFFICIENT_PIXEL"
    private const val REASON_PRICE_NOT_CONFIGURED = "PRICE_NOT_CONFIGURED"
    private const val REASON_DAILY_QUOTA_EXHAUSTED = "DAILY_QUOTA_EXHAUSTED"
    private const val REASON_DAILY_QUOTA_BATCH_EXCEEDED = "DAILY_QUOTA_BATCH_EXCEEDED"
    private const val REASON_SERVER_ERROR = "SERVER_ERROR"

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
