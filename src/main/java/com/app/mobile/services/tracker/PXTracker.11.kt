package com.app.mobile.services.tracker

class PXTracker private constructor() {

    companion object {
        /**
         * The private constructor makes this the only instance. Kotlin's default lazy is
         * synchronized, so threads racing on the first access still get the same object.
         */
        val shared: PXTracker by lazy { PXTracker() }
    }

    /**
     * Each value string is the identifier callers read through value. Renaming a constant leaves
     * it unchanged, but editing a string changes what is emitted for that page.
     */
    enum class PageId(val value: String) {
        HOME_FOR_YOU("home_foryou"),
        /**
         * The CONTEST_* constants carry "quest_" strings, so the name and the value differ here.
         * Code that matches on value must use the "quest_" form.
         */
        CONTEST_LIST("quest_list"),
        CONTEST_DETAIL("quest_detail"),
        CONTEST_VOTE("quest_vote"),
        CONTEST_MANAGER("quest_manager"),
        CONTEST_VOTE_HISTORY("quest_vote_history"),
        CONTEST_INVITE_HUB("quest_invite_hub"),
        USER_STATS("user_stats"),
        FOLLOWING_FEED("following_feed"),
        NEW_WORKS("new_works"),
        EDITOR_PICK("editor_pick"),
        RANKING("ranking"),
        TRIBE_DETAIL("tribe_detail"),
        PHOTO_DETAIL("photo_detail"),
        VIDEO_DETAIL("video_detail"),
        STORY_DETAIL("story_detail"),
        GALLERY_DETAIL_GUEST("gallery_detail_guest"),
        GALLERY_DETAIL_HOST("gallery_detail_host"),
        PROFILE("profile"),
        SEARCH("search"),
        SEARCH_RESULT("search_result"),
        UPLOAD_SCAN("upload_scan"),
        UPLOAD_EDIT("upload_edit"),
        UPLOAD_EDIT_PHOTO_SET("upload_edit_photo_set"),
        LICENSING_INTRO("licensing_intro"),
        LICENSING_UPLOAD("licensing_upload"),
        LICENSING_UPLOAD_SCAN("licensing_upload_scan"),
        LICENSING_EDIT("licensing_edit"),
        LICENSING_STATUS("licensing_status"),
        LICENSING_SUGGEST_TAB("licensing_suggest_tab"),
        LICENSING_INVITE_HUB("licensing_invite_hub"),
        LICENSING_INVITE_BRIDGE("licensing_invite_bridge"),
        QUEST_SUBMIT("quest_submit"),
        QUEST_WINNER_PHOTOS("quest_winner_photos"),
        QUEST_WINNING_PHOTOGRAPHERS("quest_winning_photographers"),
        QUEST_INVITE_BRIDGE("quest_invite_bridge"),
        MEMBERSHIP_INTRO("membership_intro"),
        SUBSCRIPTION_MANAGE("subscription_manage"),
        MEMBERSHIP_PURCHASE_MOBILE("membership_purchase_mobile"),
        MEMBERSHIP_PAY_RESULT("membership_pay_result"),
        WECHAT_PAY_TRANSFER("wechat_pay_transfer"),
        WALLET_OVERVIEW("wallet_overview"),
        PIXEL_TRANSACTIONS("pixel_transactions"),
        CASH_WALLET_TRANSACTIONS("cash_wallet_transactions"),
        WITHDRAW_APPLY("withdraw_apply"),
        WITHDRAW_RECORDS("withdraw_records"),
        PAYOUT_ACCOUNT_MANAGE("payout_account_manage"),
        PHOTO_MANAGER("photo_manager"),
        PHOTO_MANAGER_PHOTOS("photo_manager_photos"),
        PHOTO_MANAGER_PHOTOSETS("photo_manager_photosets"),
        PHOTO_MANAGER_VIDEOS("photo_manager_videos"),
        GALLERY_MANAGER("gallery_manager"),
        GALLERY_MANAGER_FEATURED("gallery_manager_featured"),
        MY_LIKES("my_likes"),
        AI_CRITIQUE_LIST("ai_critique_list"),
        MESSAGE_CENTER("message_center"),
        CHAT_WINDOW("chat_window"),
        NOTIFICATION_LIST("notification_list"),
        AI_CRITIQUE_REPORT("ai_critique_report"),
        MP_HOME("mp_home"),

        // ==================== 认证页面 ====================
        AUTH_ENTRY("auth_entry"),
        AUTH_PASSWORD_RESET("auth_password_reset"),
        AUTH_FORCE_BIND("auth_force_bind"),
        AUTH_REGION_VERIFY("auth_region_verify"),

        // ==================== 设置子页面 ====================
        SETTINGS_HOME("settings_home"),
        SETTINGS_PROFILE("settings_profile"),
        SETTINGS_PREFERENCE("settings_preference"),
        SETTINGS_ACCOUNT_SECURITY("settings_account_security"),
        SETTINGS_CHANGE_CREDENTIAL("settings_change_credential"),
        SETTINGS_CHANGE_PASSWORD("settings_change_password"),
        SETTINGS_DEVICE_LIST("settings_device_list"),
        SETTINGS_THIRD_PARTY_BIND("settings_third_party_bind"),
        SETTINGS_ACCOUNT_DELETE("settings_account_delete"),
        SETTINGS_ACCOUNT_FREEZE("settings_account_freeze"),
        SETTINGS_NOTIFICATION("settings_notification"),
        SETTINGS_PRIVACY("settings_privacy"),
        SETTINGS_PRIVACY_PERMISSION("settings_privacy_permission"),
        SETTINGS_BLOCKLIST("settings_blocklist")
    }

    /**
     * Values are decimal strings, not Ints. "10" sorts before "2" when compared as text.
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
        OTHER("10")
    }

    /**
     * Only pageId is required. Equality covers every field, including the extra map, so two
     * contexts differing in one extra entry are not equal.
     */
    data class PageContext(
        val pageId: PageId,
        val referrerPageId: PageId? = null,
        val contentId: String? = null,
        val contentType: ContentType? = null,
        val extra: Map<String, String> = emptyMap()
    )

    /**
     * A data class with var fields: mutating startedAtMs, foregroundDurationMs or isActive changes
     * equals and hashCode. An instance held in a hashed set or as a map key can then no longer be
     * found.
     */
    private data class PageSession(
        val context: PageContext,
        var startedAtMs: Long,
        var foregroundDurationMs: Long = 0L,
        var isActive: Boolean = true
    )

    /**
     * Keeps the generation number next to the candidate, so the two are compared or dropped
     * together.
     */
    private data class PendingLowFrequencyExposure(
        val candidate: LowFrequencyExposureCandidate,
        val generation: Long
    )

    enum class MessageChannel(val value: String) {
        PUSH("1"),
        IN_APP("2"),
        EMAIL("3"),
        SMS("4"),
        IN_APP_POPUP("5")
    }

    enum class MessageReadScope(val value: String) {
        BELL_GLOBAL("1"),
        PRIMARY_TAB("2")
    }

    /**
     * The numbers do not follow the T1..T7 naming. T2_LARGE_IMAGE is "8" and T3_LARGE_IMAGE is
     * "9", so look up the value by constant, not by its position.
     */
    enum class MessageTemplate(val value: String) {
        T1_TEXT("1"),
        T2_TEXT_LINK("2"),
        T3_TEXT_THUMBNAIL("3"),
        T4_INTERACTION_CONTENT("4"),
        T5_INTERACTION_FOLLOW("5"),
        T6_OPERATION_AD("6"),
        T7_CHAT("7"),
        T2_LARGE_IMAGE("8"),
        T3_LARGE_IMAGE("9"),
        T3_CLAIM_BUTTON("10"),
        LICENSING_STANDARD_ROW("11")
    }

    /**
     * Values are grouped by tens (10–14, 20–25, 30–37, 40, 50–53), with gaps between groups. A new
     * type should take a free number in its group's range.
     */
    enum class MessageType(val value: String) {
        SYSTEM("10"),
        ACCOUNT("11"),
        DOWNLOAD("12"),
        MEMBERSHIP("13"),
        FINANCE("14"),
        INTERACTION("20"),
        LIKE("21"),
        COMMENT("22"),
        FOLLOW("23"),
        REPOST("24"),
        FAVOR("25"),
        WORK("30"),
        QUEST("31"),
        LICENSING("32"),
        HONOR("33"),
        QUEST_ENTRY_SUBMITTED("34"),
        QUEST_ENTRY_WITHDRAWN("35"),
        QUEST_NOT_AWARDED("36"),
        QUEST_SYSTEM_INVITATION("37"),
        REVIEW("40"),
        TRUSTED("50"),
        OFFICIAL_ACCOUNT("51"),
        STAFF("52"),
        OTHER_TRUSTED("53")
    }

    enum class PixelPayScene(val value: String) {
        AI_TITLE("ai_title"),
        AI_DESCRIPTION("ai_description"),
        AI_CRITIQUE("ai_critique"),
        QUEST_ENTRY("quest_entry")
    }

    enum class ReportReason(val value: String) {
        ADULT_CONTENT("1"),
        OFFENSIVE("2"),
        SPAM("3"),
        COPYRIGHT("4"),
        WRONG_CONTENT("5"),
        OFF_TOPIC("6"),
        /**
         * Values jump from "6" to "11", and "7" to "10" are unused here.
         */
        ILLEGAL_VIOLATION("11"),
        ADVERTISING("12"),
        PIRACY("13"),
        ABNORMAL_POPULARITY("14"),
        GARBLED_BAD_IMAGE("15"),
        UNCOMFORTABLE_CONTENT("16"),
        SUSPECTED_AIGC("17")
    }

    /**
     * Values are grouped: 1–4, then 11–13, then 21–24.
     */
    enum class ShareChannel(val value: String) {
        FACEBOOK("1"),
        X("2"),
        PINTEREST("3"),
        INSTAGRAM("4"),
        WECHAT_MOMENTS("11"),
        WEIBO("12"),
        QQ_ZONE("13"),
        COPY_LINK("21"),
        SHARE_CARD_DOWNLOAD("22"),
        DIRECT_MESSAGE("23"),
        SYSTEM_SHARE("24")
    }

    enum class ShareTemplate(val value: String) {
        PHOTO_DETAIL("1"),
        PHOTO_LINK("2")
    }

    /**
     * These are fixed, non-contiguous codes, and "14" is not used, so they cannot be derived from
     * ordinal.
     */
    enum class ThirdPartyLoginType(val value: String) {
        WECHAT("12"),
        WEIBO("13"),
        HUAWEI("15"),
        EMAIL("21"),
        GOOGLE("22"),
        FACEBOOK("23"),
        USERNAME_PASSWORD("24")
    }
}
