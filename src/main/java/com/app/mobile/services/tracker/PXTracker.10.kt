package com.app.mobile.services.tracker

import android.content.Context

/**
 * The constructor is private, so instances can only be created by code inside this class. The
 * context and the PXConfig are vals, fixed for the tracker's lifetime. A new configuration means a
 * new instance.
 */
class PXTracker private constructor(
    private val context: Context,
    private val config: PXConfig
) {

    // ──────────────────────────────────────────────────────
    // Data Models
    // ──────────────────────────────────────────────────────

    data class PXConfig(
        val endpoint: String = AppConfig.EventTrackerEndpoint,
        val flushInterval: Long = DEFAULT_FLUSH_INTERVAL_MS,
        val flushBatchSize: Int = DEFAULT_FLUSH_BATCH_SIZE,
        val lowFrequencyDebounceDelay: Long = DEFAULT_LOW_FREQUENCY_DEBOUNCE_DELAY_MS,
        val lowFrequencyShortDwellThreshold: Int = DEFAULT_LOW_FREQUENCY_SHORT_DWELL_THRESHOLD_MS,
        val lowFrequencyMinVisibilityRatio: Double = DEFAULT_LOW_FREQUENCY_MIN_VISIBILITY_RATIO,
        val lowFrequencySessionWindow: Int = DEFAULT_LOW_FREQUENCY_SESSION_WINDOW_MS,
        val lowFrequencyLoopWindow: Int = DEFAULT_LOW_FREQUENCY_LOOP_WINDOW_MS,
        val lowFrequencyLoopThreshold: Int = DEFAULT_LOW_FREQUENCY_LOOP_THRESHOLD
    )

    // Element context waiting for a low frequency exposure, tied to its session
    private data class LowFrequencyExposureCandidate(
        val sessionId: String,
        val context: ElementContext
    )

    // ──────────────────────────────────────────────────────
    // Enums
    // ──────────────────────────────────────────────────────

    // Surface
    enum class Surface(val value: String) {
        /**
         * Each value is the lower-case form of its constant name. Renaming a constant does not
         * change its value unless the string is edited too.
         */
        FEED("feed"),
        DISCOVER("discover"),
        SEARCH("search"),
        EDITOR_PICKS("editor_picks"),
        QUEST("quest"),
        POTD("potd"),
        NEW_LOGIN("new_login"),
        PROFILE_OTHER("profile_other"),
        PROFILE_SELF("profile_self"),
        GALLERY("gallery"),
        FOLLOWING("following"),
        MY_DOWNLOADS("my_downloads"),
        MY_LIKES("my_likes"),
        PHOTO_DETAIL("photo_detail"),
        STORY_DETAIL("story_detail"),
        VIDEO_DETAIL("video_detail"),
        FILTER_PANEL("filter_panel"),
        MESSAGE_CENTER("message_center"),
        LIKE_LIST("like_list"),
        VIEWER("viewer"),
        STATS_CENTER("stats_center"),
        LICENSING_MARKET("licensing_market"),
        LICENSING_DASHBOARD("licensing_dashboard")
    }

    // Entry Channel
    enum class EntryChannel(val value: String) {
        /**
         * Values are lower-case copies of the names. The Kotlin name can change freely as long as
         * the string stays the same.
         */
        BOTTOM_TAB("bottom_tab"),
        TOP_TAB("top_tab"),
        TOP_SEARCH("top_search"),
        GRID_CLICK("grid_click"),
        INTERNAL_RECOMMENDATION("internal_recommendation"),
        RELATED_QUEST("related_quest"),
        POST_UPLOAD("post_upload"),
        EXTERNAL_WAKEUP("external_wakeup"),
        RESUME("resume"),
        AUDIENCE_BOOKMARK_NOTIFY("audience_bookmark_notify"),
        PM_LOGIN_BANNER("pm_login_banner"),
        RE_BALANCE_NOTIFY("re_balance_notify"),
        AI_FAILURE_FIX_GUIDE("ai_failure_fix_guide"),
        CROWN_BADGE("crown_badge"),
        USER_REGISTRATION("user_registration"),
        ROOKIE_FIRST_BATCH_GUIDE("rookie_first_batch_guide"),
        ROOKIE_INTERCEPT("rookie_intercept"),
        RECOMMEND_WORLD_MODULE("recommend_world_module"),
        OVERVIEW_MODULE("overview_module"),
        OVERVIEW_INPUT("overview_input"),
        VIRTUAL_ACCOUNT_MODULE("virtual_account_module"),
        TRANSACTION_HISTORY("transaction_history")
    }

    // Action Type
    enum class ActionType(val value: String) {
        /**
         * Values are the lower-case names. Kotlin does not check enum values for uniqueness, so
         * two constants with the same string could not be told apart by value.
         */
        CLICK("click"),
        EXPOSURE("exposure"),
        LEFT_SWIPE("left_swipe"),
        RIGHT_SWIPE("right_swipe"),
        UP_SWIPE("up_swipe"),
        /**
         * Its value differs from EXPOSURE, so the two action types stay distinguishable by their
         * strings.
         */
        LOW_FREQUENCY_EXPOSURE("low_frequency_exposure")
    }

    // Element ID
    enum class ElementId(val value: String) {
        /**
         * Values here do not always follow the constant name. Most *_BUTTON names shorten to
         * "_btn", and some names gain or keep suffixes. Always read .value, never
         * name.lowercase(). valueOf() matches names, not values. A lookup from a value string
         * needs something like entries.firstOrNull { it.value == s }, which gives null for an
         * unknown string.
         */
        NSFW_SETTING_BUTTON("nsfw_setting_btn"),
        MORE_MENU_BUTTON("more_menu_btn"),
        COMMENT_BUTTON("comment_btn"),
        COLLECT_BUTTON("collect_btn"),
        REPOST_BUTTON("repost_btn"),
        SHARE_BUTTON("share_btn"),
        REPORT_BUTTON("report_btn"),
        BLOCK_BUTTON("block_btn"),
        DOWNLOAD_BUTTON("download_btn"),
        AUTH_THIRD_PARTY_BUTTON("auth_third_party_btn"),
        AUTH_CAPTCHA_SEND_BUTTON("auth_captcha_send_btn"),
        AUTH_SUBMIT_BUTTON("auth_submit_btn"),
        AUTH_FORGET_PASSWORD_BUTTON("auth_forget_password_btn"),
        AUTH_VERIFY_CHANNEL_SWITCH("auth_verify_channel_switch"),
        AUTH_VERIFY_BACK_BUTTON("auth_verify_back_btn"),
        AUTH_VERIFY_RETRY_BUTTON("auth_verify_retry_btn"),
        REUPLOAD_BUTTON("reupload_btn"),
        RESUBMIT_BUTTON("resubmit_btn"),
        SLIDESHOW_BUTTON("slideshow_btn"),
        NSFW_SHOW_BUTTON("nsfw_show_btn"),
        DEVICE_KICK_BUTTON("device_kick_btn"),
        BLOCKLIST_REMOVE_BUTTON("blocklist_remove_btn"),
        PROFILE_COVER_CHANGE_BUTTON("profile_cover_change_btn"),
        PM_DOWNLOAD_BUTTON("pm_download_btn"),
        PM_EDIT_BUTTON("pm_edit_btn"),
        GALLERY_ADD_PHOTO_BUTTON("gallery_add_photo_btn"),
        GALLERY_CREATE_BUTTON("gallery_create_btn"),
        CRITIQUE_NEW_BUTTON("critique_new_btn"),
        STILL_PUBLISH_BUTTON("still_publish_btn"),
        SLIDE_MODE_BUTTON("slide_mode_btn"),
        /**
         * The value ends in "_btn" although the name has no BUTTON. The next entry,
         * ME_HELP_CENTER, has neither.
         */
        ME_FREE_TRIAL("me_free_trial_btn"),
        ME_HELP_CENTER("me_help_center"),
        ME_MY_ACCOUNT("me_my_account"),
        ME_PORTFOLIO("me_portfolio"),
        ME_PROFILE("me_profile"),
        ME_WALLET("me_wallet"),
        TOP_NAV_MEMBERSHIP("top_nav_membership"),
        CARD_BODY("card_body"),
        NSFW_MASK("nsfw_mask"),
        CREATOR_AVATAR("creator_avatar"),
        COMMENT_REPLY("comment_reply"),
        COMMENT_TRANSLATE("comment_translate"),
        COMMENT_DELETE("comment_delete"),
        COMMENT_EXPAND("comment_expand"),
        AIGC_FLAG("aigc_flag"),
        UPLOAD_EDIT_PREVIOUS("upload_edit_previous"),
        VIEW_TOGGLE("view_toggle"),
        EDIT_SECTION_TOGGLE("edit_section_toggle"),
        UPLOAD_PHOTO_DELETE("upload_photo_delete"),
        SCAN_ADD_PHOTOS("scan_add_photos"),
        STORY_PUBLISH_ANYWAY("story_publish_anyway"),
        MEMBER_GUIDE_LINK("member_guide_link"),
        STORY_REMOVE_PHOTO("story_remove_photo"),
        STORY_REORDER("story_reorder"),
        STORY_SET_COVER("story_set_cover"),
        COVER_FRAME_SELECT("cover_frame_select"),
        COVER_CUSTOM_UPLOAD("cover_custom_upload"),
        /**
         * The name already ends in BTN, and the value carries the "_btn" suffix only once.
         */
        VIDEO_REPLACE_BTN("video_replace_btn"),
        VIDEO_DELETE_BTN("video_delete_btn"),
        TIER_TAB("tier_tab"),
        PHOTO_CHECKBOX("photo_checkbox"),
        SUGGEST_SUBMIT("suggest_submit"),
        SUGGEST_DISMISS("suggest_dismiss"),
        SUGGEST_EDIT("suggest_edit"),
        EXCLUSIVE_TOGGLE("exclusive_toggle"),
        RELEASE_MODEL_UPLOAD("release_model_upload"),
        RELEASE_MODEL_SKIP("release_model_skip"),
        RELEASE_PROPERTY_UPLOAD("release_property_upload"),
        INTERCEPT_CONTINUE("intercept_continue"),
        INTERCEPT_CANCEL("intercept_cancel"),
        BATCH30_CONFIRM("batch30_confirm"),
        STATUS_TAB("status_tab"),
        MANAGER_DETAILS_BTN("manager_details_btn"),
        MANAGER_REMOVE_BTN("manager_remove_btn"),
        COMPLETE_CHANGE_BTN("complete_change_btn"),
        EARNINGS_DOWNLOAD("earnings_download"),
        PAYOUT_LINK("payout_link"),
        BELL_ICON("bell_icon"),
        MSG_TAB("msg_tab"),
        MSG_ITEM_DELETE("msg_item_delete"),
        MEMBER_CTA("member_cta"),
        PLAN_TAB("plan_tab"),
        PROMO_APPLY("promo_apply"),
        PAY_METHOD_SELECT("pay_method_select"),
        QR_REFRESH("qr_refresh"),
        CARD_SAVE("card_save"),
        REPORT_VISIBILITY_TOGGLE("report_visibility_toggle"),
        REPORT_DELETE("report_delete"),
        INSPIRATION_CARD("inspiration_card"),
        AI_EXAMPLE_TOGGLE("ai_example_toggle"),
        FEED_FILTER_OPTION("feed_filter_option"),
        LAYOUT_TOGGLE("layout_toggle"),
        CATEGORY_BLOCK("category_block"),
        ONBOARDING_SKIP("onboarding_skip"),
        ONBOARDING_CONFIRM("onboarding_confirm"),
        RANK_TAB("rank_tab"),
        RANK_ALERT_VIEW("rank_alert_view"),
        FLOAT_VIEW_WORK("float_view_work"),
        FLOAT_UPLOAD("float_upload"),
        EDITOR_PICK_TYPE_TAB("editor_pick_type_tab"),
        QUALITY_FILTER("quality_filter"),
        HISTORY_DELETE("history_delete"),
        HISTORY_CLEAR("history_clear"),
        DETAIL_TAB("detail_tab"),
        BIGVIEW_ENTER("bigview_enter"),
        EXIF_LINK("exif_link"),
        PM_LAYOUT_TOGGLE("pm_layout_toggle"),
        PM_QUEST_SUBMIT("pm_quest_submit"),
        PM_LICENSING_SUBMIT("pm_licensing_submit"),
        SEARCH_DOWNLOADABLE_FILTER("search_downloadable_filter"),
        DETAIL_DOWNLOAD_BTN("detail_download_btn"),
        QUEST_NAV_TAB("quest_nav_tab"),
        BANNER_ITEM("banner_item"),
        QUICK_FILTER_TAG("quick_filter_tag"),
        FILTER_APPLY("filter_apply"),
        RANK_USER_ENTRY("rank_user_entry"),
        /**
         * Here BUTTON stays "button" in the value, as in the next few entries. The *_BUTTON
         * constants near the top end in "btn" instead.
         */
        SUBMIT_ENTRY_BUTTON("submit_entry_button"),
        VOTE_BUTTON("vote_button"),
        VOTE_INTRO_BUTTON("vote_intro_button"),
        VOTE_BIGIMAGE_OPEN("vote_bigimage_open"),
        VIEW_VOTE_HISTORY_BUTTON("view_vote_history_button"),
        MANAGER_TAB("manager_tab"),
        MANAGER_QUEST_CARD("manager_quest_card"),
        CREATE_QUEST_ENTRY("create_quest_entry"),
        PREVIEW_BUTTON("preview_button"),
        INVITE_MODAL_VIEW_DETAIL("invite_modal_view_detail"),
        INVITE_VIEW_ALL("invite_view_all"),
        INVITE_WORK_SELECT("invite_work_select"),
        MSG_CLAIM_BUTTON("msg_claim_button"),
        AWARD_POPUP_CTA("award_popup_cta"),
        EL_WITHDRAW_ENTRY("el_withdraw_entry"),
        EL_TXN_FILTER("el_txn_filter"),
        EL_WITHDRAW_AMOUNT_ALL("el_withdraw_amount_all"),
        EL_WITHDRAW_CANCEL("el_withdraw_cancel"),
        EL_WITHDRAW_REAPPLY("el_withdraw_reapply"),
        EL_TFA_BANNER("el_tfa_banner"),
        AUTH_METHOD_TAB("auth_method_tab"),
        SECURITY_ITEM_ENTRY("security_item_entry"),
        STATS_TIME_RANGE_OPTION("stats_time_range_option"),
        STATS_CHART_POINT("stats_chart_point"),
        STATS_RANK_TYPE_SWITCH("stats_rank_type_switch"),
        STATS_AWARD_TAB("stats_award_tab"),
        STATS_AWARD_GROUP_EXPAND("stats_award_group_expand"),
        STATS_UPGRADE_BTN("stats_upgrade_btn"),
        STATS_EMPTY_CTA("stats_empty_cta"),
        PM_BATCH_ENTER("pm_batch_enter"),
        PM_SELECT_ALL("pm_select_all"),
        PM_SORT_SELECT("pm_sort_select"),
        PM_PRIVACY_TAB("pm_privacy_tab"),
        PM_UPLOAD_BTN("pm_upload_btn"),
        GALLERY_AUTHOR_VIEW_ALL("gallery_author_view_all"),
        PROFILE_COVER_PREVIEW("profile_cover_preview"),
        PROFILE_RELATION_COUNT("profile_relation_count"),
        PROFILE_TAB("profile_tab"),
        BOTTOM_NAV_HOME("bottom_nav_home"),
        BOTTOM_NAV_DISCOVER("bottom_nav_discover"),
        BOTTOM_NAV_UPLOAD("bottom_nav_upload"),
        BOTTOM_NAV_QUEST("bottom_nav_quest"),
        BOTTOM_NAV_FOLLOWING("bottom_nav_following"),
        BOTTOM_NAV_MESSAGES("bottom_nav_messages"),
        BOTTOM_NAV_PROFILE("bottom_nav_profile"),
        NAV_SEARCH_ICON("nav_search_icon"),
        TOP_NAV_HOME("top_nav_home"),
        TOP_NAV_DISCOVER("top_nav_discover"),
        TOP_NAV_FOLLOWING("top_nav_following"),
        TOP_NAV_MESSAGES("top_nav_messages"),
        TOP_NAV_SEARCH_ICON("top_nav_search_icon"),
        DISCOVER_RANKING("discover_ranking"),
        DISCOVER_EDITOR_PICKS("discover_editor_picks"),
        ME_MEMBER_ENTRY("me_member_entry"),
        ME_SUBSCRIPTION_MANAGE("me_subscription_manage"),
        ME_PHOTO_MANAGER("me_photo_manager"),
        ME_PROFILE_UPGRADE_BTN("me_profile_upgrade_btn"),
        ME_MESSAGE_CENTER("me_message_center"),
        CONTACT_CUSTOMER_SERVICE("contact_customer_service"),
        ME_WALLET_PAYOUT_HISTORY("me_wallet_payout_history"),
        ME_WALLET_WITHDRAW("me_wallet_withdraw"),
        ME_LIKES_HISTORY("me_likes_history"),
        ME_SMART_ALBUM("me_smart_album"),
        ME_BATCH_DOWNLOAD("me_batch_download"),
        ME_SMART_SEARCH("me_smart_search"),
        ME_PRO_PROFILE_SETUP("me_pro_profile_setup"),
        ME_SLIDESHOW_4K("me_slideshow_4k"),
        ME_HD_VIEWING("me_hd_viewing"),
        ME_EARNINGS_EXCEL("me_earnings_excel"),
        AD_CARD("ad_card"),
        HOME_BANNER_ITEM("home_banner_item"),
        BADGE_EXPAND("badge_expand"),
        PULL_REFRESH("pull_refresh"),
        ONBOARDING_LOGIN("onboarding_login"),
        FILTER_ENTRY_BTN("filter_entry_btn"),
        CATEGORY_FILTER_OPTION("category_filter_option"),
        DEVICE_FILTER_OPTION("device_filter_option"),
        RANK_RULE_TOOLTIP("rank_rule_tooltip"),
        RANK_ALERT_CLOSE("rank_alert_close"),
        RANK_FLOAT_BAR("rank_float_bar"),
        RANK_FLOAT_CLOSE("rank_float_close"),
        EMPTY_STATE_CTA("empty_state_cta"),
        REPOST_USER_LINK("repost_user_link"),
        DETAIL_PAGE_TURN("detail_page_turn"),
        BACK_BTN("back_btn"),
        IMMERSIVE_TOGGLE("immersive_toggle"),
        PHOTO_DESC_EXPAND("photo_desc_expand"),
        DETAIL_QUEST_ITEM("detail_quest_item"),
        DETAIL_QUEST_MORE("detail_quest_more"),
        LIKE_LIST_ENTRY("like_list_entry"),
        STATS_TOOLTIP("stats_tooltip"),
        MESSAGE_BTN("message_btn"),
        STORY_PHOTO_ITEM("story_photo_item"),
        COMMENT_IMAGE_BTN("comment_image_btn"),
        COMMENT_MENTION_BTN("comment_mention_btn"),
        COMMENT_MORE_BTN("comment_more_btn"),
        COMMENT_LOGIN_FOLD("comment_login_fold"),
        GUEST_LOGIN_CTA("guest_login_cta"),
        COMMENT_BANNER("comment_banner"),
        ALBUM_SEARCH("album_search"),
        SHARE_TEMPLATE_OPTION("share_template_option"),
        SHARE_CARD_DOWNLOAD("share_card_download"),
        SHARE_COPY_LINK_BTN("share_copy_link_btn"),
        SHARE_COPY_CODE_BTN("share_copy_code_btn"),
        SHARE_FRIEND_PICKER("share_friend_picker"),
        DOWNLOADABLE_BADGE("downloadable_badge"),
        SEARCH_SUGGEST_ITEM("search_suggest_item"),
        SEARCH_FILTER_ENTRY("search_filter_entry"),
        SEARCH_RESET_BTN("search_reset_btn"),
        BELL_GROUP_BADGE("bell_group_badge"),
        MSG_CARD("msg_card"),
        AUTO_RENEW_SWITCH("auto_renew_switch"),
        MANAGE_MEMBERSHIP_BTN("manage_membership_btn"),
        MEMBERSHIP_LEARN_MORE("membership_learn_more"),
        RESTORE_PURCHASE_BTN("restore_purchase_btn"),
        NAV_UPLOAD_BTN("nav_upload_btn"),
        UPLOAD_TYPE_OPTION("upload_type_option"),
        UPLOAD_SCAN_NEXT("upload_scan_next"),
        COVER_SET_ENTRY("cover_set_entry"),
        LICENSING_UPLOAD_ENTRY("licensing_upload_entry"),
        LICENSING_STATUS_TAG("licensing_status_tag"),
        CRITIQUE_STATUS_TAB("critique_status_tab"),
        CRITIQUE_VIEW_BTN("critique_view_btn"),
        CRITIQUE_ENTRY_CARD("critique_entry_card"),
        CRITIQUE_RETRY_BTN("critique_retry_btn"),
        CRITIQUE_GO_MANAGER_BTN("critique_go_manager_btn")
    }

    // Is Downloadable
    enum class IsDownloadable(val value: String) {
        /**
         * Using an enum instead of Boolean fixes the string form as "yes" and "no";
         * Boolean.toString() would give "true" and "false".
         */
        YES("yes"),
        NO("no")
    }

    // Like Method
    enum class LikeMethod(val value: String) {
        DOUBLE_TAP("double_tap"),
        BUTTON("button"),
        LONG_PRESS("long_press")
    }

    // Duration Band
    enum class DurationBand(val value: String) {
        /**
         * Values are labels containing "<", "+" and "-", not identifiers. The first two carry no
         * unit suffix while the rest end in "min". Bands run from shortest to longest, so
         * compareTo and ordinal follow duration order. A new band must be inserted in order.
         */
        UNDER_15("<15"),
        B_15_60("15-60"),
        B_1_5_MIN("1-5min"),
        B_5_20_MIN("5-20min"),
        OVER_20_MIN("20+min")
    }

    // Stay Type
    enum class StayType(val value: String) {
        IMAGE("image"),
        VIDEO("video"),
        STORY("story")
    }

    // Pages Viewed Range
    enum class PagesViewedRange(val value: String) {
        /**
         * Ranges are declared in ascending order, so compareTo and ordinal follow the count. The
         * last value is the text "10+", not a number.
         */
        B_1("1"),
        B_2_3("2-3"),
        B_4_10("4-10"),
        OVER_10("10+")
    }

    // Like Source
    enum class LikeSource(val value: String) {
        PAGE("page"),
        DRAWER("drawer")
    }

    // Profile Tab Name
    enum class ProfileTabName(val value: String) {
        WORKS("works"),
        INSPIRE("inspire"),
        STORIES("stories"),
        INSIGHTS("insights")
    }

    // Rating Filter Value
    enum class RatingFilterValue(val value: String) {
        T_PG("t_pg"),
        M_PLUS("m_plus")
    }

    // Device Filter Value
    enum class DeviceFilterValue(val value: String) {
        /**
         * Values are lower case, for example "ios", whatever the casing of the constant name.
         */
        IOS("ios"),
        ANDROID("android"),
        WEB("web")
    }

    // Contest Status Value
    enum class ContestStatusValue(val value: String) {
        ACTIVE("active"),
        ENDED("ended")
    }

    // Content Type Value
    enum class ContentTypeValue(val value: String) {
        /**
         * "story" is also the value of StayType.STORY and ModuleType.STORY. Equal strings across
         * these enums do not make the constants interchangeable.
         */
        PHOTO("photo"),
        STORY("story")
    }

    // Conversion Entry
    enum class ConversionEntry(val value: String) {
        TOP_NAV("top_nav"),
        PROFILE_BAR("profile_bar"),
        PHOTO_FILLED("photo_filled"),
        PORTFOLIO("portfolio")
    }

    // After UI Type
    enum class AfterUIType(val value: String) {
        PRIVATE_SHEET("private_sheet"),
        SUGGEST_HINT("suggest_hint"),
        NSFW_SHEET("nsfw_sheet")
    }

    // Jump Button Type
    enum class JumpButtonType(val value: String) {
        /**
         * CHANGE_VISIBILITY has the same value as AlertActionType.CHANGE_VISIBILITY, but the two
         * stay distinct types.
         */
        CHANGE_VISIBILITY("change_visibility"),
        EDIT_INFO("edit_info"),
        LEARN_MORE("learn_more"),
        VIEW_STATUS("view_status")
    }

    // Module Type
    enum class ModuleType(val value: String) {
        /**
         * Each value is the lower-case constant name. Because STORY's "story" also appears in
         * other enums, compare constants rather than strings.
         */
        EXPRESS("express"),
        CALL_FOR_WORK("call_for_work"),
        RANK("rank"),
        STORY("story"),
        LICENSING("licensing"),
        THEMED("themed"),
        SYSTEM("system")
    }

    // Alert Action Type
    enum class AlertActionType(val value: String) {
        RESUBMIT("resubmit"),
        CHANGE_VISIBILITY("change_visibility"),
        VIEW_WORK("view_work"),
        REGISTER_TAX("register_tax"),
        ENABLE_2FA("enable_2fa"),
        UPDATE_DEADLINE("update_deadline")
    }

    // Is Hit From Search
    enum class IsHitFromSearch(val value: String) {
        /**
         * Has the same two values as IsDownloadable but is a separate type, so the two flags
         * cannot be passed in each other's place.
         */
        YES("yes"),
        NO("no")
    }

    // Search Result Position
    enum class SearchResultPosition(val value: String) {
        /**
         * Declared in ascending position order, so ordinal comparison matches rank order. A new
         * band must keep that order.
         */
        B_1_5("1-5"),
        B_6_20("6-20"),
        OVER_20("20+")
    }

    // File Format
    enum class FileFormat(val value: String) {
        JPEG("jpeg"),
        HEIF("heif"),
        RAW_CR2("raw_cr2"),
        RAW_NEF("raw_nef"),
        RAW_ARW("raw_arw")
    }

    // Aspect Ratio Tag
    enum class AspectRatioTag(val value: String) {
        /**
         * "portrait" and "landscape" also appear as CategoryTag values. Only the enum type tells
         * them apart, so code that keeps just the string loses which one was meant.
         */
        PORTRAIT("portrait"),
        LANDSCAPE("landscape"),
        SQUARE("square"),
        OTHER("other")
    }

    // View Type
    enum class ViewType(val value: String) {
        IMMERSIVE("immersive"),
        NORMAL("normal")
    }

    // Increment Type
    enum class IncrementType(val value: String) {
        NEW_AUDIENCE("new_audience"),
        PAGE_RETURN("page_return"),
        CONVERSION("conversion")
    }

    // Failure Code
    enum class FailCode(val value: String) {
        /**
         * Every code is a two-digit string of digits, stored as String rather than Int. Because
         * all have two digits, text order matches numeric order ("12" sorts before "21" either
         * way). A three-digit value such as "100" would sort before "11" as text. Constants are
         * declared in ascending code order, so ordinal order also follows the codes.
         */
        FORMAT_INVALID("11"),
        SIZE_EXCEED("12"),
        DURATION_INVALID("13"),
        RESOLUTION_LOW("14"),
        AQS("21"),
        DUPLICATE("22"),
        SIMILAR("23"),
        NSFW("24"),
        AIGC("25"),
        WATERMARK_BORDER("26"),
        NON_PHOTOGRAPHY("27"),
        CONTENT_VIOLATION("28"),
        SPAM("29"),
        TITLE_MISSING("31"),
        LOCATION_MISSING("32"),
        EMAIL_UNVERIFIED("33"),
        COUNT_EXCEED("34"),
        COUNT_INSUFFICIENT("35"),
        NOT_DOWNLOADABLE("36"),
        UNDER_REVIEW("37"),
        FIELD_LENGTH_EXCEED("38"),
        TASK_LIMIT("39"),
        MONTHLY_QUOTA_EXCEED("40"),
        NETWORK_TIMEOUT("41"),
        SERVER_REJECT("42"),
        UPLOAD_INTERRUPTED("43"),
        CAPTCHA_REQUIRED("44"),
        USER_BANNED("45"),
        LOGIN_EXPIRED("46"),
        PAY_DECLINED("47"),
        STORE_MANAGED("48"),
        THIRD_PARTY_AUTH_FAIL("49"),
        /**
         * The codes are not contiguous: 30, 50, 70, 80 and 90 are unused, and 51 to 60 form one
         * run. A code cannot be inferred from declaration position, so give a new entry an
         * explicit value that no other entry uses.
         */
        CREDENTIAL_MISMATCH("51"),
        PASSWORD_WEAK("52"),
        CAPTCHA_WRONG("53"),
        CAPTCHA_EXPIRED("54"),
        CAPTCHA_OVER_LIMIT("55"),
        SEND_TOO_FREQUENT("56"),
        PHONE_FORMAT_INVALID("57"),
        CREDENTIAL_TAKEN("58"),
        ACCOUNT_NOT_FOUND("59"),
        REGION_VERIFY_REQUIRED("60"),
        INSUFFICIENT_BALANCE("61"),
        BELOW_WITHDRAW_MIN("62"),
        EXCEED_WALLET_BALANCE("63"),
        WITHDRAW_IN_PROGRESS("64"),
        TARGET_INVALID("65"),
        PAYEE_NOT_PAYABLE("66"),
        PAYOUT_ACCOUNT_LIMIT("67"),
        PAY_CONFIRM_TIMEOUT("68"),
        PRODUCT_OFFLINE("69"),
        FILE_TOO_LARGE("71"),
        FILE_FORMAT_INVALID("72"),
        CONTENT_INVALID("73"),
        USERNAME_TAKEN("74"),
        GEOFENCE_BLOCKED("81"),
        INVITE_CODE_INVALID("82"),
        INVITE_QUOTA_FULL("83"),
        CONTEST_FROZEN("84"),
        SUBMISSION_CLOSED("85"),
        SKIP_LIMIT_REACHED("86"),
        WITHDRAW_NOT_ALLOWED("87"),
        REVOTE_ELO_LIMIT("88"),
        REVOTE_TIME_OVER("89"),
        CREATE_NO_CHANGE("91"),
        CREATE_QUOTA_EXHAUSTED("92"),
        CLAIM_EXPIRED("93"),
        EXCELLENT_NO_PERMISSION("94"),
        STORY_NOT_SUPPORT("95"),
        COVER_INVALID("96")
    }

    // Filter Type
    enum class FilterType(val value: String) {
        /**
         * The PM_* filter types sit in the same enum as the general filters. Their values must not
         * collide with any other entry here, because uniqueness is not enforced.
         */
        CATEGORY("category"),
        SORT("sort"),
        RATING("rating"),
        DOWNLOADABLE("downloadable"),
        SOURCE("source"),
        ASPECT_RATIO("aspect_ratio"),
        GEO_MARKET("geo_market"),
        SHOOTING_DATE("shooting_date"),
        DEVICE("device"),
        AI_RECOMMENDATION("ai_recommendation"),
        /**
         * ASPECT and ASPECT_RATIO are separate constants with different values. Merging them would
         * change the string for one of them.
         */
        ASPECT("aspect"),
        POPULAR("popular"),
        ASSET("asset"),
        ENTRY_DRAFT("entry_draft"),
        STATS_TIME_RANGE("stats_time_range"),
        PM_UPLOAD_TAB("pm_upload_tab"),
        PM_FIRST_TIER("pm_first_tier"),
        PM_SORT("pm_sort")
    }

    // Category Tag
    enum class CategoryTag(val value: String) {
        /**
         * Shares the strings "portrait" and "landscape" with AspectRatioTag. Compare enum
         * constants, not their values, when the type matters.
         */
        LANDSCAPE("landscape"),
        PORTRAIT("portrait"),
        ABSTRACT("abstract"),
        STREET_STORY("street_story"),
        BEAUTY_WELLNESS("beauty_wellness"),
        /**
         * BEAUTY and BEAUTY_WELLNESS are distinct values. Likewise FOOD, FOOD_SLASH_BLANK and
         * BLANK below each have their own string.
         */
        BEAUTY("beauty"),
        COMMERCIAL_GOODS("commercial_goods"),
        SUBCULTURE("subculture"),
        URBAN_ARCHITECTURE("urban_architecture"),
        TRAVEL_JOURNEY("travel_journey"),
        FOOD("food"),
        /**
         * Unlike every other value in these enums, this one is upper case and contains a slash. It
         * cannot be built from the constant name, so keep it exactly as written.
         */
        FOOD_SLASH_BLANK("FOOD/BLANK"),
        PETS_WILDLIFE("pets_wildlife"),
        INDUSTRIAL("industrial"),
        FINE_ART("fine_art"),
        BLANK("blank"),
        LIVE_VIDEO("live_video")
    }
}
