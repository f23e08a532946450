/*
 * Declares two quest header layouts, CLASSIC or IMMERSIVE, with no extra data.
 */
package com.app.mobile.services.api.services

enum class QuestHeaderLayout {
    CLASSIC,
    IMMERSIVE,
}
