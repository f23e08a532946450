package com.app.mobile.services.tracker

/**
 * Every method reports through addCustomEvent with a fixed event name and a String-to-String map,
 * so the name strings and map keys are what downstream reporting matches on and should stay
 * stable.
 */
object PXTracker {

    // ==================== Business Tracking 类型定义 ====================

    enum class PixelPayScene(val value: String) {
        /**
         * The value string, not the constant name, is sent as scene_id, so renaming a constant
         * leaves the reported value unchanged.
         */
        AI_TITLE("ai_title"),
        AI_DESCRIPTION("ai_description"),
        AI_CRITIQUE("ai_critique"),
        QUEST_ENTRY("quest_entry"),
    }

    /**
     * The event is reported as "quest_revote", not as "contest"; the method name and the event
     * name differ on purpose and should not be aligned by renaming the string.
     */
    fun addContestRevoteEvent(
        context: BusinessEventContext,
        questID: String,
        contestID: String? = null,
        feeType: Int? = null,
        feeAmount: Int? = null,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null,
        contentID: String? = null
    ) {
        // Required fields go into the initial map and optional ones go through putIfPresent. The
        // literal "true"/"false" strings keep the map inferred as MutableMap<String, String>, and
        // mutableMapOf keeps insertion order, so required keys come first.
        val info = mutableMapOf("quest_id" to questID, "is_success" to if (isSuccess) "true" else "false")
        info.putIfPresent("contest_id", contestID)
        info.putIfPresent("fee_type", feeType)
        info.putIfPresent("fee_amount", feeAmount)
        info.putIfPresent("fail_code", failCode)
        info.putIfPresent("fail_reason", failReason)
        info.putIfPresent("content_id", contentID)
        addCustomEvent("quest_revote", info, context)
    }

    fun addContestInviteDismissEvent(
        context: BusinessEventContext,
        inviteType: Int,
        questID: String? = null,
        contestID: String? = null,
        photoCount: Int? = null,
        dismissScope: Int? = null,
        isSuccess: Boolean? = null
    ) {
        // is_success is an optional Boolean here, unlike the quest events that require it, so a
        // dismiss event may carry no outcome at all.
        val info = mutableMapOf("invite_type" to inviteType.toString())
        info.putIfPresent("quest_id", questID)
        info.putIfPresent("contest_id", contestID)
        info.putIfPresent("photo_count", photoCount)
        info.putIfPresent("dismiss_scope", dismissScope)
        info.putIfPresent("is_success", isSuccess)
        addCustomEvent("quest_invite_dismiss", info, context)
    }

    fun addContestAwardClaimEvent(
        context: BusinessEventContext,
        questID: String? = null,
        contestID: String? = null,
        rewardType: Int? = null,
        rewardAmount: Int? = null,
        claimEntry: Int? = null,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null
    ) {
        val info = mutableMapOf("is_success" to if (isSuccess) "true" else "false")
        info.putIfPresent("quest_id", questID)
        info.putIfPresent("contest_id", contestID)
        info.putIfPresent("reward_type", rewardType)
        info.putIfPresent("reward_amount", rewardAmount)
        info.putIfPresent("claim_entry", claimEntry)
        info.putIfPresent("fail_code", failCode)
        info.putIfPresent("fail_reason", failReason)
        addCustomEvent("quest_award_claim", info, context)
    }

    /**
     * The submit event takes an optional isSuccess while the result event below requires one, so
     * only the result event always carries is_success.
     */
    fun addPixelPaySubmitEvent(
        context: BusinessEventContext,
        sceneID: PixelPayScene,
        amount: Int? = null,
        chargeMode: Int? = null,
        balanceLong: Int? = null,
        balanceShort: Int? = null,
        isSuccess: Boolean? = null,
        failCode: FailCode? = null,
        failReason: String? = null
    ) {
        // scene_id is always present because sceneID is a non-null enum.
        val info = mutableMapOf("scene_id" to sceneID.value)
        info.putIfPresent("amount", amount)
        info.putIfPresent("charge_mode", chargeMode)
        info.putIfPresent("balance_long", balanceLong)
        info.putIfPresent("balance_short", balanceShort)
        info.putIfPresent("is_success", isSuccess)
        info.putIfPresent("fail_code", failCode)
        info.putIfPresent("fail_reason", failReason)
        addCustomEvent("pixel_pay_submit", info, context)
    }

    fun addPixelPayResultEvent(
        context: BusinessEventContext,
        sceneID: PixelPayScene,
        amount: Int? = null,
        deductLong: Int? = null,
        deductShort: Int? = null,
        txnID: String? = null,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null
    ) {
        val info = mutableMapOf("scene_id" to sceneID.value, "is_success" to if (isSuccess) "true" else "false")
        info.putIfPresent("amount", amount)
        info.putIfPresent("deduct_long", deductLong)
        info.putIfPresent("deduct_short", deductShort)
        info.putIfPresent("txn_id", txnID)
        info.putIfPresent("fail_code", failCode)
        info.putIfPresent("fail_reason", failReason)
        addCustomEvent("pixel_pay_result", info, context)
    }

    fun addWithdrawSubmitEvent(
        context: BusinessEventContext,
        amount: Double,
        currency: String? = null,
        cashBalance: Double? = null,
        isAmountAll: Boolean? = null,
        verifyMethod: Int? = null,
        payoutChannel: Int? = null
    ) {
        // Double.toString keeps a trailing fraction and switches to exponent form for large
        // values: 10.0 becomes "10.0" and 10000000.0 becomes "1.0E7". Downstream parsing must
        // accept both forms.
        val info = mutableMapOf("amount" to amount.toString())
        info.putIfPresent("currency", currency)
        info.putIfPresent("cash_balance", cashBalance)
        info.putIfPresent("is_amount_all", isAmountAll)
        info.putIfPresent("verify_method", verifyMethod)
        info.putIfPresent("payout_channel", payoutChannel)
        addCustomEvent("withdraw_submit", info, context)
    }

    /**
     * withdraw_id is required here and in the cancel event, so a result or cancel can be tied back
     * to one withdrawal. The submit event has no such id.
     */
    fun addWithdrawResultEvent(
        context: BusinessEventContext,
        withdrawID: String,
        isSuccess: Boolean,
        amount: Double? = null,
        currency: String? = null,
        failCode: FailCode? = null,
        failReason: String? = null
    ) {
        val info = mutableMapOf("withdraw_id" to withdrawID, "is_success" to if (isSuccess) "true" else "false")
        info.putIfPresent("amount", amount)
        info.putIfPresent("currency", currency)
        info.putIfPresent("fail_code", failCode)
        info.putIfPresent("fail_reason", failReason)
        addCustomEvent("withdraw_result", info, context)
    }

    fun addWithdrawCancelEvent(
        context: BusinessEventContext,
        withdrawID: String,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null
    ) {
        val info = mutableMapOf("withdraw_id" to withdrawID, "is_success" to if (isSuccess) "true" else "false")
        info.putIfPresent("fail_code", failCode)
        info.putIfPresent("fail_reason", failReason)
        addCustomEvent("withdraw_cancel", info, context)
    }

    fun addSecurityVerifyEvent(
        context: BusinessEventContext,
        triggerScene: Int,
        isSuccess: Boolean,
        verifyMethod: Int? = null,
        isTokenExpired: Boolean? = null,
        isCancel: Boolean? = null,
        failCode: FailCode? = null,
        failReason: String? = null
    ) {
        val info = mutableMapOf("trigger_scene" to triggerScene.toString(), "is_success" to if (isSuccess) "true" else "false")
        info.putIfPresent("verify_method", verifyMethod)
        info.putIfPresent("is_token_expired", isTokenExpired)
        info.putIfPresent("is_cancel", isCancel)
        info.putIfPresent("fail_code", failCode)
        info.putIfPresent("fail_reason", failReason)
        addCustomEvent("security_verify", info, context)
    }

    fun addAuthCaptchaVerifyEvent(
        context: BusinessEventContext,
        authScene: Int,
        credentialType: Int,
        retryIndex: Int,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null
    ) {
        // The auth captcha, risk and result events are built by separate factory functions and
        // then forwarded through addBusinessEvent. Their keys are set there, not in this file.
        addBusinessEvent(
            authCaptchaVerifyEvent(context, authScene, credentialType, retryIndex, isSuccess, failCode, failReason)
        )
    }

    fun addAuthRiskVerifyEvent(
        context: BusinessEventContext,
        authScene: Int,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null
    ) {
        addBusinessEvent(authRiskVerifyEvent(context, authScene, isSuccess, failCode, failReason))
    }

    fun addAuthResultEvent(
        context: BusinessEventContext,
        authResultType: Int,
        authMethod: Int,
        loginType: Int,
        needForceBind: Boolean,
        needPasswordUpgrade: Boolean? = null,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null
    ) {
        addBusinessEvent(
            authResultEvent(context, authResultType, authMethod, loginType, needForceBind, needPasswordUpgrade, isSuccess, failCode, failReason)
        )
    }

    /**
     * This forwards the name, info and context of a prebuilt BusinessEvent unchanged. It is
     * internal, so only code in this module can send such events.
     */
    internal fun addBusinessEvent(event: BusinessEvent) {
        addCustomEvent(event.name, event.info, event.context)
    }

    // ==================== 三方授权事件 ====================

    fun addAuthThirdPartyAuthorizeEvent(
        context: BusinessEventContext,
        loginType: Int,
        authorizeScene: Int,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null
    ) {
        val info = mutableMapOf("login_type" to loginType.toString(), "is_success" to if (isSuccess) "true" else "false")
        // authorizeScene is non-null, but it still goes through putIfPresent like the optional
        // fields, while login_type is written directly into the map.
        info.putIfPresent("authorize_scene", authorizeScene)
        info.putIfPresent("fail_code", failCode)
        info.putIfPresent("fail_reason", failReason)
        addCustomEvent("auth_third_party_authorize", info, context)
    }

    // ==================== 绑定事件 ====================

    fun addAuthBindEvent(
        context: BusinessEventContext,
        bindTarget: Int,
        bindAction: Int,
        bindScene: Int,
        loginType: Int? = null,
        verifyType: Int,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null
    ) {
        val info = mutableMapOf("bind_target" to bindTarget.toString(), "is_success" to if (isSuccess) "true" else "false")
        // bindAction, bindScene and verifyType are non-null parameters, yet they share
        // putIfPresent with the nullable loginType and fail fields.
        info.putIfPresent("bind_action", bindAction)
        info.putIfPresent("bind_scene", bindScene)
        info.putIfPresent("login_type", loginType)
        info.putIfPresent("verify_type", verifyType)
        info.putIfPresent("fail_code", failCode)
        info.putIfPresent("fail_reason", failReason)
        addCustomEvent("auth_bind", info, context)
    }

    // ==================== 修改密码事件 ====================

    fun addAuthPasswordChangeEvent(
        context: BusinessEventContext,
        changeScene: Int,
        verifyType: Int,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null
    ) {
        val info = mutableMapOf("change_scene" to changeScene.toString(), "is_success" to if (isSuccess) "true" else "false")
        info.putIfPresent("verify_type", verifyType)
        info.putIfPresent("fail_code", failCode)
        info.putIfPresent("fail_reason", failReason)
        addCustomEvent("auth_password_change", info, context)
    }

    // ==================== 登出事件 ====================

    fun addAuthLogoutEvent(
        context: BusinessEventContext,
        logoutType: Int,
        isSuccess: Boolean
    ) {
        // The logout event has no optional fields, so it builds a read-only map in one expression.
        addCustomEvent("auth_logout", mapOf("logout_type" to logoutType.toString(), "is_success" to if (isSuccess) "true" else "false"), context)
    }

    // ==================== 踢人事件 ====================

    fun addDeviceKickEvent(
        context: BusinessEventContext,
        kickSource: Int,
        targetDeviceName: String,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null
    ) {
        val info = mutableMapOf("kick_source" to kickSource.toString(), "is_success" to if (isSuccess) "true" else "false")
        // targetDeviceName is a required String, but it is added through putIfPresent after the
        // required kick_source and is_success keys.
        info.putIfPresent("target_device_name", targetDeviceName)
        info.putIfPresent("fail_code", failCode)
        info.putIfPresent("fail_reason", failReason)
        addCustomEvent("device_kick", info, context)
    }

    // ==================== 账号状态变更事件 ====================

    fun addAccountStatusChangeEvent(
        context: BusinessEventContext,
        statusAction: Int,
        verifyType: Int,
        deleteReason: String? = null,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null
    ) {
        val info = mutableMapOf("status_action" to statusAction.toString(), "is_success" to if (isSuccess) "true" else "false")
        info.putIfPresent("verify_type", verifyType)
        info.putIfPresent("delete_reason", deleteReason)
        info.putIfPresent("fail_code", failCode)
        info.putIfPresent("fail_reason", failReason)
        addCustomEvent("account_status_change", info, context)
    }

}
