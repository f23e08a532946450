package com.app.mobile.services.api.services

/**
 * Adding a tab breaks every exhaustive when over this enum.
 */
enum class UserProfileTabEnum {
    PHOTOS,              // 用户照片
    GALLERIES,           // 用户画廊
    CONTESTS,            // 用户赛事
    TRIBES,              // 用户部落
    RESUME,              // 作品集
    CUSTOM_GALLERY       // 自定义画廊
}
