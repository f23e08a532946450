/*
 * For You feed filters: daily dose, or photos only.
 */
package com.app.mobile.services.api.services

enum class ForYouFeedFilter {
    DAILY_DOSE,
    PHOTOS_ONLY
}
