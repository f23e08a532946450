package com.app.mobile.services.api.services

/**
 * 個人資料分類
 */
enum class PersonalDataCategory {
    /**
     * Reordering these changes ordinal() and the order values() returns; AVATAR is 0 and
     * HABIT_TAGS is 9.
     */
    AVATAR,             // 大頭貼
    NICKNAME,           // 暱稱
    BIRTHDAY,           // 生日
    GENDER,             // 性別
    ABOUT,              // 關於
    REGION,             // 地區
    SOCIAL_CONTACTS,    // 社交聯繫方式
    ATTRIBUTE_TAGS,     // 屬性標籤
    DEVICE_TAGS,        // 器材標籤
    HABIT_TAGS          // 習慣標籤
}
