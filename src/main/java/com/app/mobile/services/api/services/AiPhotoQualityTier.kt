/*
 * Quality tiers for an AI-rated photo, from GREAT down to NOT_MEET, plus NA.
 */
package com.app.mobile.services.api.services

enum class AiPhotoQualityTier {
    GREAT,
    GOOD,
    MAYBE,
    NOT_MEET,
    NA
}
