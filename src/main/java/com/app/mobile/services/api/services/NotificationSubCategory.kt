package com.app.mobile.services.api.services

/**
 * Twelve notification subcategories, running from ACCOUNT and DOWNLOAD to QUEST, LICENSING and
 * HONOR.
 */
enum class NotificationSubCategory {
    ACCOUNT,
    DOWNLOAD,
    MEMBERSHIP,
    FINANCE,
    LIKE,
    COMMENT,
    FOLLOW,
    REPOST,
    FAVOR,
    QUEST,
    LICENSING,
    HONOR,
}
