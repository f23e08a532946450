package com.app.mobile.services.tracker

import com.app.mobile.common.upload.UploadType
import com.app.mobile.services.api.services.MembershipPurchaseChannel

// Business event functions for settings, profile, gallery, photo and managed content
// downloads, plus the upload type mapping and the membership tracking stubs.
class PXTracker {

    /**
     * Each constant carries a fixed string code, and that code is what goes into a payload.
     * Reports see the code, not the constant name or its declaration order, so changing a code
     * changes the data recorded for it.
     */
    enum class ContentType(val value: String) {
        PHOTO("1"),
        VIDEO("2"),
        STORY("3"),
        GALLERY("4"),
        QUEST_CARD("5"),
        PHOTOGRAPHER("6"),
        TRIBE("7"),
        COMMENT("8"),
        CRITIQUE("9"),
        OTHER("10"),
    }

    /**
     * Codes for the screen or menu a download started from. They are sent as strings through
     * value.
     */
    enum class DownloadEntry(val value: String) {
        PHOTO_MANAGER_SINGLE("1"),
        PHOTO_MANAGER_BATCH("2"),
        DETAIL("3"),
        CARD_MENU("4"),
        GALLERY_DETAIL("5"),
    }

    /**
     * A download is sent as SINGLE (code 1) or BATCH (code 2). The download event always requires
     * one of them.
     */
    enum class DownloadScope(val value: String) {
        SINGLE("1"),
        BATCH("2"),
    }

    /**
     * Records a settings toggle change. fromState and toState are passed as numbers, and
     * msgChannel, failCode and failReason are optional.
     */
    fun addSettingsSwitchChangeEvent(
        context: BusinessEventContext,
        switchGroup: Int,
        switchID: String,
        fromState: Int,
        toState: Int,
        scope: Int,
        isMasterSwitch: Boolean,
        msgChannel: Int? = null,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null
    ) {
        // The required fields are seeded as strings, with booleans spelled "true" or "false". The
        // remaining fields, including the non-null ones, are added afterwards through
        // putIfPresent.
        val payload = mutableMapOf(
            "switch_group" to switchGroup.toString(),
            "switch_id" to switchID,
            "is_success" to if (isSuccess) "true" else "false"
        )
        payload.putIfPresent("from_state", fromState)
        payload.putIfPresent("to_state", toState)
        payload.putIfPresent("scope", scope)
        payload.putIfPresent("is_master_switch", isMasterSwitch)
        payload.putIfPresent("msg_channel", msgChannel)
        payload.putIfPresent("fail_code", failCode)
        payload.putIfPresent("fail_reason", failReason)
        addCustomEvent("settings_switch_change", payload, context)
    }

    fun addSettingsOptionChangeEvent(
        context: BusinessEventContext,
        optionGroup: Int,
        fromValue: String,
        toValue: String,
        isSuccess: Boolean
    ) {
        val payload = mutableMapOf(
            "option_group" to optionGroup.toString(),
            "is_success" to if (isSuccess) "true" else "false"
        )
        payload.putIfPresent("from_value", fromValue)
        payload.putIfPresent("to_value", toValue)
        addCustomEvent("settings_option_change", payload, context)
    }

    /**
     * Records a change to an OS permission. osDialogShown distinguishes a change made through the
     * system prompt from one made without it.
     */
    fun addSystemPermissionChangeEvent(
        context: BusinessEventContext,
        permissionType: Int,
        toState: Int,
        osDialogShown: Boolean,
        changeChannel: Int,
        isGranted: Boolean
    ) {
        val payload = mutableMapOf(
            "permission_type" to permissionType.toString(),
            "is_granted" to if (isGranted) "true" else "false"
        )
        // Unlike the other events, every field here is assigned directly instead of going through
        // putIfPresent, so to_state, os_dialog_shown and change_channel are always in the payload.
        payload["to_state"] = toState.toString()
        payload["os_dialog_shown"] = if (osDialogShown) "true" else "false"
        payload["change_channel"] = changeChannel.toString()
        addCustomEvent("system_permission_change", payload, context)
    }

    fun addProfileSaveEvent(
        context: BusinessEventContext,
        changedFields: String,
        changedFieldCount: Int,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null
    ) {
        val payload = mutableMapOf(
            "changed_fields" to changedFields,
            "is_success" to if (isSuccess) "true" else "false"
        )
        payload.putIfPresent("changed_field_count", changedFieldCount)
        payload.putIfPresent("fail_code", failCode)
        payload.putIfPresent("fail_reason", failReason)
        addCustomEvent("profile_save", payload, context)
    }

    fun addProfileMediaUpdateEvent(
        context: BusinessEventContext,
        mediaType: Int,
        mediaSource: Int,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null,
        contentID: String? = null,
        contentType: Int? = null
    ) {
        val payload = mutableMapOf(
            "media_type" to mediaType.toString(),
            "is_success" to if (isSuccess) "true" else "false"
        )
        payload.putIfPresent("media_source", mediaSource)
        payload.putIfPresent("fail_code", failCode)
        payload.putIfPresent("fail_reason", failReason)
        payload.putIfPresent("content_id", contentID)
        payload.putIfPresent("content_type", contentType)
        addCustomEvent("profile_media_update", payload, context)
    }

    fun addProfileLinkChangeEvent(
        context: BusinessEventContext,
        linkAction: Int,
        platform: String,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null
    ) {
        val payload = mutableMapOf(
            "link_action" to linkAction.toString(),
            "is_success" to if (isSuccess) "true" else "false"
        )
        payload.putIfPresent("platform", platform)
        payload.putIfPresent("fail_code", failCode)
        payload.putIfPresent("fail_reason", failReason)
        addCustomEvent("profile_link_change", payload, context)
    }

    fun addProfileTabCustomizeEvent(
        context: BusinessEventContext,
        tabAction: Int,
        tabID: String,
        tabOrder: Int? = null,
        isSuccess: Boolean
    ) {
        val payload = mutableMapOf(
            "tab_action" to tabAction.toString(),
            "is_success" to if (isSuccess) "true" else "false"
        )
        payload.putIfPresent("tab_id", tabID)
        payload.putIfPresent("tab_order", tabOrder)
        addCustomEvent("profile_tab_customize", payload, context)
    }

    fun addGalleryCreateEvent(
        context: BusinessEventContext,
        galleryID: String? = null,
        galleryType: Int? = null,
        privacy: Int,
        createSource: Int,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null
    ) {
        // Only is_success is seeded here, because gallery_id and gallery_type can be null when
        // creation fails before an ID exists.
        val payload = mutableMapOf("is_success" to if (isSuccess) "true" else "false")
        payload.putIfPresent("gallery_id", galleryID)
        payload.putIfPresent("gallery_type", galleryType)
        payload.putIfPresent("privacy", privacy)
        payload.putIfPresent("create_source", createSource)
        payload.putIfPresent("fail_code", failCode)
        payload.putIfPresent("fail_reason", failReason)
        addCustomEvent("gallery_create", payload, context)
    }

    fun addGalleryUpdateEvent(
        context: BusinessEventContext,
        galleryID: String,
        changeFields: String,
        typeConvert: Int? = null,
        isUserConfirmed: Boolean? = null,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null
    ) {
        // Unlike creation, an update requires galleryID, so it is seeded directly.
        val payload = mutableMapOf(
            "gallery_id" to galleryID,
            "is_success" to if (isSuccess) "true" else "false"
        )
        payload.putIfPresent("change_fields", changeFields)
        payload.putIfPresent("type_convert", typeConvert)
        payload.putIfPresent("is_user_confirmed", isUserConfirmed)
        payload.putIfPresent("fail_code", failCode)
        payload.putIfPresent("fail_reason", failReason)
        addCustomEvent("gallery_update", payload, context)
    }

    /**
     * This event has no failCode parameter, so fail_reason is the only failure detail it records.
     */
    fun addGalleryDeleteEvent(
        context: BusinessEventContext,
        isBatch: Boolean,
        targetCount: Int,
        successCount: Int,
        isSuccess: Boolean,
        failReason: String? = null
    ) {
        val payload = mutableMapOf(
            "is_batch" to if (isBatch) "true" else "false",
            "is_success" to if (isSuccess) "true" else "false"
        )
        // target_count and success_count are passed separately. For a partial batch, such as 5
        // targeted and 3 deleted, is_success alone does not show the split.
        payload.putIfPresent("target_count", targetCount)
        payload.putIfPresent("success_count", successCount)
        payload.putIfPresent("fail_reason", failReason)
        addCustomEvent("gallery_delete", payload, context)
    }

    fun addGalleryPrivacySetEvent(
        context: BusinessEventContext,
        privacyTo: Int,
        isBatch: Boolean,
        targetCount: Int,
        successCount: Int,
        isSuccess: Boolean
    ) {
        val payload = mutableMapOf(
            "privacy_to" to privacyTo.toString(),
            "is_batch" to if (isBatch) "true" else "false",
            "is_success" to if (isSuccess) "true" else "false"
        )
        payload.putIfPresent("target_count", targetCount)
        payload.putIfPresent("success_count", successCount)
        addCustomEvent("gallery_privacy_set", payload, context)
    }

    fun addPhotoDeleteEvent(
        context: BusinessEventContext,
        photoType: Int,
        isBatch: Boolean,
        targetCount: Int,
        successCount: Int,
        withdrawQuest: Boolean? = null,
        withdrawLicensing: Boolean? = null,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        contentID: String? = null,
        contentType: ContentType? = null,
        modalShow: Boolean? = null,
        modalClose: Boolean? = null
    ) {
        val payload = mutableMapOf(
            "photo_type" to photoType.toString(),
            "is_batch" to if (isBatch) "true" else "false",
            "is_success" to if (isSuccess) "true" else "false"
        )
        payload.putIfPresent("target_count", targetCount)
        payload.putIfPresent("success_count", successCount)
        payload.putIfPresent("withdraw_quest", withdrawQuest)
        payload.putIfPresent("withdraw_licensing", withdrawLicensing)
        payload.putIfPresent("fail_code", failCode)
        payload.putIfPresent("content_id", contentID)
        // The enum's string code is sent, not its name, and a null contentType stays null.
        payload.putIfPresent("content_type", contentType?.value)
        payload.putIfPresent("modal_show", modalShow)
        payload.putIfPresent("modal_close", modalClose)
        addCustomEvent("photo_delete", payload, context)
    }

    fun addPhotoPrivacySetEvent(
        context: BusinessEventContext,
        privacyTo: Int,
        isBatch: Boolean,
        targetCount: Int,
        successCount: Int,
        withdrawQuest: Boolean? = null,
        awardCleared: Boolean? = null,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        contentID: String? = null,
        contentType: ContentType? = null
    ) {
        val payload = mutableMapOf(
            "privacy_to" to privacyTo.toString(),
            "is_batch" to if (isBatch) "true" else "false",
            "is_success" to if (isSuccess) "true" else "false"
        )
        payload.putIfPresent("target_count", targetCount)
        payload.putIfPresent("success_count", successCount)
        payload.putIfPresent("withdraw_quest", withdrawQuest)
        payload.putIfPresent("award_cleared", awardCleared)
        payload.putIfPresent("fail_code", failCode)
        payload.putIfPresent("content_id", contentID)
        payload.putIfPresent("content_type", contentType?.value)
        addCustomEvent("photo_privacy_set", payload, context)
    }

    fun addPhotoEditSaveEvent(
        context: BusinessEventContext,
        changeFields: String,
        isBatch: Boolean,
        targetCount: Int,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        contentID: String? = null,
        contentType: ContentType? = null
    ) {
        val payload = mutableMapOf(
            "change_fields" to changeFields,
            "is_success" to if (isSuccess) "true" else "false"
        )
        // Here is_batch goes through putIfPresent instead of being seeded as "true" or "false"
        // like in the other photo and gallery events.
        payload.putIfPresent("is_batch", isBatch)
        payload.putIfPresent("target_count", targetCount)
        payload.putIfPresent("fail_code", failCode)
        payload.putIfPresent("content_id", contentID)
        payload.putIfPresent("content_type", contentType?.value)
        addCustomEvent("photo_edit_save", payload, context)
    }

    /**
     * Records a download of managed content under the event name content_download, which is not
     * the function name.
     */
    fun addManagedContentDownloadEvent(
        context: BusinessEventContext,
        contentID: String? = null,
        contentType: ContentType,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null,
        downloadScope: DownloadScope,
        downloadEntry: DownloadEntry,
        resolution: String? = null,
        targetCount: Int? = null,
        successCount: Int? = null,
        modalShow: Boolean? = null,
        modalClose: Boolean? = null
    ) {
        // Content type, scope and entry are non-null enums, so their codes are always in the
        // payload whether or not the download succeeded.
        val payload = mutableMapOf(
            "content_type" to contentType.value,
            "is_success" to if (isSuccess) "true" else "false",
            "download_scope" to downloadScope.value,
            "download_entry" to downloadEntry.value
        )
        payload.putIfPresent("content_id", contentID)
        payload.putIfPresent("fail_code", failCode)
        payload.putIfPresent("fail_reason", failReason)
        payload.putIfPresent("resolution", resolution)
        payload.putIfPresent("target_count", targetCount)
        payload.putIfPresent("success_count", successCount)
        payload.putIfPresent("modal_show", modalShow)
        payload.putIfPresent("modal_close", modalClose)
        addCustomEvent("content_download", payload, context)
    }

    /**
     * Maps an upload type to its numeric element code: PHOTO is 1, VIDEO is 2, PHOTO_GROUP is 3,
     * and COMMENT and LICENSING give null because they have no code. The when has no else branch,
     * so adding an UploadType constant fails to compile here until it is mapped.
     */
    private fun UploadType.elementUploadTypeValue(): Int? {
        return when (this) {
            UploadType.COMMENT, UploadType.LICENSING -> null
            // The codes do not follow declaration order. VIDEO is 2 and PHOTO_GROUP is 3.
            UploadType.PHOTO -> 1
            UploadType.PHOTO_GROUP -> 3
            UploadType.VIDEO -> 2
        }
    }

    fun trackMembershipPlanTab() {}
    fun trackAutoRenewIntent(switchTo: Boolean, channel: MembershipPurchaseChannel) {}
    fun trackMembershipPurchaseCta(tier: Int) {}
    fun trackRestorePurchaseClick() {}
    fun trackProfileMembershipEntry(userType: String, paymentStatus: String) {}
}
