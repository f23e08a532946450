/*
 * Enumerates three kinds of banner configuration: PROMOTION, GALLERY and QUEST.
 */
package com.app.mobile.services.api.services

enum class HomefeedBannerConfigType {
    PROMOTION,
    GALLERY,
    QUEST,
}
