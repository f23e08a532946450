/*
 * Declares two external-event redirect targets, CARD or DETAIL, as bare constants.
 */
package com.app.mobile.services.api.services

enum class QuestExternalEventRedirectMode {
    CARD,
    DETAIL,
}
