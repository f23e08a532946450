package com.app.mobile.services.tracker

// Holds the enums used for tracker values and the public methods that build and send
// business events such as AI assists, messages, payments, renewals, searches, plays and
// contest votes.
class PXTracker 
{
    // Each value here is the code sent as content_type, so changing one changes what is reported.
    // The order of the constants does not matter because only value is sent.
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
        OTHER("10")
    }
    // Codes sent as msg_channel by addMessageAllReadEvent. The arrive and click events take a raw
    // Int for the same key instead.
    enum class MessageChannel(val value: String) {
        PUSH("1"),
        IN_APP("2"),
        EMAIL("3"),
        SMS("4"),
        IN_APP_POPUP("5")
    }
    // Codes sent as read_scope. Only addMessageAllReadEvent uses them.
    enum class MessageReadScope(val value: String) {
        BELL_GLOBAL("1"),
        PRIMARY_TAB("2")
    }



    
    // uploadType and contentType are raw Ints here, not ContentType, so they are sent as their
    // decimal text rather than an enum code.
    fun addAIAssistAdoptedEvent(
        context: BusinessEventContext,
        assistType: Int,
        isAdopted: Boolean,
        uploadID: String,
        uploadType: Int,
        contentID: String,
        contentType: Int
    ) {
        // Assist types 1 and 2 are reported as AI types 2 and 3
        val mappedAIType = when (assistType) {
            // An assistType of 3 is not remapped, so it reports ai_type 3, the same as an
            // assistType of 2.
            1 -> 2
            2 -> 3
            else -> assistType
        }
        // The flags are written out as "true"/"false" so every value in the map is a String.
        val info = mutableMapOf(
            "ai_type" to mappedAIType.toString(),
            "is_adopted" to if (isAdopted) "true" else "false"
        )
        // All four of these arguments are non-null, yet they go through putIfPresent like the
        // optional fields.
        putIfPresent(info, "upload_id", uploadID)
        putIfPresent(info, "content_id", contentID)
        putIfPresent(info, "upload_type", uploadType)
        putIfPresent(info, "content_type", contentType)
        // The first argument is the event name, and it is the only thing that tells events apart.
        this.addCustomEvent("ai_assist_adopted", info, context)
    }

    
    fun addMessageArriveEvent(
        context: BusinessEventContext,
        msgID: String,
        msgType: Int,
        msgChannel: Int
    ) {
        // All three fields are always sent. The Ints are sent as their decimal text, for example
        // msgChannel 2 becomes "2".
        this.addCustomEvent(
            "msg_arrive",
            mutableMapOf(
                "msg_id" to msgID,
                "msg_type" to msgType.toString(),
                "msg_channel" to msgChannel.toString()
            ),
            context
        )
    }
    
    fun addMessageClickEvent(
        context: BusinessEventContext,
        msgID: String,
        msgType: Int,
        msgChannel: Int,
        templateType: Int? = null
    ) {
        val info = mutableMapOf(
            "msg_id" to msgID,
            "msg_type" to msgType.toString(),
            "msg_channel" to msgChannel.toString()
        )
        // Unlike the arrive event, a click can carry template_type, and its default is null.
        putIfPresent(info, "template_type", templateType)
        this.addCustomEvent("msg_click", info, context)
    }
    
    // This event takes enums and sends their string codes. Arrive and click use the same keys with
    // raw Ints.
    fun addMessageAllReadEvent(
        context: BusinessEventContext,
        msgType: MessageType,
        msgChannel: MessageChannel,
        readScope: MessageReadScope
    ) {
        this.addCustomEvent(
            "msg_all_read",
            mutableMapOf(
                "msg_type" to msgType.value,
                "msg_channel" to msgChannel.value,
                "read_scope" to readScope.value
            ),
            context
        )
    }
    

    // ===============================
    // 支付 + 功能
    // ===============================
    
    /**
     * pay_submit（支付）。
     */
    fun addPaySubmitEvent(
        context: BusinessEventContext,
        productType: Int,
        payChannel: Int? = null,
        tier: Int? = null,
        period: Int? = null,
        amount: Double? = null,
        currency: String? = null,
        promoApplied: Boolean? = null,
        productID: String? = null,
        skuSnapshotID: String? = null,
        pixelAmount: Int? = null,
        isDiscount: Boolean? = null,
        originAmount: Double? = null,
        pspTradeNo: String? = null
    ) {
        // product_type is the only field sent for certain. Every other argument defaults to null
        // and goes through putIfPresent.
        val info = mutableMapOf<String, String>(
            "product_type" to productType.toString()
        )
        putIfPresent(info, "pay_channel", payChannel)
        putIfPresent(info, "tier", tier)
        putIfPresent(info, "period", period)
        putIfPresent(info, "amount", amount)
        putIfPresent(info, "currency", currency)
        putIfPresent(info, "promo_applied", promoApplied)
        putIfPresent(info, "product_id", productID)
        putIfPresent(info, "sku_snapshot_id", skuSnapshotID)
        putIfPresent(info, "pixel_amount", pixelAmount)
        putIfPresent(info, "is_discount", isDiscount)
        putIfPresent(info, "origin_amount", originAmount)
        putIfPresent(info, "psp_trade_no", pspTradeNo)
        // pay_submit and pay_result share most keys, so a key renamed in one should be renamed in
        // the other.
        this.addCustomEvent("pay_submit", info, context)
    }
    
    /**
     * pay_result（支付）。
     */
    fun addPayResultEvent(
        context: BusinessEventContext,
        productType: Int,
        payStatus: Int,
        payChannel: Int? = null,
        orderID: String? = null,
        tier: Int? = null,
        period: Int? = null,
        amount: Double? = null,
        currency: String? = null,
        failCode: FailCode? = null,
        failReason: String? = null,
        productID: String? = null,
        skuSnapshotID: String? = null,
        pixelAmount: Int? = null,
        isDiscount: Boolean? = null,
        originAmount: Double? = null,
        pspTradeNo: String? = null
    ) {
        // product_type and pay_status are the only fields this event always starts with.
        val info = mutableMapOf<String, String>(
            "product_type" to productType.toString(),
            "pay_status" to payStatus.toString()
        )
        putIfPresent(info, "pay_channel", payChannel)
        putIfPresent(info, "order_id", orderID)
        putIfPresent(info, "tier", tier)
        putIfPresent(info, "period", period)
        putIfPresent(info, "amount", amount)
        putIfPresent(info, "currency", currency)
        putIfPresent(info, "fail_code", failCode)
        putIfPresent(info, "fail_reason", failReason)
        putIfPresent(info, "product_id", productID)
        putIfPresent(info, "sku_snapshot_id", skuSnapshotID)
        putIfPresent(info, "pixel_amount", pixelAmount)
        putIfPresent(info, "is_discount", isDiscount)
        putIfPresent(info, "origin_amount", originAmount)
        putIfPresent(info, "psp_trade_no", pspTradeNo)
        this.addCustomEvent("pay_result", info, context)
    }
    
    /**
     * renewal_set（支付）。
     */
    fun addRenewalSetEvent(
        context: BusinessEventContext,
        isEnable: Boolean,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null
    ) {
        // Both flags are always present. The failure fields are passed through putIfPresent and
        // default to null.
        val info = mutableMapOf(
            "is_enable" to if (isEnable) "true" else "false",
            "is_success" to if (isSuccess) "true" else "false"
        )
        putIfPresent(info, "fail_code", failCode)
        putIfPresent(info, "fail_reason", failReason)
        this.addCustomEvent("renewal_set", info, context)
    }
    
    /**
     * purchase_restore（支付）。
     */
    fun addPurchaseRestoreEvent(
        context: BusinessEventContext,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null
    ) {
        // is_success is the only field this event always starts with.
        val info = mutableMapOf(
            "is_success" to if (isSuccess) "true" else "false"
        )
        putIfPresent(info, "fail_code", failCode)
        putIfPresent(info, "fail_reason", failReason)
        this.addCustomEvent("purchase_restore", info, context)
    }
    
    /**
     * ai_request（AI 生成请求）。
     */
    fun addAIRequestEvent(
        context: BusinessEventContext,
        aiType: Int,
        costPixel: Int? = null,
        costDaily: Int? = null,
        contentType: ContentType? = null,
        isRetry: Boolean? = null,
        isSuccess: Boolean? = null,
        failCode: FailCode? = null,
        failReason: String? = null,
        contentID: String? = null
    ) {
        // contentType is an enum here. Its code is read with ?.value, so a null contentType passes
        // null on to putIfPresent.
        val info = mutableMapOf<String, String>(
            "ai_type" to aiType.toString()
        )
        putIfPresent(info, "cost_pixel", costPixel)
        putIfPresent(info, "cost_daily", costDaily)
        putIfPresent(info, "content_type", contentType?.value)
        putIfPresent(info, "is_retry", isRetry)
        putIfPresent(info, "is_success", isSuccess)
        putIfPresent(info, "fail_code", failCode)
        putIfPresent(info, "fail_reason", failReason)
        putIfPresent(info, "content_id", contentID)
        this.addCustomEvent("ai_request", info, context)
    }
    
    /**
     * ai_result（AI 生成结果）。
     */
    fun addAIResultEvent(
        context: BusinessEventContext,
        aiType: Int,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null,
        contentID: String? = null
    ) {
        // ai_type and is_success are always present. The failure fields and content_id go through
        // putIfPresent.
        val info = mutableMapOf(
            "ai_type" to aiType.toString(),
            "is_success" to if (isSuccess) "true" else "false"
        )
        putIfPresent(info, "fail_code", failCode)
        putIfPresent(info, "fail_reason", failReason)
        putIfPresent(info, "content_id", contentID)
        this.addCustomEvent("ai_result", info, context)
    }
    
    /**
     * search_query（搜索查询）。
     */
    fun addSearchQueryEvent(
        context: BusinessEventContext,
        keyword: String,
        querySource: Int,
        searchType: Int,
        sortType: Int? = null,
        filterCount: Int? = null
    ) {
        // The keyword goes in as given. No trimming or length check happens here.
        val info = mutableMapOf(
            "keyword" to keyword,
            "query_source" to querySource.toString(),
            "search_type" to searchType.toString()
        )
        putIfPresent(info, "sort_type", sortType)
        putIfPresent(info, "filter_count", filterCount)
        this.addCustomEvent("search_query", info, context)
    }
    
    /**
     * search_result_view（搜索结果展示）。
     */
    fun addSearchResultViewEvent(
        context: BusinessEventContext,
        keyword: String,
        searchType: Int,
        resultCount: Int
    ) {
        // All fields are always sent. resultCount is sent as decimal text, so zero results becomes
        // "0".
        this.addCustomEvent(
            "search_result_view",
            mutableMapOf(
                "keyword" to keyword,
                "search_type" to searchType.toString(),
                "result_count" to resultCount.toString()
            ),
            context
        )
    }
    
    /**
     * play_start（播放）。
     */
    fun addPlayStartEvent(
        context: BusinessEventContext,
        contentID: String
    ) {
        // This is a read-only map because nothing is added after it is built.
        this.addCustomEvent(
            "play_start",
            mapOf("content_id" to contentID),
            context
        )
    }
    
    /**
     * play_progress（播放进度）。
     */
    fun addPlayProgressEvent(
        context: BusinessEventContext,
        contentID: String,
        progressPct: Int
    ) {
        // progressPct is passed through as given. No range check is done here.
        this.addCustomEvent(
            "play_progress",
            mapOf(
                "content_id" to contentID,
                "progress_pct" to progressPct.toString()
            ),
            context
        )
    }
    
    /**
     * play_end（播放）。
     */
    fun addPlayEndEvent(
        context: BusinessEventContext,
        contentID: String,
        playedMS: Int,
        progressPct: Int,
        isComplete: Boolean
    ) {
        // played_ms goes in the literal. progress_pct and is_complete are non-null but are still
        // routed through putIfPresent.
        val info = mutableMapOf<String, String>(
            "content_id" to contentID,
            "played_ms" to playedMS.toString()
        )
        putIfPresent(info, "progress_pct", progressPct)
        putIfPresent(info, "is_complete", isComplete)
        this.addCustomEvent("play_end", info, context)
    }
    


    // ===============================
    // 比赛链
    // ===============================
    
    /**
     * content_vote（比赛链）。
     */
    fun addContentVoteEvent(
        context: BusinessEventContext,
        questID: String,
        contestID: String? = null,
        voteToken: String? = null,
        loserContentID: String? = null,
        pairIndex: Int? = null,
        userVoteCountAfter: Int? = null,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null,
        contentID: String? = null
    ) {
        // isSuccess has no default but follows parameters that do. Callers that skip any of those
        // must pass isSuccess by name.
        val info = mutableMapOf(
            "quest_id" to questID,
            "is_success" to if (isSuccess) "true" else "false"
        )
        putIfPresent(info, "contest_id", contestID)
        putIfPresent(info, "vote_token", voteToken)
        putIfPresent(info, "loser_content_id", loserContentID)
        putIfPresent(info, "pair_index", pairIndex)
        putIfPresent(info, "user_vote_count_after", userVoteCountAfter)
        putIfPresent(info, "fail_code", failCode)
        putIfPresent(info, "fail_reason", failReason)
        putIfPresent(info, "content_id", contentID)
        // The contest is identified by quest_id, which is always present. contest_id is optional.
        this.addCustomEvent("content_vote", info, context)
    }
    
    /**
     * quest_vote_skip（比赛链）。
     */
    fun addContestVoteSkipEvent(
        context: BusinessEventContext,
        questID: String,
        contestID: String? = null,
        voteToken: String? = null,
        remainingSkipAfter: Int? = null,
        autoSkip: Boolean? = null,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null
    ) {
        // The event name sent is quest_vote_skip, not the contest naming used by the method.
        val info = mutableMapOf(
            "quest_id" to questID,
            "is_success" to if (isSuccess) "true" else "false"
        )
        putIfPresent(info, "contest_id", contestID)
        putIfPresent(info, "vote_token", voteToken)
        putIfPresent(info, "remaining_skip_after", remainingSkipAfter)
        putIfPresent(info, "auto_skip", autoSkip)
        putIfPresent(info, "fail_code", failCode)
        putIfPresent(info, "fail_reason", failReason)
        // This uses the same quest_id, contest_id and vote_token keys as content_vote, so skips
        // and votes can be matched.
        this.addCustomEvent("quest_vote_skip", info, context)
    }
    
    /**
     * quest_entry_withdraw（报名链）。
     */
    fun addContestEntryWithdrawEvent(
        context: BusinessEventContext,
        questID: String,
        contestID: String? = null,
        skillPointPenalty: Int? = null,
        isSuccess: Boolean,
        failCode: FailCode? = null,
        failReason: String? = null,
        contentID: String? = null
    ) {
        // The event name sent is quest_entry_withdraw. The shape follows the vote events: quest_id
        // and is_success are always sent, the rest are optional.
        val info = mutableMapOf(
            "quest_id" to questID,
            "is_success" to if (isSuccess) "true" else "false"
        )
        putIfPresent(info, "contest_id", contestID)
        putIfPresent(info, "skill_point_penalty", skillPointPenalty)
        putIfPresent(info, "fail_code", failCode)
        putIfPresent(info, "fail_reason", failReason)
        putIfPresent(info, "content_id", contentID)
        this.addCustomEvent("quest_entry_withdraw", info, context)
    }
    


}
