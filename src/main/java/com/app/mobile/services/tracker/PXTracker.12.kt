package com.app.mobile.services.tracker

import com.app.mobile.services.api.services.ResourceType
import com.app.mobile.services.api.services.ShareResourceType
import com.app.mobile.services.usercenter.Account
import com.app.mobile.services.models.ResourceType as ModelResourceType

// Content types for which a like event also reports how the like was made.
private val LIKE_METHOD_CONTENT_TYPES = setOf(
    PXTracker.ContentType.PHOTO,
    PXTracker.ContentType.STORY,
    PXTracker.ContentType.VIDEO
)

/**
 * Share types other than these four give null, so callers must handle having no content type.
 */
fun PXTracker.contentType(from: ShareResourceType): PXTracker.ContentType? {
    return when (from) {
        ShareResourceType.PHOTO -> PXTracker.ContentType.PHOTO
        ShareResourceType.PHOTO_GROUP -> PXTracker.ContentType.STORY
        ShareResourceType.VIDEO -> PXTracker.ContentType.VIDEO
        ShareResourceType.GALLERY -> PXTracker.ContentType.GALLERY
        else -> null
    }
}

/**
 * The when has no else, so a new constant in ResourceType must be mapped here before this
 * compiles.
 */
fun PXTracker.contentType(from: ResourceType): PXTracker.ContentType {
    return when (from) {
        ResourceType.PHOTO -> PXTracker.ContentType.PHOTO
        ResourceType.PHOTO_GROUP -> PXTracker.ContentType.STORY
        ResourceType.VIDEO -> PXTracker.ContentType.VIDEO
    }
}

/**
 * Exhaustive like the overload above: a new ModelResourceType constant needs a branch here.
 */
fun PXTracker.contentType(from: ModelResourceType): PXTracker.ContentType {
    return when (from) {
        ModelResourceType.PHOTO -> PXTracker.ContentType.PHOTO
        ModelResourceType.PHOTO_GROUP -> PXTracker.ContentType.STORY
        ModelResourceType.VIDEO -> PXTracker.ContentType.VIDEO
    }
}

/**
 * Matching ignores case, so "video" gives VIDEO; null or any other string falls back to PHOTO.
 */
fun PXTracker.contentType(from: String?): PXTracker.ContentType {
    return when (from?.uppercase()) {
        "VIDEO" -> PXTracker.ContentType.VIDEO
        "PHOTO_GROUP" -> PXTracker.ContentType.STORY
        else -> PXTracker.ContentType.PHOTO
    }
}

/**
 * "block" and "unblock" report the same element; an unknown operation gives null.
 */
fun resourceOperationElementId(operation: String): PXTracker.ElementId? {
    return when (operation) {
        "report" -> PXTracker.ElementId.REPORT_BUTTON
        "repost" -> PXTracker.ElementId.REPOST_BUTTON
        "removeFromLicensing" -> PXTracker.ElementId.MANAGER_REMOVE_BTN
        "block", "unblock" -> PXTracker.ElementId.BLOCK_BUTTON
        "share" -> PXTracker.ElementId.SHARE_BUTTON
        "collect" -> PXTracker.ElementId.COLLECT_BUTTON
        "comment" -> PXTracker.ElementId.COMMENT_BUTTON
        "download" -> PXTracker.ElementId.DOWNLOAD_BUTTON
        else -> null
    }
}

fun contentLikeEventInfo(
    contentId: String,
    contentType: PXTracker.ContentType,
    isCancel: Boolean,
    likeMethod: PXTracker.LikeMethod?
): Map<String, String> {
    val payload = linkedMapOf(
        "content_type" to contentType.value,
        "content_id" to contentId,
        "is_cancel" to if (isCancel) "true" else "false"
    )
    // Only a new like on PHOTO, STORY or VIDEO gets like_method, with BUTTON when none is given; a
    // cancel or a GALLERY like sends just the three base keys.
    if (isCancel || contentType !in LIKE_METHOD_CONTENT_TYPES) {
        return payload
    }
    payload["like_method"] = (likeMethod ?: PXTracker.LikeMethod.BUTTON).value
    return payload
}

fun PXTracker.trackResourceOperationClick(
    operation: String,
    scene: String,
    contentId: String,
    contentType: PXTracker.ContentType,
    fallbackPageId: PXTracker.PageId,
    context: Map<String, Any>?
): PXTracker.ElementId? {
    // An unknown operation returns null and sends no click event.
    val elementId = resourceOperationElementId(operation) ?: return null
    // Scene names match case-sensitively; any unlisted scene uses fallbackPageId.
    val pageId = when (scene) {
        "SEARCH" -> PXTracker.PageId.SEARCH_RESULT
        "FRESH" -> PXTracker.PageId.NEW_WORKS
        "FOLLOWING" -> PXTracker.PageId.FOLLOWING_FEED
        "FORYOU" -> PXTracker.PageId.HOME_FOR_YOU
        "GALLERY_DETAIL" -> if (isGalleryOwner(context)) {
            PXTracker.PageId.GALLERY_DETAIL_HOST
        } else {
            PXTracker.PageId.GALLERY_DETAIL_GUEST
        }
        else -> fallbackPageId
    }
    trackElementClick(
        PXTracker.ElementContext(
            pageId,
            elementId,
            contentId,
            contentType
        )
    )
    return elementId
}

// True when the logged-in user is the creator of the gallery in the tracking context.
private fun isGalleryOwner(context: Map<String, Any>?): Boolean {
    // Any missing piece (user, id, gallery, creator) counts as not the owner.
    val currentUser = Account.currentUserStateFlow.value ?: return false
    val currentUserId = currentUser.id ?: return false
    // The empty-id check keeps an empty creator id from matching.
    if (!Account.isLogin() || currentUserId.isEmpty()) return false
    val gallery = context?.get("gallery") as? Map<*, *> ?: return false
    val creator = gallery["creator"] as? Map<*, *> ?: return false
    // A creator id that is not a String never matches.
    return creator["id"] as? String == currentUserId
}

/**
 * Booleans are sent as the lowercase strings "true" and "false".
 */
private fun Boolean.trackingValue(): String = if (this) "true" else "false"

fun authCaptchaSendEvent(
    context: PXTracker.BusinessEventContext,
    authScene: Int,
    credentialType: Int,
    isSuccess: Boolean,
    failCode: PXTracker.FailCode? = null,
    failReason: String? = null
): BusinessEvent {
    // linkedMapOf keeps insertion order: auth_scene, is_success, credential_type, then any fail
    // fields.
    val payload = linkedMapOf(
        "auth_scene" to authScene.toString(),
        "is_success" to isSuccess.trackingValue()
    )
    payload["credential_type"] = credentialType.toString()
    // The fail fields are added whenever given, whatever isSuccess is.
    failCode?.let { payload["fail_code"] = it.value }
    failReason?.let { payload["fail_reason"] = it }
    return BusinessEvent("auth_captcha_send", payload, context)
}

fun authCaptchaVerifyEvent(
    context: PXTracker.BusinessEventContext,
    authScene: Int,
    credentialType: Int,
    retryIndex: Int,
    isSuccess: Boolean,
    failCode: PXTracker.FailCode? = null,
    failReason: String? = null
): BusinessEvent {
    val payload = linkedMapOf(
        "auth_scene" to authScene.toString(),
        "is_success" to isSuccess.trackingValue()
    )
    payload["credential_type"] = credentialType.toString()
    payload["retry_index"] = retryIndex.toString()
    failCode?.let { payload["fail_code"] = it.value }
    failReason?.let { payload["fail_reason"] = it }
    return BusinessEvent("auth_captcha_verify", payload, context)
}

fun authRiskVerifyEvent(
    context: PXTracker.BusinessEventContext,
    authScene: Int,
    isSuccess: Boolean,
    failCode: PXTracker.FailCode? = null,
    failReason: String? = null
): BusinessEvent {
    val payload = linkedMapOf(
        "auth_scene" to authScene.toString(),
        "is_success" to isSuccess.trackingValue()
    )
    failCode?.let { payload["fail_code"] = it.value }
    failReason?.let { payload["fail_reason"] = it }
    return BusinessEvent("auth_risk_verify", payload, context)
}

fun authResultEvent(
    context: PXTracker.BusinessEventContext,
    authResultType: Int,
    authMethod: Int,
    loginType: Int,
    needForceBind: Boolean,
    needPasswordUpgrade: Boolean? = null,
    isSuccess: Boolean,
    failCode: PXTracker.FailCode? = null,
    failReason: String? = null
): BusinessEvent {
    val payload = linkedMapOf(
        "auth_result_type" to authResultType.toString(),
        "is_success" to isSuccess.trackingValue()
    )
    payload["auth_method"] = authMethod.toString()
    payload["login_type"] = loginType.toString()
    payload["need_force_bind"] = needForceBind.trackingValue()
    // A null value leaves the key out rather than sending "false".
    needPasswordUpgrade?.let {
        payload["need_password_upgrade"] = it.trackingValue()
    }
    failCode?.let { payload["fail_code"] = it.value }
    failReason?.let { payload["fail_reason"] = it }
    return BusinessEvent("auth_result", payload, context)
}
