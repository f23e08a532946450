/*
 * Declares two quest submission sources, NEW or EXISTING, as bare constants.
 */
package com.app.mobile.services.api.services

enum class QuestSubmissionSource {
    NEW,
    EXISTING,
}
