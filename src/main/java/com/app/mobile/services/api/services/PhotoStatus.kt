package com.app.mobile.services.api.services

/**
 * 圖片審核狀態
 */
enum class PhotoStatus {
    /**
     * ordinal() follows this order, so inserting a status mid-list shifts every later ordinal.
     */
    IN_REVIEW,      // 審核中
    ACTIVE,         // 正常可見
    INACTIVE_USER,   // 使用者設為私密
    BANNED,          // 審核違規 (不可見)
    DELETED,         // 已刪除
    MODERATED        // 平台下架 (不可見)
}
