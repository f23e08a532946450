package com.app.mobile.services.api.services

/**
 * Two recommendation terminals; name() gives the exact strings WEB and APP.
 */
enum class RecommendationTerminal {
    WEB,
    APP
}
