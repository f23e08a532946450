/*
 * Three award statuses for a quest entry: PENDING, AWARDED or NOT_AWARDED.
 */
package com.app.mobile.services.api.services

enum class MyQuestEntryAwardStatus {
    PENDING,
    AWARDED,
    NOT_AWARDED,
}
