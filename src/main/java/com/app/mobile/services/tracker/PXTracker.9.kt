package com.app.mobile.services.tracker

/**
 * 埋点管理器
 */
class PXTracker {

    fun trackRestorePurchaseResult(isSuccess: Boolean) {}

    /**
     * Each entry carries its code in value, not in its name or ordinal, so reordering entries
     * leaves every code unchanged.
     */
    enum class DownloadEntry(val value: String) {
        PHOTO_MANAGER_SINGLE("1"),
        PHOTO_MANAGER_BATCH("2"),
        DETAIL("3"),
        CARD_MENU("4"),
        GALLERY_DETAIL("5")
    }

    enum class DownloadScope(val value: String) {
        SINGLE("1"),
        BATCH("2")
    }

    enum class LikeMethod(val value: String) {
        /**
         * Unlike the other enums, these values are words rather than numeric strings.
         */
        DOUBLE_TAP("double_tap"),
        BUTTON("button"),
        LONG_PRESS("long_press")
    }

    enum class AuthMethod(val value: String) {
        PASSWORD("1"),
        CAPTCHA("2"),
        EMAIL("3"),
        ONE_KEY("4"),
        /**
         * Codes skip from 4 to 7, so a new entry cannot assume the next free number follows the
         * last one.
         */
        PASSWORD_RESET("7")
    }

    enum class AuthScene(val value: String) {
        LOGIN("1"),
        /**
         * This PASSWORD_RESET is "2", while AuthMethod.PASSWORD_RESET is "7"; the two enums keep
         * separate code sets.
         */
        PASSWORD_RESET("2")
    }

    /** 底部导航目的地，pageId 为空表示该入口没有对应页面 */
    enum class BottomNavigationDestination(val elementId: ElementId, val pageId: PageId?) {
        HOME(ElementId.BOTTOM_NAV_HOME, PageId.HOME_FOR_YOU),
        DISCOVER(ElementId.BOTTOM_NAV_DISCOVER, null),
        UPLOAD(ElementId.BOTTOM_NAV_UPLOAD, null),
        QUEST(ElementId.BOTTOM_NAV_QUEST, PageId.CONTEST_LIST),
        PROFILE(ElementId.BOTTOM_NAV_PROFILE, PageId.PROFILE)
    }

    /**
     * 业务事件上下文
     */
    data class BusinessEventContext(
        val pageId: PageId? = null,
        val elementId: ElementId? = null,

        // 点赞方式
        val likeMethod: LikeMethod? = null
    )

    /**
     * 元素上下文
     */
    data class ElementContext(
        val pageId: PageId?,

        val elementId: ElementId,

        val contentId: String? = null,

        val contentType: ContentType? = null,

        val extra: Map<String, String> = emptyMap()
    )

    /** 卡片曝光条目（用于批量上报） */
    data class CardExposureItem(
        val contentId: String,
        val contentType: ContentType,
        val position: Int
    )

    /** 卡片曝光批量上下文 */
    data class CardExposureBatch(
        val pageId: PageId,
        val moduleId: String,
        val items: List<CardExposureItem>
    )

    // ===================== PX 事件配置 =====================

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

    enum class DetailPageTurnDirection(val value: String) {
        PREVIOUS("1"),
        NEXT("2")
    }
}
