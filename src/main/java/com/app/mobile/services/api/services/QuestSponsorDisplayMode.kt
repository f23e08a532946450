/*
 * Declares four sponsor display modes: NONE, NAME, LOGO or ALL.
 */
package com.app.mobile.services.api.services

enum class QuestSponsorDisplayMode {
    NONE,
    NAME,
    LOGO,
    ALL,
}
