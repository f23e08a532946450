/*
 * Routes named requests from Flutter or web pages to native features and answers each through a
 * Handler. call handles operations that finish right away or on a callback. It hands resource
 * actions to executeOperation, which has its own switch on resource type. Every other name goes to
 * launch, which runs it in a coroutine. Values are read from the loosely typed data map with safe
 * casts, and missing or wrong-typed values fall back to empty strings, empty maps or defaults
 * instead of throwing. Many branches need App.instance.currentActivity, and when no suitable
 * screen is in front they reply with an empty or failed result.
 */
package com.app.mobile.services.crossplatform

import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.app.mobile.App
import com.app.mobile.common.dialog.AlertDialog
import com.app.mobile.common.dialog.BaseDialogFragment
import com.app.mobile.common.dialog.PXAlertDialogFragment
import com.app.mobile.common.upload.ResourceUploader
import com.app.mobile.pages.quest.detail.QuestEntryRejectHandler
import com.app.mobile.pages.user.critique.AiCritiqueStartFlow
import com.app.mobile.pages.user.profile.SettingDrawerView
import com.app.mobile.services.accountmerge.accountMergeIntent
import com.app.mobile.services.flutter.FlutterPickAssetsHelper
import com.app.mobile.services.flutter.FlutterUpdateMyUserPhotoHelper
import com.app.mobile.services.interaction.InteractionManager
import com.app.mobile.services.models.QuestEntryAccess
import com.app.mobile.services.operations.CommentOperationManager
import com.app.mobile.services.operations.FlutterResourceFromMap
import com.app.mobile.services.operations.GalleryOperationManager
import com.app.mobile.services.operations.PhotoGroupOperationManager
import com.app.mobile.services.operations.PhotoOperationManager
import com.app.mobile.services.operations.QuestEntryVoteOperationManager
import com.app.mobile.services.operations.ResourceOperationCallback
import com.app.mobile.services.operations.UserOperationManager
import com.app.mobile.services.operations.VideoOperationManager
import com.app.mobile.services.operations.toResourceChannelMap
import com.app.mobile.services.payment.PaymentMethod
import com.app.mobile.services.payment.ProductType
import com.app.mobile.services.subservices.PXCustomerService
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.usercenter.Account
import com.app.mobile.services.utils.GsonUtil
import kotlinx.coroutines.launch

/**
 * Gives the tracker element recorded with an operation's business event; "block" and "unblock"
 * share one element, and any other name gives null.
 */
private fun String.toTrackingElementId(): PXTracker.ElementId? = when (this) {
    "collect" -> PXTracker.ElementId.COLLECT_BUTTON
    "comment" -> PXTracker.ElementId.COMMENT_BUTTON
    "share" -> PXTracker.ElementId.SHARE_BUTTON
    "download" -> PXTracker.ElementId.DOWNLOAD_BUTTON
    "block", "unblock" -> PXTracker.ElementId.BLOCK_BUTTON
    "report" -> PXTracker.ElementId.REPORT_BUTTON
    "repost" -> PXTracker.ElementId.REPOST_BUTTON
    else -> null
}

/**
 * The native side of the `callApp` bridge: Flutter (method channel) and web pages (JS bridge) name
 * an operation and pass its data; the operation runs here and answers through the [Handler] exactly
 * once. Operations that run in a coroutine use the process scope.
 *
 * `executeOperation` runs a resource's more-sheet or one of its actions: data `type` (PHOTO,
 * PHOTO_GROUP, VIDEO, GALLERY, USER, COMMENT, QUEST_ENTRY_VOTE), `resource`, `context`, `scene`
 * (the manager's Scene name) and optionally `operation` (skips the sheet).
 */
object PXCallApp {

    /**
     * Tells postNotification in PXCallCoordinator which side sent a notification, so it is not
     * sent back to that side.
     */
    enum class Source { App, Flutter, Web }

    interface Handler {
        fun success(data: Map<String, Any?>)
        /**
         * No branch in this object calls error directly; failures here are reported as success
         * maps with flags such as isSuccess, isCancelled or status.
         */
        fun error(code: String, message: String?, data: Any?)
        /**
         * Reached from launch's final branch for names that neither switch knows.
         */
        fun notImplemented()
    }

    /**
     * Names that match nothing here are not rejected; they fall through to launch, which gives
     * them a second chance before notImplemented.
     */
    fun call(source: Source, operation: String, data: Map<String, Any?>, handler: Handler) {
        when (operation) {
            "initialize" -> {
                PXFlutter.initializeFromCallApp(data)
                handler.success(emptyMap())
            }
            "postNotification" -> {
                // A missing or non-string name becomes an empty string and is still posted; a
                // missing or non-map payload becomes an empty map.
                val name = data["name"] as? String ?: ""
                @Suppress("UNCHECKED_CAST")
                val payload = (data["data"] as? Map<String, Any>) ?: emptyMap()
                // Passing source lets the coordinator skip the sender: a post from Flutter reaches
                // web pages and NotificationRepository but not Flutter again.
                PXCallCoordinator.postNotification(source, name, payload)
                handler.success(emptyMap())
            }
            "login" -> Account.login { handler.success(mapOf("isLoggedIn" to it)) }
            "showAlert" -> {
                // The alert needs a FragmentManager, so a front screen that is not a
                // FragmentActivity is treated as no screen.
                val activity = App.instance.currentActivity as? FragmentActivity
                // With no activity the call still answers success with an empty map, so the caller
                // is not left waiting.
                if (activity == null) handler.success(emptyMap())
                else PXAlertDialogFragment.show(activity.supportFragmentManager, data) { handler.success(it) }
            }
            "showSettingDrawer" -> {
                // This branch and the upload sheet branch reply at once, without waiting for the
                // user, and they succeed even when nothing could be shown.
                App.instance.currentActivity?.let { SettingDrawerView.show(it) }
                handler.success(emptyMap())
            }
            "showUploadActionSheet" -> {
                (App.instance.currentActivity as? ComponentActivity)?.let { ResourceUploader.showActionSheet(it) }
                // Reached whether or not the sheet opened, since a front screen that is not a
                // ComponentActivity is skipped silently.
                handler.success(emptyMap())
            }
            "pickPaymentMethod" -> InteractionManager.pickPaymentMethod { result ->
                handler.success(
                    mapOf("isSuccess" to result.isSuccess, "isCancelled" to result.isCancel, "data" to result.data)
                )
            }
            "pickAssets" -> FlutterPickAssetsHelper.pickAssets(data, handler)
            "updateMyAvatar" -> FlutterUpdateMyUserPhotoHelper.updateMyAvatar(handler)
            "executeOperation" -> executeOperation(data, handler)
            else -> launch(operation, data, handler)
        }
    }

    /**
     * The operations that suspend.
     */
    private fun launch(operation: String, data: Map<String, Any?>, handler: Handler) {
        // Uses the process lifecycle's scope, so the work is not cancelled when the calling screen
        // finishes.
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            // Names not matched here get notImplemented, so an unknown operation is answered
            // rather than dropped.
            when (operation) {
                "request" -> request(data, handler)
                "requestAccount" -> requestAccount(handler)
                "performLogout" -> performLogout(handler)
                "purchase" -> purchase(
                    PaymentMethod.entries.firstOrNull { it.name == data["method"] } ?: PaymentMethod.wechat,
                    data["productId"] as? String,
                    ProductType.entries.firstOrNull { it.name == data["productType"] },
                    handler,
                )
                "requestOAuthAuthorization" -> RequestOAuthAuthorization(data["provider"] as? String ?: "", handler).execute()
                "requestRecaptcha" -> RequestRecaptcha(handler).execute()
                "openCustomerService" -> openCustomerService(
                    PXCustomerService.sourceFrom(data["source"] as? String ?: ""),
                    handler,
                )
                "savePersonalInformationImage" -> {
                    // Saving needs a ComponentActivity and the raw image bytes; if either is
                    // missing, the reply is status "failed" and no task starts.
                    val activity = App.instance.currentActivity as? ComponentActivity
                    // The bytes must arrive as a ByteArray; any other form fails the cast and
                    // takes the failed path.
                    val bytes = data["bytes"] as? ByteArray
                    // filterValues drops null entries first, so the unchecked cast to a map with
                    // non-null values matches what the map actually holds.
                    @Suppress("UNCHECKED_CAST")
                    if (activity == null || bytes == null) handler.success(mapOf("status" to "failed"))
                    else SavePersonalInformationImage(data.filterValues { it != null } as Map<String, Any>, activity, handler, bytes).execute()
                }
                "startAiCritiqueFlow" -> {
                    val activity = App.instance.currentActivity as? FragmentActivity
                    // Parsed with the same helper as the PHOTO branch of executeOperation, so the
                    // data must carry the photo in that shape.
                    val photo = FlutterResourceFromMap.photoFromExecuteOperationData(data)
                    // routeAfterSubmit is optional; when it is absent, or a key is missing, action
                    // and removePageUuid become empty strings.
                    @Suppress("UNCHECKED_CAST")
                    val route = data["routeAfterSubmit"] as? Map<String, Any?>
                    // A missing screen or an unparsable photo is answered as a cancellation with a
                    // null taskId, in the same reply shape the flow itself produces.
                    if (activity == null || photo == null) {
                        handler.success(mapOf("isSuccess" to false, "isCancelled" to true, "taskId" to null))
                    } else {
                        // Suspends until the flow ends and then replies with its result.
                        startAiCritiqueFlow(
                            activity,
                            photo,
                            AiCritiqueStartFlow.RouteAfterSubmit(
                                action = route?.get("action") as? String ?: "",
                                removePageUuid = route?.get("removePageUuid") as? String ?: "",
                            ),
                            handler,
                        )
                    }
                }
                "retryAiCritiqueFlow" -> {
                    val activity = App.instance.currentActivity as? FragmentActivity
                    // Retry replies with the same cancellation shape as the start flow when no
                    // FragmentActivity is in front.
                    if (activity == null) {
                        handler.success(mapOf("isSuccess" to false, "isCancelled" to true, "taskId" to null))
                    } else {
                        // Each field falls back to an empty string, so a target is built even from
                        // an empty data map.
                        val target = AiCritiqueStartFlow.RetryTarget(
                            taskId = data["taskId"] as? String ?: "",
                            photoId = data["photoId"] as? String ?: "",
                            thumbnailUrl = data["thumbnailUrl"] as? String ?: "",
                            title = data["title"] as? String ?: "",
                            status = data["status"] as? String ?: "",
                        )
                        RetryAiCritiqueFlow(activity, target, handler).execute()
                    }
                }
                "checkQuestInviteSubmitPreflight" -> checkQuestInviteSubmitPreflight(handler, data)
                "startAccountMerge" -> {
                    // accountMergeIntent can return null; in that case, or with no current
                    // activity, nothing is started.
                    val intent = accountMergeIntent()
                    val activity = App.instance.currentActivity
                    if (intent != null && activity != null) activity.startActivity(intent)
                    // isSuccess reports only that the screen was launched, not that any merge took
                    // place.
                    handler.success(mapOf("isSuccess" to (intent != null && activity != null)))
                }
                else -> handler.notImplemented()
            }
        }
    }

    /**
     * Builds the resource model named by type, resolves scene and operation names to that
     * manager's enums, and forwards to the manager. An unknown scene name becomes the manager's
     * NONE, and a null operation is passed on as null.
     */
    private fun executeOperation(data: Map<String, Any?>, handler: Handler) {
        // Null values are filtered out so the unchecked cast to non-null values holds; context
        // stays null when the helper returns null.
        @Suppress("UNCHECKED_CAST")
        val context = FlutterResourceFromMap.operationContextFromChannelData(data)
            ?.filterValues { it != null } as Map<String, Any>?
        val scene = data["scene"] as? String ?: ""
        val operation = data["operation"] as? String
        // The tracking context is captured now, before any sheet is shown, using the element for
        // the operation name; with no operation or an unmapped name the element is null.
        val trackingContext = PXTracker.captureBusinessEventContext(operation?.toTrackingElementId())
        // All manager callbacks are turned into the same channel map, so every resource type
        // replies in one shape.
        val completion: (ResourceOperationCallback) -> Unit = { handler.success(it.toResourceChannelMap()) }
        // When the type is unrecognised or its model cannot be built, the chain yields null, and
        // the elvis replies cancelled with error "invalidResource", echoing the operation name or
        // an empty string.
        when (data["type"]) {
            "PHOTO" -> FlutterResourceFromMap.photoFromExecuteOperationData(data)?.let {
                // PHOTO and QUEST_ENTRY_VOTE map an unknown operation name to their none constant,
                // while the other types map it to null; for example, "foo" gives Operation.none
                // for a photo but null for a video.
                PhotoOperationManager.executeOperation(
                    it, context,
                    enumOr(scene, PhotoOperationManager.Scene.NONE),
                    operation?.let { op -> enumOr(op, PhotoOperationManager.Operation.none) },
                    trackingContext, completion,
                )
            }
            "PHOTO_GROUP" -> FlutterResourceFromMap.photoGroupFromExecuteOperationData(data)?.let {
                PhotoGroupOperationManager.executeOperation(
                    it, context,
                    enumOr(scene, PhotoGroupOperationManager.Scene.NONE),
                    operation?.let { op -> PhotoGroupOperationManager.Operation.entries.firstOrNull { e -> e.name == op } },
                    trackingContext, completion,
                )
            }
            "VIDEO" -> FlutterResourceFromMap.videoFromFlutterResourceMap(resourceMap(data))?.let {
                // VIDEO and QUEST_ENTRY_VOTE build their model from the nested resource map, while
                // the other types parse the whole data map.
                VideoOperationManager.executeOperation(
                    it, context,
                    enumOr(scene, VideoOperationManager.Scene.NONE),
                    operation?.let { op -> VideoOperationManager.Operation.entries.firstOrNull { e -> e.name == op } },
                    trackingContext, completion,
                )
            }
            "GALLERY" -> FlutterResourceFromMap.galleryFromExecuteOperationData(data)?.let {
                GalleryOperationManager.executeOperation(
                    it, context,
                    enumOr(scene, GalleryOperationManager.Scene.NONE),
                    operation?.let { op -> GalleryOperationManager.Operation.entries.firstOrNull { e -> e.name == op } },
                    trackingContext, completion,
                )
            }
            "USER" -> FlutterResourceFromMap.userFromExecuteOperationData(data)?.let {
                UserOperationManager.executeOperation(
                    it, context,
                    enumOr(scene, UserOperationManager.Scene.NONE),
                    operation?.let { op -> UserOperationManager.Operation.entries.firstOrNull { e -> e.name == op } },
                    trackingContext, completion,
                )
            }
            "QUEST_ENTRY_VOTE" -> QuestEntryVoteOperationManager.voteFromFlutterResourceMap(resourceMap(data))?.let {
                // This manager takes no tracking context, so the trackingContext captured above is
                // not used for votes.
                QuestEntryVoteOperationManager.executeOperation(
                    it, context,
                    enumOr(scene, QuestEntryVoteOperationManager.Scene.NONE),
                    operation?.let { op -> enumOr(op, QuestEntryVoteOperationManager.Operation.none) },
                    completion,
                )
            }
            else -> null
        } ?: handler.success(ResourceOperationCallback.cancelled(operation ?: "", mapOf("error" to "invalidResource")).toResourceChannelMap())
    }

    /**
     * A missing or non-map resource gives null, and the parsers receive that null unchanged.
     */
    @Suppress("UNCHECKED_CAST")
    private fun resourceMap(data: Map<String, Any?>): Map<String, Any?>? = data["resource"] as? Map<String, Any?>

    /**
     * Matches constant names exactly and case-sensitively; an empty or unmatched name returns
     * fallback.
     */
    private inline fun <reified T : Enum<T>> enumOr(name: String, fallback: T): T =
        enumValues<T>().firstOrNull { it.name == name } ?: fallback

    /**
     * Shows why the quest refuses the entry on the current screen: a toast or a one-button alert.
     */
    fun showQuestInviteSubmitReject(entryInfo: QuestEntryAccess, photoGroupMin: Int, photoGroupMax: Int) {
        // QuestEntryRejectHandler decides between toast and alert; this lambda only builds the
        // alert, and it is dropped when no FragmentActivity is in front.
        QuestEntryRejectHandler.showRejectEntry(entryInfo, photoGroupMin, photoGroupMax) { alert ->
            val activity = App.instance.currentActivity as? FragmentActivity ?: return@showRejectEntry
            BaseDialogFragment.show(
                activity.supportFragmentManager,
                AlertDialog.newInstance(title = alert.title, body = alert.body, button = alert.confirmText),
            )
        }
    }

    /**
     * The entry access as the plain map the channel carries (the model's field names).
     */
    fun rawEntryInfo(entryInfo: QuestEntryAccess): Map<String, Any?> =
        GsonUtil.gson.fromJson<Map<String, Any?>>(
            GsonUtil.gson.toJson(entryInfo),
            object : com.google.gson.reflect.TypeToken<Map<String, Any?>>() {}.type
        )
}
