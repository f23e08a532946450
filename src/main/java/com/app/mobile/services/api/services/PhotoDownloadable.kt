package com.app.mobile.services.api.services

/**
 * 圖片可下載狀態
 */
enum class PhotoDownloadable {
    /**
     * There are only two states, so a when expression over this type covers both without an else
     * branch.
     */
    ALLOW,      // 允許下載
    RESTRICT    // 限制下載
}
