/*
 * Declares two honor kinds a selected photo can carry: POPULAR or EDITORS_CHOICE.
 */
package com.app.mobile.services.api.services

/**
 * 我的優選照片榮譽類型
 */
enum class PhotoHonorSelectedType {
    POPULAR,            // 人氣照片
    EDITORS_CHOICE      // 主編精選
}
