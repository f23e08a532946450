/*
 * Declares three difficulty grades as bare constants A, B and C.
 */
package com.app.mobile.services.api.services

enum class QuestDifficulty {
    A,
    B,
    C,
}
