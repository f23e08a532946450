package com.app.mobile.services.api.services

/**
 * Two recommendation config kinds, a quest id or a URL.
 */
enum class RecommendationConfigType {
    QUEST_ID,
    URL
}
