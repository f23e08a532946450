/*
 * Declares eight quest categories, from LANDSCAPE to FINE_ART, plus NONE.
 */
package com.app.mobile.services.api.services

enum class QuestCategory {
    NONE,
    LANDSCAPE,
    URBAN,
    PEOPLE,
    NATURE,
    STILL_LIFE,
    LIVING,
    SPORT,
    FINE_ART,
}
