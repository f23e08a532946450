package com.app.mobile.services.api.services

/**
 * Six search operation names, in lowercase camel case as written.
 */
enum class SearchServiceOperations {
    searchResource,
    getSearchQuestList,
    searchSuggestions,
    searchHistory,
    deleteSearchHistoryItem,
    clearSearchHistory
}
