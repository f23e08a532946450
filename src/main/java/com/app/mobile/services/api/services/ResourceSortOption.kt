package com.app.mobile.services.api.services

/**
 * Ten resource orderings: six paired descending and ascending options, plus RELEVANCE and
 * DEFAULT_ORDER.
 */
enum class ResourceSortOption {
    CREATED_AT_DESC,
    CREATED_AT_ASC,
    VIEW_COUNT_DESC,
    VIEW_COUNT_ASC,
    COMMENT_COUNT_DESC,
    COMMENT_COUNT_ASC,
    LIKE_COUNT_DESC,
    LIKE_COUNT_ASC,
    RELEVANCE,
    DEFAULT_ORDER
}
