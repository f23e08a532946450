/*
 * Declares five quest cycles: CASUAL, WEEKLY, MONTHLY, QUARTERLY and YEARLY.
 */
package com.app.mobile.services.api.services

enum class QuestCycleType {
    CASUAL,
    WEEKLY,
    MONTHLY,
    QUARTERLY,
    YEARLY,
}
