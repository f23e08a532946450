package com.app.mobile.services.api.services

/**
 * 圖片狀態 (公開/私有)
 */
enum class PhotoPrivacy {
    /**
     * valueOf() accepts only PUBLIC or PRIVATE exactly; any other text throws
     * IllegalArgumentException.
     */
    PUBLIC,         // 公開
    PRIVATE         // 私有
}
