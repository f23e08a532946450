package com.app.mobile.services.api.services

/**
 * Seven search orderings; name() gives these exact uppercase strings.
 */
enum class SearchSortOption {
    RELEVANCE,
    PULSE,
    NEWEST,
    OLDEST,
    AQS,
    PRIZE_END_NEWEST,
    PRIZE_END_OLDEST
}
